/*
 * Serializable holder for one nutrition day: an ID, meal-prep text, shopping text and a list of
 * NutritionMealBean, each with a plain getter and setter. It can be passed whole wherever Java
 * serialization is used.
 */
package zenromex.com.hourglass.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class NutritionDayBean implements Serializable {

    private String dayID;
    private String dayMealPrep;
    private String dayShopping;
    /**
     * Java serialization writes this list and every meal in it, so a NutritionMealBean that is not
     * serializable would make writing fail with NotSerializableException.
     */
    private ArrayList<NutritionMealBean> dayMealDetailList;

    public String getDayID() {
        return dayID;
    }

    public void setDayID(String dayID) {
        this.dayID = dayID;
    }

    public String getDayMealPrep() {
        return dayMealPrep;
    }

    public void setDayMealPrep(String dayMealPrep) {
        this.dayMealPrep = dayMealPrep;
    }

    public String getDayShopping() {
        return dayShopping;
    }

    public void setDayShopping(String dayShopping) {
        this.dayShopping = dayShopping;
    }

    public ArrayList<NutritionMealBean> getDayMealDetailList() {
        return dayMealDetailList;
    }

    public void setDayMealDetailList(ArrayList<NutritionMealBean> dayMealDetailList) {
        this.dayMealDetailList = dayMealDetailList;
    }
}
