package zenromex.com.hourglass.fragments.nutrition;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.pojo.NutritionDayDetailsBean;
import zenromex.com.hourglass.pojo.NutritionMealBean;
import zenromex.com.hourglass.pojo.NutritionPlanWeekBean;
import zenromex.com.hourglass.pojo.WeekDetailBean;

/**
 * Reads one week of a nutrition plan from the plans JSON: its days with their meals, and its
 * grocery, meal prep and tips pages. Reports to the interactor on the calling thread.
 */
public class NutritionPlanWeekFragmentPresenter {

    /**
     * Finds the week weekID of the plan planID and hands it over as a one-element list.
     */
    public void getPlanWeek(String weekID, String planJSONString, String planID, NutritionPlanWeekFragmentInteractor interactor) {
        // A plan or week object without "_id", "nutritionplan_weeks" or "days" throws
        // JSONException, which ends the whole search with the read-failed message rather than the
        // not-found one.
        try {
            JSONArray plansArray = new JSONObject(planJSONString).getJSONArray("plans");
            for (int i = 0; i < plansArray.length(); i++) {
                JSONObject planObj = plansArray.getJSONObject(i);
                if (!planObj.getString("_id").equals(planID)) {
                    continue;
                }
                JSONArray weekArray = planObj.getJSONArray("nutritionplan_weeks");
                for (int j = 0; j < weekArray.length(); j++) {
                    JSONObject weekObj = weekArray.getJSONObject(j);
                    // The first week with a matching id wins; later weeks with the same id are
                    // never read.
                    if (weekObj.getString("_id").equals(weekID)) {
                        ArrayList<NutritionPlanWeekBean> planWeekList = new ArrayList<>();
                        planWeekList.add(parseWeek(weekObj));
                        interactor.onPlanWeekFetched(planWeekList);
                        // Returning here keeps the not-found report below from following a
                        // success.
                        return;
                    }
                }
            }
            // Reached when no plan has planID, or when that plan has no week weekID.
            interactor.onPlanWeekFetchedFailed("This week of the plan could not be found.");
        } catch (JSONException e) {
            e.printStackTrace();
            interactor.onPlanWeekFetchedFailed("The plan could not be read. Please try again.");
        }
    }

    private NutritionPlanWeekBean parseWeek(JSONObject weekObj) throws JSONException {
        ArrayList<NutritionDayDetailsBean> dayList = new ArrayList<>();
        // "days" is required, so a week without it fails the fetch, unlike the three optional
        // pages below.
        JSONArray dayArray = weekObj.getJSONArray("days");
        for (int i = 0; i < dayArray.length(); i++) {
            dayList.add(parseDay(dayArray.getJSONObject(i)));
        }

        // The week pager shows these three pages after the day list, in this order.
        ArrayList<WeekDetailBean> weekDetailList = new ArrayList<>();
        weekDetailList.add(weekDetail("Grocery List", weekObj, "grocery"));
        weekDetailList.add(weekDetail("Meal Prep", weekObj, "meal_prep"));
        weekDetailList.add(weekDetail("Tips", weekObj, "tips"));

        NutritionPlanWeekBean weekBean = new NutritionPlanWeekBean();
        weekBean.setNutritionDayList(dayList);
        weekBean.setWeekDetailList(weekDetailList);
        return weekBean;
    }

    /**
     * A missing or empty field gives null data, which the pager shows as "No data found".
     */
    private WeekDetailBean weekDetail(String title, JSONObject weekObj, String key) {
        WeekDetailBean bean = new WeekDetailBean();
        bean.setTitle(title);
        // optString gives "" for a missing key, so a missing key and an empty value both end as
        // null.
        String data = weekObj.optString(key);
        bean.setData(data.isEmpty() ? null : data);
        return bean;
    }

    /**
     * One day of a plan with its meals; NutritionHomeFragmentPresenter uses it for the current day.
     */
    static NutritionDayDetailsBean parseDay(JSONObject dayObj) throws JSONException {
        NutritionDayDetailsBean dayBean = new NutritionDayDetailsBean();
        // A day without "_id" throws and fails the whole fetch; the other day fields fall back to
        // "".
        dayBean.setDayID(dayObj.getString("_id"));
        dayBean.setDayHeader(dayObj.optString("header"));
        dayBean.setDaySubHeader(dayObj.optString("subheader"));
        dayBean.setDayImage(dayObj.optString("image"));
        dayBean.setDayMacros(dayObj.optString("macros"));
        dayBean.setDayMealPreparation(dayObj.optString("meal_preparation"));
        dayBean.setDayShopping(dayObj.optString("shopping"));

        ArrayList<NutritionMealBean> mealList = new ArrayList<>();
        // "meals" is required as well; an empty array gives a day with an empty meal list.
        JSONArray mealArray = dayObj.getJSONArray("meals");
        for (int i = 0; i < mealArray.length(); i++) {
            JSONObject mealObj = mealArray.getJSONObject(i);
            NutritionMealBean meal = new NutritionMealBean();
            meal.setMealName(mealObj.optString("name"));
            meal.setMealDescription(mealObj.optString("description"));
            meal.setMealImage(mealObj.optString("image"));
            meal.setMealVideo(mealObj.optString("video"));
            meal.setMealTime(mealObj.optString("time"));
            meal.setMealMacros(mealObj.optString("macros"));
            meal.setMealIngredients(mealObj.optString("ingredients"));
            meal.setMealDirections(mealObj.optString("directions"));
            mealList.add(meal);
        }
        dayBean.setDayMealList(mealList);
        return dayBean;
    }
}
