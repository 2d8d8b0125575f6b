/*
 * Serializable container for a week of nutrition data, holding a list of NutritionDayDetailsBean
 * beside a list of WeekDetailBean. Nothing here links the two lists' sizes or order.
 */
package zenromex.com.hourglass.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class NutritionPlanWeekBean implements Serializable {

    private ArrayList<NutritionDayDetailsBean> nutritionDayList;
    private ArrayList<WeekDetailBean> weekDetailList;

    public ArrayList<NutritionDayDetailsBean> getNutritionDayList() {
        return nutritionDayList;
    }

    public void setNutritionDayList(ArrayList<NutritionDayDetailsBean> nutritionDayList) {
        this.nutritionDayList = nutritionDayList;
    }

    public ArrayList<WeekDetailBean> getWeekDetailList() {
        return weekDetailList;
    }

    public void setWeekDetailList(ArrayList<WeekDetailBean> weekDetailList) {
        this.weekDetailList = weekDetailList;
    }
}
