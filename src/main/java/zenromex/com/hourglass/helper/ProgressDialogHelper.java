package zenromex.com.hourglass.helper;

import android.content.Context;

/**
 * Context and dialog are static, so each new helper replaces them for every instance. All methods
 * act on the most recently built dialog.
 */
public class ProgressDialogHelper {
    private static Context mContext = null;
    private static CustomProgressDialog dialog = null;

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
            // The dialog cannot be cancelled by back or an outside touch. Exceptions from show are
            // only logged.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void dismiss() {
        // Does nothing if the dialog was never shown or is already dismissed.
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
