/*
 * Tests Google and Facebook sign-up and log-in on LoginActivity against the stub server. The
 * signIn helper clicks a button and checks the action of the activity started for a result. It
 * then hands back a result Intent, which the activity receives as it would from the sign-in
 * screen. Several tests first create or update accounts on the server directly, so the app meets a
 * returning user. Checks follow the result to the next fragment or activity, the local database,
 * the saved preferences and, for Facebook without an email, the registration dialog.
 */
package zenromex.com.hourglass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.AppTestSupport.readMessage;
import static zenromex.com.hourglass.AppTestSupport.shows;
import static zenromex.com.hourglass.AppTestSupport.waitFor;
import static zenromex.com.hourglass.login.LoginScreens.top;
import static zenromex.com.hourglass.login.LoginScreens.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.activity.WelcomeActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.dialog.RegistrationDialog;
import zenromex.com.hourglass.fragments.beforelogin.LoginFragment;
import zenromex.com.hourglass.fragments.beforelogin.WelcomeFragment;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * Signing up and logging in with Google and Facebook from LoginActivity; the sign-in screens
 * are played by the test with the result Intent they answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
    }

    private static Intent googleAccount(String id, String email, String name) {
        // Carries the account id, email and display name under the Google sign-in extra keys.
        return new Intent().putExtra(GoogleSignInApi.EXTRA_ID, id).putExtra(GoogleSignInApi.EXTRA_EMAIL, email)
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, name);
    }

    /** Clicks the button, then answers the sign-in screen it opened with this action. */
    private static void signIn(Activity activity, Fragment fragment, int button, String action, int resultCode, Intent answer) {
        click(view(fragment, button));
        // Takes the Intent that the click started for a result; the next line fails if there is
        // none.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, screen.intent.getAction());
        // Delivers the result with the started Intent, so it reaches the activity as the answer to
        // that request.
        shadowOf(activity).receiveResult(screen.intent, resultCode, answer);
    }

    @Test
    public void googleSignsANewUserUpAndLaterLogsTheSameUserIn() throws Exception {
        LoginActivity activity = LoginScreens.start().get();
        click(view(top(activity), R.id.sign_up_btn));
        signIn(activity, top(activity), R.id.google_sign_up_user_button, GoogleSignInApi.ACTION_SIGN_IN,
                Activity.RESULT_OK, googleAccount("g-1", "gina@example.com", "Gina"));
        // Sign-up is a server round trip, and the welcome fragment appears when it ends.
        waitFor(() -> top(activity) instanceof WelcomeFragment);
        assertTrue(top(activity).getArguments().getBoolean("isSignup"));
        // The welcome fragment is told the login type, G for Google.
        assertEquals("G", top(activity).getArguments().getString("loginType"));
        // Kept so the later log-in can be shown to reach the same user.
        String userId = DatabaseAccessTables.getInstance(activity).getUserID();
        assertEquals("g-1", DatabaseAccessTables.getInstance(activity).getUserGoogleID());

        // A second LoginActivity on the same app data, with no reset, logs in with the same Google
        // account.
        LoginActivity again = LoginScreens.start().get();
        click(view(top(again), R.id.log_in_btn));
        signIn(again, top(again), R.id.google_login_user_button, GoogleSignInApi.ACTION_SIGN_IN,
                Activity.RESULT_OK, googleAccount("g-1", "gina@example.com", "Gina"));
        // the welcome tour was shown at sign-up, so the local workouts are prepared next
        Intent next = AppTestSupport.nextScreen(again);
        assertEquals(PreparingDatabaseActivity.class.getName(), next.getComponent().getClassName());
        // The user id matches the one from sign-up, so the log-in reached the existing account.
        assertEquals(userId, DatabaseAccessTables.getInstance(again).getUserID());
    }

    @Test
    public void aFacebookAccountWithoutEmailIsAskedForOneAndTheServerKeepsIt() throws Exception {
        LoginActivity activity = LoginScreens.start().get();
        click(view(top(activity), R.id.log_in_btn));
        Fragment login = top(activity);
        click(view(login, R.id.fb_login_user_button));
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        // The Facebook log-in asks for the profile and email permissions, in that order.
        assertEquals(Arrays.asList("public_profile", "email"), screen.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        // The answer has an id and a name but no email, which brings up the registration dialog.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ID, "fb-1").putExtra(LoginManager.EXTRA_NAME, "Fay"));

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegistrationDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.user_email_regis)).setText("fay@example.com");
        // Submitting the typed email completes the log-in.
        click(dialog.findViewById(R.id.dialog_submit_regis));

        Intent next = AppTestSupport.nextScreen(activity);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fay@example.com", next.getStringExtra("userEmail"));
        assertEquals("Fay", next.getStringExtra("userName"));
        // Looked up on the server by Facebook id, the account now holds the email typed in the
        // dialog.
        JSONObject owner = LoginScreens.post("https://api.fitnessapp.example/api/user/facebook",
                new JSONObject().put("facebook_id", "fb-1"));
        assertEquals("fay@example.com", owner.getJSONObject("user").getString("email"));
    }

    @Test
    public void aReturningGoogleUserWithProgressSigningUpOnANewInstallIsLoggedIn() throws Exception {
        // Creates the Google account on the server first and keeps its token for the profile
        // update.
        String token = LoginScreens.post("https://api.fitnessapp.example/api/user/google", new JSONObject()
                .put("google_id", "g-3").put("email", "gus@example.com").put("name", "Gus")).getString("token");
        JSONObject done = new JSONObject().put("week", "1").put("weekday", "1").put("completed_status", "completed")
                .put("status_date", "Mon Jan 01 10:00:00 GMT 2024").put("isfavourite", false);
        // Marks the account registered, with one completed workout entry saved under a program
        // key, as progress left by another install.
        LoginScreens.post("https://api.fitnessapp.example/api/user/update", new JSONObject().put("token", token)
                .put("profile", new JSONObject().put("status", "registered")
                        .put("save_data_58b5ced403e7e079550d2b22", new JSONObject().put("workout", new JSONArray().put(done)))));
        LoginActivity activity = LoginScreens.start().get();
        click(view(top(activity), R.id.sign_up_btn));
        // On this fresh install the user signs up with the same Google id rather than logging in.
        signIn(activity, top(activity), R.id.google_sign_up_user_button, GoogleSignInApi.ACTION_SIGN_IN,
                Activity.RESULT_OK, googleAccount("g-3", "gus@example.com", "Gus"));

        // The test checks only that a next screen starts, then checks the stored Google id.
        AppTestSupport.nextScreen(activity);
        assertEquals("g-3", DatabaseAccessTables.getInstance(activity).getUserGoogleID());
    }

    @Test
    public void aReturningFacebookUserGetsTheirProgramBack() throws Exception {
        // Sets up a Facebook account on the server with a registered profile and an active program
        // key.
        String token = LoginScreens.post("https://api.fitnessapp.example/api/user/facebook", new JSONObject()
                .put("facebook_id", "fb-3").put("email", "finn@example.com").put("name", "Finn")).getString("token");
        LoginScreens.post("https://api.fitnessapp.example/api/user/update", new JSONObject().put("token", token)
                .put("profile", new JSONObject().put("status", "registered").put("active_calendar_key", "5a6f9aaab00f4a1acb5065a8")));
        LoginActivity activity = LoginScreens.start().get();
        click(view(top(activity), R.id.log_in_btn));
        signIn(activity, top(activity), R.id.fb_login_user_button, LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ID, "fb-3").putExtra(LoginManager.EXTRA_NAME, "Finn")
                        .putExtra(LoginManager.EXTRA_EMAIL, "finn@example.com"));

        AppTestSupport.nextScreen(activity);
        // After log-in, the saved user plan includes the program key from the server profile.
        assertTrue(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(activity).getUserplan()
                .contains("5a6f9aaab00f4a1acb5065a8"));
    }

    @Test
    public void aCancelledFacebookLogInAndATakenEmailShowTheirMessage() throws Exception {
        LoginScreens.signUpOnServer("Eve", "eve@example.com", "secret1");
        LoginActivity activity = LoginScreens.start().get();
        click(view(top(activity), R.id.log_in_btn));
        Fragment login = top(activity);

        // A cancelled Facebook screen returns no data, and the activity shows the cancel message.
        signIn(activity, login, R.id.fb_login_user_button, LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        readMessage(activity, "You have cancelled login through Facebook.");

        // This email already belongs to an email account, so a Google sign-in with a new Google id
        // is refused.
        signIn(activity, login, R.id.google_login_user_button, GoogleSignInApi.ACTION_SIGN_IN,
                Activity.RESULT_OK, googleAccount("g-2", "eve@example.com", "Eve"));
        waitFor(() -> shows(activity, "You are already register with same email address, either using simple \"Email address\" or using \"Facebook\". So, Please login with registered account(Email/Facebook) and then you can link your email address to \"Google acccount\" in profile screen."));
        // The refusal leaves the log-in fragment on top and the activity open.
        assertTrue(top(activity) instanceof LoginFragment);
        assertFalse(activity.isFinishing());
    }
}
