package zenromex.com.hourglass.helper;

/**
 * Called by ChangeNutritionPlanDialog once the user confirms the plan change.
 */
public interface ChangeNutritionPlanInteractor {
    void onConfirmPlanChangeSelected();
}
