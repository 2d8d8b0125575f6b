/*
 * Turns the plan JSON into summary pages for one plan and finds that plan's first week.
 * getPlanSummary scans the "plans" array for entries whose "_id" equals planID. For each match it
 * adds one header and content bean per non-empty text field, in a fixed order, and records the
 * first entry of "nutritionplan_weeks". It answers synchronously through the interactor; on a
 * JSONException it prints the trace and never calls back.
 */
package zenromex.com.hourglass.fragments.nutrition;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.pojo.NutritionPlanSummaryBean;

public class NutritionPlanSummaryFragmentPresenter {
    /**
     * Kept as a field rather than a local; it starts null in each new presenter and is overwritten
     * by every matching plan that has weeks.
     */
    private String firstWeekID;

    public void getPlanSummary(String planJSONString, String planID, NutritionPlanSummaryFragmentInteractor interactor) {
        try {
            ArrayList<NutritionPlanSummaryBean> myList = new ArrayList<>();
            JSONObject obj = new JSONObject(planJSONString);
            JSONArray dataArray = obj.getJSONArray("plans");

            // All plans are scanned rather than stopping at the first match, so two plans sharing
            // planID would both add their pages.
            for (int index = 0; index < dataArray.length(); index++) {
                JSONObject dataObj = dataArray.getJSONObject(index);

                // An entry without a "_id" throws JSONException, which aborts the whole parse.
                if (dataObj.getString("_id").equals(planID)) {

                    // Pages come out in the order Goals, Summary, Description, Supplements, FAQ,
                    // Liquid Options; a missing or empty field is skipped, so a plan with only
                    // "summary" and "faq" yields two pages.
                    if (dataObj.has("goals") && !dataObj.getString("goals").isEmpty()) {
                        NutritionPlanSummaryBean summaryBean = new NutritionPlanSummaryBean();
                        summaryBean.setHeader("Goals");
                        summaryBean.setContent(dataObj.getString("goals"));

                        myList.add(summaryBean);
                    }

                    if (dataObj.has("summary") && !dataObj.getString("summary").isEmpty()) {
                        NutritionPlanSummaryBean summaryBean = new NutritionPlanSummaryBean();
                        summaryBean.setHeader("Summary");
                        summaryBean.setContent(dataObj.getString("summary"));

                        myList.add(summaryBean);
                    }

                    if (dataObj.has("description") && !dataObj.getString("description").isEmpty()) {
                        NutritionPlanSummaryBean summaryBean = new NutritionPlanSummaryBean();
                        summaryBean.setHeader("Description");
                        summaryBean.setContent(dataObj.getString("description"));

                        myList.add(summaryBean);
                    }

                    if (dataObj.has("supplements") && !dataObj.getString("supplements").isEmpty()) {
                        NutritionPlanSummaryBean summaryBean = new NutritionPlanSummaryBean();
                        summaryBean.setHeader("Supplements");
                        summaryBean.setContent(dataObj.getString("supplements"));

                        myList.add(summaryBean);
                    }

                    if (dataObj.has("faq") && !dataObj.getString("faq").isEmpty()) {
                        NutritionPlanSummaryBean summaryBean = new NutritionPlanSummaryBean();
                        summaryBean.setHeader("FAQ");
                        summaryBean.setContent(dataObj.getString("faq"));

                        myList.add(summaryBean);
                    }

                    if (dataObj.has("liquid_options") && !dataObj.getString("liquid_options").isEmpty()) {
                        NutritionPlanSummaryBean summaryBean = new NutritionPlanSummaryBean();
                        summaryBean.setHeader("Liquid Options");
                        summaryBean.setContent(dataObj.getString("liquid_options"));

                        myList.add(summaryBean);
                    }

                    // optJSONArray returns null for a non-array value, which would otherwise make
                    // getJSONArray throw and lose every page.
                    if (dataObj.has("nutritionplan_weeks") && dataObj.optJSONArray("nutritionplan_weeks") != null) {
                        JSONArray weekArray = dataObj.getJSONArray("nutritionplan_weeks");
                        if (weekArray.length() > 0) {
                            JSONObject weekObj = weekArray.getJSONObject(0);
                            // Only index 0 is read: weeks [{"_id":"a"},{"_id":"b"}] give
                            // firstWeekID "a"; an empty array leaves it unchanged.
                            firstWeekID = weekObj.getString("_id");
                        }
                    }
                }
            }
            // Reached even when no plan matched, giving an empty list and a null week ID.
            interactor.onPlanSummaryFetched(myList, firstWeekID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
