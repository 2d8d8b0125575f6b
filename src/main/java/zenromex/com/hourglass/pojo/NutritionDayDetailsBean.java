/*
 * Serializable holder for the full detail of one nutrition day: ID, header, sub-header,
 * meal-preparation text, shopping text, image, macros text and a list of NutritionMealBean. Every
 * field is set and read through plain accessors with no checks. Values stay null until their
 * setter runs.
 */
package zenromex.com.hourglass.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class NutritionDayDetailsBean implements Serializable {
    private String dayID;
    private String dayHeader;
    private String daySubHeader;
    private String dayMealPreparation;
    private String dayShopping;
    private String dayImage;
    /**
     * Macros are kept as one unparsed string, and nothing here splits or validates it.
     */
    private String dayMacros;
    /**
     * The list is stored by reference, so the setter keeps the caller's list and the getter
     * returns it unchanged. When the bean is serialized, every meal in it is written as well.
     */
    private ArrayList<NutritionMealBean> dayMealList;

    public String getDayID() {
        return dayID;
    }

    public void setDayID(String dayID) {
        this.dayID = dayID;
    }

    public String getDayHeader() {
        return dayHeader;
    }

    public void setDayHeader(String dayHeader) {
        this.dayHeader = dayHeader;
    }

    public String getDaySubHeader() {
        return daySubHeader;
    }

    public void setDaySubHeader(String daySubHeader) {
        this.daySubHeader = daySubHeader;
    }

    public String getDayMealPreparation() {
        return dayMealPreparation;
    }

    public void setDayMealPreparation(String dayMealPreparation) {
        this.dayMealPreparation = dayMealPreparation;
    }

    public String getDayShopping() {
        return dayShopping;
    }

    public void setDayShopping(String dayShopping) {
        this.dayShopping = dayShopping;
    }

    public String getDayImage() {
        return dayImage;
    }

    public void setDayImage(String dayImage) {
        this.dayImage = dayImage;
    }

    /**
     * Returns the stored list itself, so adding or removing meals through it changes this bean.
     */
    public ArrayList<NutritionMealBean> getDayMealList() {
        return dayMealList;
    }

    public void setDayMealList(ArrayList<NutritionMealBean> dayMealList) {
        this.dayMealList = dayMealList;
    }

    public String getDayMacros() {
        return dayMacros;
    }

    public void setDayMacros(String dayMacros) {
        this.dayMacros = dayMacros;
    }
}
