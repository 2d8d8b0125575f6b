package zenromex.com.hourglass.helper;

import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * Hears the end of a Facebook log-in started by FacebookHelper: the user's Graph profile, or a
 * log-in that did not finish.
 */
public interface FacebookInteractor {

    /**
     * response is the Graph response the profile object came from.
     */
    void getFBUserProfile(JSONObject object, GraphResponse response);

    void FBLoginCancelled();
}
