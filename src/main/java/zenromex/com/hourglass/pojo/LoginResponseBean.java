package zenromex.com.hourglass.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the answer to a log-in (email, Google or Facebook): the success flag, the user
 * token, the user and, on failure, the server's error message.
 */
public class LoginResponseBean {

    /**
     * Boolean, so a missing "success" stays null, and unboxing it into a boolean throws.
     */
    private Boolean success;
    private String token;
    private UserBean user;
    @SerializedName("error")
    private String errorMessage;

    public Boolean getSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
