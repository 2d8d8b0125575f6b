/*
 * Callback contract through which the presenter returns the built plan-detail rows, plus hooks for
 * picking the summary row or a week row.
 */
package zenromex.com.hourglass.fragments.nutrition;

import java.util.ArrayList;

import zenromex.com.hourglass.pojo.NutritionPlanDetailBean;

public interface NutritionPlanDetailFragmentInteractor {

    void onDataPrepared(ArrayList<NutritionPlanDetailBean> list);
    void onSummarySelected(String id);
    void onWeekSelected(String week_id,int pos);
}
