/*
 * Holds one circuit record as plain String properties, each with a getter and setter. The fields
 * match the columns of the Circuits table that DatabaseHelper creates, plus a Status field. Values
 * are stored and returned unchanged, with no parsing, validation or defaulting, so a property that
 * was never set reads as null.
 */
package zenromex.com.hourglass.database.pojo;

public class CircuitBean {
    private String ID ;
    /**
     * AlternateCircuitArray and the three IDArray fields hold the raw TEXT column value. The bean
     * does not split them into IDs, so a whole list stays one string.
     */
    private String AlternateCircuitArray ;
    private String Description ;
    /**
     * The gaps, HasSteps, Repeat, Sets and Time back INTEGER columns but are kept as String, so a
     * caller must parse them. For example, Integer.parseInt("30") gives 30, while a null or
     * non-numeric value throws NumberFormatException.
     */
    private String GapBetweenRep ;
    private String GapBetweenSets ;
    private String HasSteps ;
    private String Image ;
    private String Label ;
    private String Repeat ;
    private String Sets ;
    private String StrengthType ;
    private String Time ;
    /**
     * TrainerID is NOT NULL in the Circuits table, but this bean accepts and returns null.
     */
    private String TrainerID ;
    private String Type ;
    private String ExercisesIDArray ;
    private String BodyTypeIDArray ;
    private String EquipmentIDArray  ;
    /**
     * Status has no matching column in the Circuits table created by DatabaseHelper.
     */
    private String Status ;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAlternateCircuitArray() {
        return AlternateCircuitArray;
    }

    public void setAlternateCircuitArray(String alternateCircuitArray) {
        AlternateCircuitArray = alternateCircuitArray;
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

    public String getGapBetweenSets() {
        return GapBetweenSets;
    }

    public void setGapBetweenSets(String gapBetweenSets) {
        GapBetweenSets = gapBetweenSets;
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

    public String getExercisesIDArray() {
        return ExercisesIDArray;
    }

    public void setExercisesIDArray(String exercisesIDArray) {
        ExercisesIDArray = exercisesIDArray;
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
}
