/*
 * Title-less dialog with three buttons: exit to the overview, go back one screen, or skip the
 * circuit. Each button calls the matching method of the interactor given to the constructor and
 * then dismisses the dialog.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import zenromex.com.hourglass.R;

public class BackPressDialog extends Dialog{
    private Context context;
    private BackPressDialogInteractor mInteractor;

    public BackPressDialog(@NonNull Context context, BackPressDialogInteractor interactor) {
        super(context);
        this.context = context;
        this.mInteractor = interactor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_back_press);


        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interactor is called before dismiss, so the host reacts while the dialog is
                // still on screen.
                mInteractor.onMoveToOverviewSelected();
                dismiss();
            }
        });


        findViewById(R.id.one_by_one_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInteractor.onMoveToPreviousScreen();
                dismiss();
            }
        });

        findViewById(R.id.skip_circuit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInteractor.onSkipCircuitSelected();
                dismiss();
            }
        });
    }
}
