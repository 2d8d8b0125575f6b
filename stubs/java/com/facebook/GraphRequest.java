// Stand-in for the Facebook Android SDK (com.facebook): a Graph API request.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph API "me" request, answered from the AccessToken's profile: the fields asked for in the
 * "fields" parameter (id and name when none are asked), out of id, name, email (only if the
 * profile has one) and picture ({"data":{"url":..}}, only if the profile has one).
 */
public class GraphRequest {
    public static final String TAG = GraphRequest.class.getSimpleName();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** Request for the profile of the token's user. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Sets the request parameters, e.g. "fields" = "id,name,email,picture". */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Runs the request; the callback hears the answer on the main thread. */
    public void executeAsync() {
        // The answer is built in memory, with no network call. Unlike the real SDK, executeAsync
        // returns nothing rather than a GraphRequestAsyncTask.
        final JSONObject object = accessToken != null ? buildMe() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(object, new GraphResponse(object,
                            object == null ? "An active access token must be used to query information about the current user." : null));
                }
            }
        });
    }

    private JSONObject buildMe() {
        String fields = parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty()) {
            fields = "id,name";
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String name = field.trim().split("[.({]")[0];
                if (name.equals("id")) {
                    me.put("id", accessToken.getUserId());
                } else if (name.equals("name") && accessToken.getName() != null) {
                    me.put("name", accessToken.getName());
                } else if (name.equals("email") && accessToken.getEmail() != null) {
                    me.put("email", accessToken.getEmail());
                } else if (name.equals("picture") && accessToken.getPictureUrl() != null) {
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", accessToken.getPictureUrl())));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return me;
    }

    /** Hears the JSON object a request answered. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
