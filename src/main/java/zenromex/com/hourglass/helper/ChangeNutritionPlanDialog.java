/*
 * Title-less confirmation dialog for changing the nutrition plan. The exit button only closes it,
 * while the confirm button notifies the interactor and then closes it.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import zenromex.com.hourglass.R;

public class ChangeNutritionPlanDialog extends Dialog {
    private Context context;
    private ChangeNutritionPlanInteractor interactor;

    public ChangeNutritionPlanDialog(@NonNull Context context, ChangeNutritionPlanInteractor interactor) {
        super(context);
        this.context = context;
        this.interactor = interactor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_nutrition_plan);


        findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without any callback to the interactor.
                dismiss();
            }
        });


        findViewById(R.id.confirm_change_plan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interactor runs before dismiss, while the dialog is still showing.
                interactor.onConfirmPlanChangeSelected();
                dismiss();
            }
        });
    }
}
