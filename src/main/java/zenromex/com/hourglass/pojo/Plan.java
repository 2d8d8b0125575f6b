package zenromex.com.hourglass.pojo;

/**
 * Gson bean for a trainer plan (the main plan or a sub-plan); image is a file name under the
 * server's /uploads/trainerplans/.
 */
public class Plan {

    /**
     * The name matches the server's key "_id", which Gson maps by field name.
     */
    private String _id;
    private String label;
    private String description;
    /**
     * Only a file name; prefix the server's /uploads/trainerplans/ path to load it.
     */
    private String image;
    private String type;

    public String get_id() {
        return _id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
