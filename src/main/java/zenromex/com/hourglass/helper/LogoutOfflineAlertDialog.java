/*
 * Title-less dialog built from the dialog_offline_logout_alert layout. Cancel only closes it.
 * Confirming resets a stored counter, notifies the interactor and then closes.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class LogoutOfflineAlertDialog extends Dialog {

    private Context context = null;

    private LogoutOfflineAlertDialogInteractor mInteractor = null;

    public LogoutOfflineAlertDialog(Context context, LogoutOfflineAlertDialogInteractor mInteractor) {
        super(context);
        this.context = context;
        this.mInteractor = mInteractor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested ahead of setContentView, which the window requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_offline_logout_alert);

        findViewById(R.id.offline_logout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.offline_logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets the stored "viewhomecount" value to 0 as part of logging out, before the
                // interactor is called.
                PreferenceConnector.writeInteger("viewhomecount", 0, context);
                mInteractor.onOfflineLogoutSelected();
                dismiss();
            }
        });

    }
}
