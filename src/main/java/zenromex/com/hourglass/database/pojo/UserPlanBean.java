/*
 * Holds one training plan as seven String properties with plain getters and setters. The field
 * names carry a plan prefix, so they do not equal the userPlan column names such as ID and
 * WorkoutDaysIDArray. That table's ModifiedDate has no field here, so any copy between a row and
 * this bean has to name each pair explicitly.
 */
package zenromex.com.hourglass.database.pojo;

public class UserPlanBean {

    private String planID;
    private String planDescription;
    private String planImage;
    private String planLabel;
    private String planTrainerID;
    /**
     * Weeks is an INTEGER column, but here it is a String such as "12" that a reader must parse;
     * null and non-numeric text are stored without any check.
     */
    private String planWeeks;
    private String planDaysIDArray;


    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public String getPlanImage() {
        return planImage;
    }

    public void setPlanImage(String planImage) {
        this.planImage = planImage;
    }

    public String getPlanLabel() {
        return planLabel;
    }

    public void setPlanLabel(String planLabel) {
        this.planLabel = planLabel;
    }

    public String getPlanTrainerID() {
        return planTrainerID;
    }

    public void setPlanTrainerID(String planTrainerID) {
        this.planTrainerID = planTrainerID;
    }

    public String getPlanWeeks() {
        return planWeeks;
    }

    public void setPlanWeeks(String planWeeks) {
        this.planWeeks = planWeeks;
    }

    public String getPlanDaysIDArray() {
        return planDaysIDArray;
    }

    public void setPlanDaysIDArray(String planDaysIDArray) {
        this.planDaysIDArray = planDaysIDArray;
    }

}
