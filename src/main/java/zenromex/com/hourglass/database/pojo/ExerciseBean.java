/*
 * Holds one exercise as String properties with plain getters and setters. Twenty of the fields
 * match the columns of the Exercises table in DatabaseHelper, while Status and CompletedForCircuit
 * have no column there. Numeric columns such as Sets, Time and Tip, and the INTEGER TrainerID, are
 * kept as text, and the bean neither converts nor checks them. Unset properties read as null.
 */
package zenromex.com.hourglass.database.pojo;

public class ExerciseBean {
    private String ID ;
    /**
     * Holds the raw TEXT of AlternateExerciseIDArray; the bean does no splitting, so a list of IDs
     * stays one string.
     */
    private String AlternateExerciseIDArray ;
    private String Description ;
    private String GapBetweenRep ;
    /**
     * Named GapBetweenSet (singular), matching the Exercises and userWorkout columns, whereas
     * CircuitBean uses GapBetweenSets.
     */
    private String GapBetweenSet ;
    private String HasSteps ;
    private String Image ;
    private String Label ;
    private String Repeat ;
    private String Sets ;
    private String StrengthType ;
    private String Time ;
    /**
     * Tip backs an INTEGER column in Exercises but a TEXT column in userWorkout; as a String it
     * can hold either form, for example "2" or a sentence.
     */
    private String Tip ;
    /**
     * TrainerID backs an INTEGER NOT NULL column here, yet the bean keeps it as a String and
     * accepts null.
     */
    private String TrainerID ;
    private String Type ;
    private String Video ;
    private String BodyTypeIDArray ;
    private String EquipmentIDArray  ;
    /**
     * Status and CompletedForCircuit have no column in the Exercises table created by
     * DatabaseHelper.
     */
    private String Status ;
    private String CompletedForCircuit ;
    private String VideoThumbnail ;
    /**
     * PerSide is a TEXT column; the bean keeps its text as given and does not turn it into a
     * boolean.
     */
    private String PerSide ;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAlternateExerciseIDArray() {
        return AlternateExerciseIDArray;
    }

    public void setAlternateExerciseIDArray(String alternateExerciseIDArray) {
        AlternateExerciseIDArray = alternateExerciseIDArray;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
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

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public String getBodyTypeIDArray() {
        return BodyTypeIDArray;
    }

    public void setBodyTypeIDArray(String bodyTypeIDArray) {
        BodyTypeIDArray = bodyTypeIDArray;
    }

    public String getEquipmentIDArray() {
        return EquipmentIDArray;
    }

    public void setEquipmentIDArray(String equipmentIDArray) {
        EquipmentIDArray = equipmentIDArray;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCompletedForCircuit() {
        return CompletedForCircuit;
    }

    public void setCompletedForCircuit(String completedForCircuit) {
        CompletedForCircuit = completedForCircuit;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        VideoThumbnail = videoThumbnail;
    }

    public String getVideoThumbnail() {
        return VideoThumbnail;
    }

    public String getPerSide() {
        return PerSide;
    }

    public void setPerSide(String perSide) {
        PerSide = perSide;
    }


}
