// Stand-in for the Facebook Android SDK (com.facebook.login): Facebook log-in.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Logs in with Facebook. logInWithReadPermissions starts the log-in screen, an Intent with action
 * {@link #ACTION_LOGIN} (the asked permissions in {@link #EXTRA_PERMISSIONS}), for result with
 * {@link #LOGIN_REQUEST_CODE}. A test plays that screen: RESULT_OK with the profile in the EXTRA_*
 * extras (id required) logs the user in, RESULT_CANCELED cancels. The answer reaches the callback
 * when the CallbackManager gets the activity result.
 */
public class LoginManager {
    /** Action of the log-in screen's Intent. */
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    /** Request code the log-in screen is started with. */
    public static final int LOGIN_REQUEST_CODE = 64206;
    /** Log-in Intent extra: asked permissions (String ArrayList). */
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** Result extra: Facebook user id (String, required). */
    public static final String EXTRA_ID = "id";
    /** Result extra: user name (String). */
    public static final String EXTRA_NAME = "name";
    /** Result extra: email (String). */
    public static final String EXTRA_EMAIL = "email";
    /** Result extra: profile picture url (String). */
    public static final String EXTRA_PICTURE_URL = "picture_url";
    /** Result extra: access token string (String). */
    public static final String EXTRA_TOKEN = "access_token";

    private static LoginManager instance;

    private LoginManager() {
    }

    /** The log-in manager. */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Starts the log-in screen from the fragment. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE);
    }

    /** Starts the log-in screen from the activity. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(loginIntent(permissions), LOGIN_REQUEST_CODE);
    }

    /** Has the callback hear the log-in screen's result through the CallbackManager. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_ID) != null) {
                    AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_ID),
                            data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL),
                            data.getStringExtra(EXTRA_PICTURE_URL));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } else {
                    callback.onError(new FacebookException("Log-in failed: the log-in screen returned no user"));
                }
                return true;
            }
        });
    }

    /** Logs the user out. */
    public void logOut() {
        // This stub clears only the access token; the SDK's logOut also clears the current
        // Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private static Intent loginIntent(Collection<String> permissions) {
        return new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
    }
}
