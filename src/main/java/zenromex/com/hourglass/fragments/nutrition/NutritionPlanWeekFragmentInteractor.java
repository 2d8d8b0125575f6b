/*
 * Callbacks through which the week presenter reports either the loaded week pages or an error
 * message.
 */
package zenromex.com.hourglass.fragments.nutrition;

import java.util.ArrayList;

import zenromex.com.hourglass.pojo.NutritionPlanWeekBean;

public interface NutritionPlanWeekFragmentInteractor {
    void onPlanWeekFetched(ArrayList<NutritionPlanWeekBean> planWeekList);

    void onPlanWeekFetchedFailed(String error);
}
