/*
 * Title-less confirmation dialog built from the dialog_error_saving_progress_logout_alert layout.
 * The logout button reports the choice to the interactor and closes the dialog; the cancel button
 * only closes it.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;

public class LogoutErrorSavingProgressAlertDialog extends Dialog {

    private Context context = null;

    private LogoutErrorSavingProgressAlertDialogInteractor mInteractor = null;

    public LogoutErrorSavingProgressAlertDialog(Context context, LogoutErrorSavingProgressAlertDialogInteractor mInteractor) {
        super(context);
        this.context = context;
        this.mInteractor = mInteractor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because the window rejects feature requests once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_error_saving_progress_logout_alert);

        findViewById(R.id.error_logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interactor is notified before dismiss, so its handler runs while this dialog
                // is still on screen.
                mInteractor.onErrorSavingProgressLogoutSelected();
                dismiss();
            }
        });

        findViewById(R.id.error_logout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
