/*
 * Only getters exist, so instances come from Gson parsing, which sets the fields by reflection.
 * snake_case keys map through SerializedName, and the nested profile object is parsed as a
 * ProfileBean.
 */
package zenromex.com.hourglass.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the server's user document; active, joined_on and subscribed_on are kept as
 * whatever JSON value the server sends.
 */
public class UserBean {

    @SerializedName("_id")
    private String id;
    /**
     * Gson turns the JSON value here into a Boolean, Double, String, list or map, so callers must
     * check the type before casting; a number such as 1 arrives as 1.0.
     */
    private Object active;
    private String email;
    @SerializedName("device_token")
    private String deviceToken;
    @SerializedName("facebook_id")
    private String facebookID;
    @SerializedName("google_id")
    private String googleID;
    @SerializedName("joined_on")
    private Object joinedOn;
    @SerializedName("subscribed_on")
    private Object subscribedOn;
    @SerializedName("trainer_id")
    private String trainerID;
    private ProfileBean profile;

    public String getId() {
        return id;
    }

    public Object getActive() {
        return active;
    }

    public String getEmail() {
        return email;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public String getGoogleID() {
        return googleID;
    }

    public Object getJoinedOn() {
        return joinedOn;
    }

    public Object getSubscribedOn() {
        return subscribedOn;
    }

    public String getTrainerID() {
        return trainerID;
    }

    public ProfileBean getProfile() {
        return profile;
    }
}
