/*
 * Shows the quit-workout question from dialog_exit_workout and passes the user's answer to the
 * interactor given at construction.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import zenromex.com.hourglass.R;

/**
 * Dialog that asks whether to quit the workout; each button calls the interactor, then dismisses.
 */
public class ExitWorkoutDialog extends Dialog {
    private ExitWorkoutDialogInteractor mInteractor;

    public ExitWorkoutDialog(@NonNull Context context, ExitWorkoutDialogInteractor interactor) {
        super(context);
        this.mInteractor = interactor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView; Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit_workout);

        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interactor runs while the dialog is still showing, and the dialog is
                // dismissed only after it returns.
                mInteractor.onExitSelected();
                dismiss();
            }
        });

        findViewById(R.id.exit_deny_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInteractor.onDenySelected();
                dismiss();
            }
        });
    }
}
