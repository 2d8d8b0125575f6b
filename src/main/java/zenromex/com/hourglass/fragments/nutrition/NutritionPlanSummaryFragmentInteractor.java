/*
 * Callback through which the summary presenter hands back the summary pages and first week ID.
 */
package zenromex.com.hourglass.fragments.nutrition;

import java.util.ArrayList;

import zenromex.com.hourglass.pojo.NutritionPlanSummaryBean;

public interface NutritionPlanSummaryFragmentInteractor {
    void onPlanSummaryFetched(ArrayList<NutritionPlanSummaryBean> planSummaryList, String firstWeekID);
}
