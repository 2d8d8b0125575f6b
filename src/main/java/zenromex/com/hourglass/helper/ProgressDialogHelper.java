/*
 * Wraps a CustomProgressDialog showing "Loading..." unless another message is given, and forwards
 * show, dismiss and a few setters to it.
 */
package zenromex.com.hourglass.helper;

import android.content.Context;

/**
 * Each helper keeps its own context and dialog. All methods act on the dialog built by this
 * helper.
 */
public class ProgressDialogHelper {
    private Context mContext = null;
    private CustomProgressDialog dialog = null;

    public ProgressDialogHelper(Context context) {
        mContext = context;
        dialog = new CustomProgressDialog(mContext, "Loading...");
    }

    public ProgressDialogHelper(Context context, String message) {
        mContext = context;
        dialog = new CustomProgressDialog(mContext, message);
    }

    public ProgressDialogHelper show() {
        try {
            if (dialog == null) {
                dialog = new CustomProgressDialog(mContext, "Loading...");
            }
            // Every show makes the dialog non-cancelable again, overriding an earlier
            // setCancelable(true).
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void dismiss() {
        // A dialog that is not showing is left alone, so repeated dismiss calls do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    public Boolean isVisible() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean value) {
        dialog.setCancelable(value);
    }

}
