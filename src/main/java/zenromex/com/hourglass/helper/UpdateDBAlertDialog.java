/*
 * Title-less dialog with two choices for a database update alert: exit or confirm. Each button
 * calls its interactor method and then dismisses the dialog. The dialog stays cancelable, so
 * closing it any other way calls neither method.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;

public class UpdateDBAlertDialog extends Dialog {

    private UpdateDBAlertDialogInteractor interactor;
    private Context context;

    public UpdateDBAlertDialog(Context context, UpdateDBAlertDialogInteractor interactor) {
        super(context);
        this.context = context;
        this.interactor = interactor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request comes after super.onCreate but before setContentView, which is still
        // early enough because no content has been added yet.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_db_alert);

        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactor.onExitSelected();
                // The outer instance is named explicitly because this code runs inside an
                // anonymous listener.
                UpdateDBAlertDialog.this.dismiss();
            }
        });

        findViewById(R.id.confirm_change_plan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactor.onConfirmUpdateDBSelected();
                UpdateDBAlertDialog.this.dismiss();
            }
        });
    }

    /**
     * Implemented by the caller to learn which button was pressed.
     */
    public interface UpdateDBAlertDialogInteractor {
        void onConfirmUpdateDBSelected();
        void onExitSelected();
    }
}
