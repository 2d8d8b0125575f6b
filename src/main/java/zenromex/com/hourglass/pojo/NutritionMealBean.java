/*
 * Holds eight independent String properties, each with a plain getter and setter; nothing is
 * validated or derived, and an unset property reads back as null. The class declares no
 * serialVersionUID, so Java derives one from the class's shape. Adding, removing or retyping a
 * field changes that value, and a meal serialized before such a change then fails to deserialize.
 */
package zenromex.com.hourglass.pojo;

import java.io.Serializable;

/**
 * One meal of a nutrition day. Serializable, because it is passed to the meal screen in a Bundle.
 */
public class NutritionMealBean implements Serializable {

    private String mealName;
    private String mealDescription;
    private String mealDirections;
    private String mealIngredients;
    private String mealMacros;
    private String mealImage;
    private String mealVideo;
    /**
     * Kept as text like the rest; nothing here parses or checks it as a time.
     */
    private String mealTime;

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public String getMealDescription() {
        return mealDescription;
    }

    public void setMealDescription(String mealDescription) {
        this.mealDescription = mealDescription;
    }

    public String getMealDirections() {
        return mealDirections;
    }

    public void setMealDirections(String mealDirections) {
        this.mealDirections = mealDirections;
    }

    public String getMealIngredients() {
        return mealIngredients;
    }

    public void setMealIngredients(String mealIngredients) {
        this.mealIngredients = mealIngredients;
    }

    public String getMealMacros() {
        return mealMacros;
    }

    public void setMealMacros(String mealMacros) {
        this.mealMacros = mealMacros;
    }

    public String getMealImage() {
        return mealImage;
    }

    public void setMealImage(String mealImage) {
        this.mealImage = mealImage;
    }

    public String getMealVideo() {
        return mealVideo;
    }

    public void setMealVideo(String mealVideo) {
        this.mealVideo = mealVideo;
    }

    public String getMealTime() {
        return mealTime;
    }

    public void setMealTime(String mealTime) {
        this.mealTime = mealTime;
    }
}
