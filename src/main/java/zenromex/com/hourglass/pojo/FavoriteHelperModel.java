package zenromex.com.hourglass.pojo;

/**
 * A plan that has favourite workouts: the key of its list and the header shown above it.
 */
public class FavoriteHelperModel {
    /**
     * Must equal a key of the favourites map, or the header has no list under it.
     */
    private String planID;
    private String planName;

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
