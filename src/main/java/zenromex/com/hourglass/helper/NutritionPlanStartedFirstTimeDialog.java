/*
 * Title-less dialog built from the dialog_first_nutrition_plan layout. Exit just closes it.
 * Confirm calls the interactor's onConfirmPlanChangeSelected and then closes.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;

public class NutritionPlanStartedFirstTimeDialog extends Dialog {

    private Context context = null;

    private ChangeNutritionPlanInteractor interactor = null;


    public NutritionPlanStartedFirstTimeDialog(Context context, ChangeNutritionPlanInteractor interactor) {
        super(context);
        this.context = context;
        this.interactor = interactor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as the window requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_first_nutrition_plan);

        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here reports nothing to the interactor.
                dismiss();
            }
        });

        findViewById(R.id.confirm_change_plan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still shown.
                interactor.onConfirmPlanChangeSelected();
                dismiss();
            }
        });
    }
}
