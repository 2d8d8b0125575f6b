/*
 * Shows dialog_profile_update_alert with two choices and passes the chosen one to the interactor
 * once the dialog has closed.
 */
package zenromex.com.hourglass.helper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;

/**
 * Asked when the profile screen is left with unsaved changes: save them, or leave without saving.
 */
public class ProfileUpdateAlertDialog extends Dialog {

    private ProfileUpdateAlertDialogInteractor mInteractor = null;

    /**
     * The activity is only passed to the Dialog constructor; it is not stored.
     */
    public ProfileUpdateAlertDialog(Activity activity, ProfileUpdateAlertDialogInteractor mInteractor) {
        super(activity);
        this.mInteractor = mInteractor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_profile_update_alert);

        findViewById(R.id.profile_update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before calling the interactor, whereas ExitWorkoutDialog
                // calls its interactor first and dismisses afterwards.
                dismiss();
                mInteractor.onProfileUpdateSelected();
            }
        });

        findViewById(R.id.profile_update_deny_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mInteractor.onDenyProfileUpdateSelected();
            }
        });
    }
}
