/*
 * Gson matches JSON keys to field names, so a field without SerializedName expects its key spelled
 * exactly as the field is, including device_type, subscribed_plan and endPlan_date. notifications,
 * status, device_type, subscribed_plan and endPlan_date have only getters, so they stay null on a
 * profile built locally rather than parsed.
 */
package zenromex.com.hourglass.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The user's profile: parsed by Gson from the server's user document and also built locally from
 * the user table and the profile form. Every value is kept as a string.
 */
public class ProfileBean {

    private String name;
    private String gender;
    private String image;
    private String height;
    /**
     * This general weight is separate from the starting, current and goal weights, and nothing
     * here keeps them in step.
     */
    private String weight;
    /**
     * The three weights and fitness_level arrive under snake_case keys; the annotation maps each
     * one to its camelCase Java field.
     */
    @SerializedName("starting_weight")
    private String startingWeight;
    @SerializedName("current_weight")
    private String currentWeight;
    @SerializedName("goal_weight")
    private String goalWeight;
    private String diet;
    private String dob;
    /**
     * It has no setter, so only Gson fills it, from the notifications key.
     */
    private String notifications;
    @SerializedName("fitness_level")
    private String fitnessLevel;
    private String status;
    private String device_type;
    private String subscribed_plan;
    private String endPlan_date;
    /**
     * Filled by Gson when the document has a token key, or set locally through the setter.
     */
    private String token;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStartingWeight() {
        return startingWeight;
    }

    public void setStartingWeight(String startingWeight) {
        this.startingWeight = startingWeight;
    }

    public String getCurrentWeight() {
        return currentWeight;
    }

    public void setCurrentWeight(String currentWeight) {
        this.currentWeight = currentWeight;
    }

    public String getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(String goalWeight) {
        this.goalWeight = goalWeight;
    }

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getNotifications() {
        return notifications;
    }

    public String getFitnessLevel() {
        return fitnessLevel;
    }

    public void setFitnessLevel(String fitnessLevel) {
        this.fitnessLevel = fitnessLevel;
    }

    public String getStatus() {
        return status;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getSubscribed_plan() {
        return subscribed_plan;
    }

    public String getEndPlan_date() {
        return endPlan_date;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
