/*
 * Turns a JSON response into the rows of a nutrition plan's detail list and hands them to a
 * NutritionPlanDetailFragmentInteractor. prepareData scans the "plans" array for the entry whose
 * "_id" matches the requested id. For that plan it emits one "Summary" row and then one row per
 * week. Each row's sub-header names the non-empty sections that the row has. The class holds no
 * state, so one instance can serve any number of calls.
 */
package zenromex.com.hourglass.fragments.nutrition;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.pojo.NutritionPlanDetailBean;

public class NutritionPlanDetailFragmentPresenter {

    /**
     * Delivers the list only if parsing succeeds; any JSONException skips the callback, so the
     * interactor hears nothing. If no plan matches, an empty list is delivered. If several plans
     * share the id, the rows for each are appended in array order.
     */
    public void prepareData(String plan_id,String responseString,NutritionPlanDetailFragmentInteractor interactor) {
        try {
            ArrayList<NutritionPlanDetailBean> trackingImagesList = new ArrayList<>();

            // A missing "plans" key or a body that is not a JSON object throws here, before any
            // row is built.
            JSONArray plansArray = new JSONObject(responseString).getJSONArray("plans");
            for(int i = 0;i<plansArray.length();i++){
                JSONObject planObj = plansArray.getJSONObject(i);
                // getString throws when a plan has no "_id", so one malformed plan aborts the
                // whole response.
                if(planObj.getString("_id").equals(plan_id)){
                    NutritionPlanDetailBean bean = new NutritionPlanDetailBean();

                    // Collects display labels in a fixed order; a key is listed only when it is
                    // present and its string value is not empty.
                    ArrayList<String> list = new ArrayList<>();
                    if(planObj.has("goals")){
                        if(!planObj.getString("goals").isEmpty())
                            list.add("Goals");
                    }
                    if(planObj.has("description")){
                        if(!planObj.getString("description").isEmpty())
                            list.add("Description");
                    }
                    if(planObj.has("supplements")){
                        if(!planObj.getString("supplements").isEmpty())
                            list.add("Supplements");
                    }
                    if(planObj.has("faq")){
                        if(!planObj.getString("faq").isEmpty())
                            list.add("FAQ");
                    }
                    if(planObj.has("liquid_options")){
                        if(!planObj.getString("liquid_options").isEmpty())
                            list.add("Liquid Options");
                    }

                    String extra_data_str = "";
                    // Joins the labels with " | " and adds no separator after the last one. For
                    // example, non-empty goals and faq give "Goals | FAQ"; no labels give "".
                    for(int k = 0;k<list.size();k++){
                        if(k != list.size()-1)
                            extra_data_str = extra_data_str+list.get(k)+" | ";
                        else
                            extra_data_str = extra_data_str+list.get(k);
                    }
                    // The summary row carries the plan id itself, so a tap on it can be told apart
                    // from a week row, which carries the week's own id.
                    bean.setId(plan_id);
                    bean.setHeader("Summary");
                    bean.setSubHeader(extra_data_str);
                    trackingImagesList.add(bean);

                    // A matching plan must have "nutritionplan_weeks"; without it a JSONException
                    // drops the entire result.
                    JSONArray weekArray = planObj.getJSONArray("nutritionplan_weeks");
                    for(int j = 0;j<weekArray.length();j++){
                        // Reuses the label list, so it must be cleared per week or labels from the
                        // summary or the previous week would leak in.
                        list.clear();
                        NutritionPlanDetailBean weekBean = new NutritionPlanDetailBean();
                        JSONObject weekObj = weekArray.getJSONObject(j);
                        String week_id = weekObj.getString("_id");
                        weekBean.setId(week_id);
                        // Week headers are numbered from array position, 1-based, not from any
                        // field, so the third entry is "Week 3" whatever its data says.
                        weekBean.setHeader("Week "+(j+1));
                        // Grocery is the only label a week can get, so a week sub-header is either
                        // "Grocery" or empty.
                        if(weekArray.getJSONObject(j).has("grocery")){
                            if(!weekArray.getJSONObject(j).getString("grocery").isEmpty())
                                list.add("Grocery");
                        }
                        extra_data_str = "";
                        for(int k = 0;k<list.size();k++){
                            if(k != list.size()-1)
                                extra_data_str = extra_data_str+list.get(k)+" | ";
                            else
                                extra_data_str = extra_data_str+list.get(k);
                        }

                        weekBean.setSubHeader(extra_data_str);
                        trackingImagesList.add(weekBean);
                    }
                }
            }


            // Rows arrive in display order: the summary first, then the weeks in array order.
            interactor.onDataPrepared(trackingImagesList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
