/*
 * Shows the dialog_logout_alert confirmation and routes its two buttons; only the logout button
 * changes any stored state or reaches the interactor.
 */
package zenromex.com.hourglass.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Asks before an online logout. Logout resets the stored "viewhomecount", as the offline logout
 * does, and then notifies the interactor, which uploads the progress. Cancel only dismisses.
 */
public class LogoutAlertDialog extends Dialog {

    /**
     * Kept because the logout button needs an Activity context to write the preference.
     */
    private Activity activity = null;

    private LogoutInteractor mInteractor = null;

    public LogoutAlertDialog(Activity activity, LogoutInteractor mInteractor) {
        super(activity);
        this.activity = activity;
        this.mInteractor = mInteractor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_logout_alert);

        findViewById(R.id.logout_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset is written before the dialog closes or the interactor runs, so it is
                // in place whatever the interactor then does.
                PreferenceConnector.writeInteger("viewhomecount", 0, activity);
                dismiss();
                // Called after dismiss, so the interactor's work starts with the dialog already
                // closed.
                mInteractor.onLogoutClicked();
            }
        });
    }
}
