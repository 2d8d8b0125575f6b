/*
 * Holds one workout as twenty String properties with plain getters and setters. They follow the
 * columns of the userWorkout table created by DatabaseHelper in the same order. The only name
 * difference is the completion date, which is CompleteDate here and CompletedDate in the table. No
 * value is parsed or checked, so INTEGER columns such as Sets, Time and StrengthType come back as
 * text, and unset properties read as null.
 */
package zenromex.com.hourglass.database.pojo;

public class WorkoutBean {

    private String ID ;
    private String BodyTypeIDArray ;
    /**
     * CircuitIDArray, like the other array fields, holds the raw TEXT of its column, so a list of
     * circuit IDs stays one string until a caller splits it.
     */
    private String CircuitIDArray ;
    private String EquipmentIDArray ;
    private String GapBetweenRep ;
    private String GapBetweenSet ;
    private String HasSteps ;
    private String Image ;
    private String Label ;
    private String Repeat ;
    private String Sets ;
    /**
     * StrengthType is an INTEGER column in userWorkout but TEXT in Circuits and Exercises; all
     * three beans hold it as a String.
     */
    private String StrengthType ;
    private String Time ;
    private String Tip ;
    private String TrainerID ;
    private String Type ;
    /**
     * Named Videos (plural) after the userWorkout column, whereas ExerciseBean has Video.
     */
    private String Videos ;
    private String AlternateWorkoutArray ;
    private String Status ;
    /**
     * Stands for the CompletedDate column; the bean keeps the date as the text it is given,
     * without parsing or formatting it.
     */
    private String CompleteDate ;

    public String getCompleteDate() {
        return CompleteDate;
    }

    public void setCompleteDate(String completeDate) {
        CompleteDate = completeDate;
    }


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBodyTypeIDArray() {
        return BodyTypeIDArray;
    }

    public void setBodyTypeIDArray(String bodyTypeIDArray) {
        BodyTypeIDArray = bodyTypeIDArray;
    }

    public String getCircuitIDArray() {
        return CircuitIDArray;
    }

    public void setCircuitIDArray(String circuitIDArray) {
        CircuitIDArray = circuitIDArray;
    }

    public String getEquipmentIDArray() {
        return EquipmentIDArray;
    }

    public void setEquipmentIDArray(String equipmentIDArray) {
        EquipmentIDArray = equipmentIDArray;
    }

    public String getGapBetweenRep() {
        return GapBetweenRep;
    }

    public void setGapBetweenRep(String gapBetweenRep) {
        GapBetweenRep = gapBetweenRep;
    }

    public String getGapBetweenSet() {
        return GapBetweenSet;
    }

    public void setGapBetweenSet(String gapBetweenSet) {
        GapBetweenSet = gapBetweenSet;
    }

    public String getHasSteps() {
        return HasSteps;
    }

    public void setHasSteps(String hasSteps) {
        HasSteps = hasSteps;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getRepeat() {
        return Repeat;
    }

    public void setRepeat(String repeat) {
        Repeat = repeat;
    }

    public String getSets() {
        return Sets;
    }

    public void setSets(String sets) {
        Sets = sets;
    }

    public String getStrengthType() {
        return StrengthType;
    }

    public void setStrengthType(String strengthType) {
        StrengthType = strengthType;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }

    public String getTrainerID() {
        return TrainerID;
    }

    public void setTrainerID(String trainerID) {
        TrainerID = trainerID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getVideos() {
        return Videos;
    }

    public void setVideos(String videos) {
        Videos = videos;
    }

    public String getAlternateWorkoutArray() {
        return AlternateWorkoutArray;
    }

    public void setAlternateWorkoutArray(String alternateWorkoutArray) {
        AlternateWorkoutArray = alternateWorkoutArray;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }


}
