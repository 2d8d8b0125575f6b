/*
 * Callbacks that NutritionHomeFragment receives from its presenter and adapter. A successful plans
 * fetch is followed by either the current-plan or no-current-plan callback, and a server update
 * leads to day preparation ending in onDataPrepared.
 */
package zenromex.com.hourglass.fragments.nutrition;

import java.util.ArrayList;

import zenromex.com.hourglass.pojo.NutritionDayDetailsBean;

public interface NutritionHomeFragmentInteractor {

    public abstract void onNutritionPlansReceivedSuccessful(ArrayList<String> nutrtionPlanIDList, ArrayList<String> nutrtionList, ArrayList<String> nutritionCalorieList, String jsonResponse, String firstWeekID);

    public abstract void onNutritionPlanReceivedFailed(String message);

    public abstract void onCurrentNutritionPlanReceived(String nutritionplanID, String defaultDate);

    public abstract void onNoCurrentNutrtionPlanFound();

    public abstract void onNutritionPlanUpdatedToServer(String planId);

    public abstract void onNutritionPlanFailedToUpdateOnServer(String s);

    public abstract void onDifferentPlanStarted(String nutritionPlanID);

    /**
     * isActivePlan decides whether the plan is saved to the server first or its details open at
     * numberOfActiveWeeks.
     */
    public abstract void onSamePlanStarted(String nutritionPlanID, long numberOfActiveWeeks, boolean isActivePlan);

    public abstract void onPlanStartedForTheFirstTime(String nutritionPlanID);

    public abstract void onDataPrepared(NutritionDayDetailsBean planDayDetails);
}
