/*
 * Holds one Equipment row as six String properties, one per column of the Equipment table created
 * by DatabaseHelper, each with a getter and setter that store and return the value unchanged.
 */
package zenromex.com.hourglass.database.pojo;

public class EquipmentBean {
    private String ID ;
    private String Description ;
    private String Image ;
    private String Label ;
    /**
     * The table requires TrainerID, but the bean accepts null.
     */
    private String TrainerID ;
    private String Type ;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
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
}
