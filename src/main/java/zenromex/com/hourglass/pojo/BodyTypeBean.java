package zenromex.com.hourglass.pojo;

/**
 * One row of the BodyTypes table: a muscle group a workout trains.
 */
public class BodyTypeBean {
    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
