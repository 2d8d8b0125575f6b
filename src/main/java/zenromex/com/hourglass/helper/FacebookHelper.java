package zenromex.com.hourglass.helper;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Logs in with Facebook from a fragment and hands the user's profile (id, name, email, picture)
 * to a FacebookInteractor. The log-in screen's result reaches it through the CallbackManager
 * that the fragment feeds from onActivityResult.
 */
public class FacebookHelper {
    private static FacebookHelper instance;

    /**
     * Created on first use and then kept for the life of the process.
     */
    public static FacebookHelper getInstance() {
        if (instance == null) {
            instance = new FacebookHelper();
        }
        return instance;
    }

    /**
     * Starts the log-in with the public_profile and email permissions. A cancelled or failed
     * log-in, and a profile request that answers no user, end in FBLoginCancelled.
     */
    public void initializeFB(Context context, Fragment fragment, final FacebookInteractor interactor, CallbackManager callbackManager) {
        // Runs on every log-in, before LoginManager is used.
        FacebookSdk.sdkInitialize(context);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The log-in token is used at once to ask Graph for the profile; the "fields"
                // parameter limits the answer to id, name, email and picture.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the profile request failed, which the interactor
                        // hears as a cancelled log-in.
                        if (object != null) {
                            interactor.getFBUserProfile(object, response);
                        } else {
                            interactor.FBLoginCancelled();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                interactor.FBLoginCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                interactor.FBLoginCancelled();
            }
        });
        // The callback is registered first so it is in place when the result returns through the
        // CallbackManager.
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
    }
}
