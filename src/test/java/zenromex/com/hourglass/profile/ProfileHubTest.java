/*
 * Exercises the profile hub reached from the home menu: its workout counts, log-out online and
 * offline, log-in after log-out, password change, account linking and program reset. Each test
 * starts from a fresh server and app, logs in, and has makeProgress record workout progress, so
 * log-out has data to upload and reset has data to clear. Outcomes are checked on screen, in the
 * local database and in the server's user profile, which serverUser fetches fresh each time. The
 * Google and Facebook sign-in screens are answered through Robolectric's recorded activity
 * results.
 */
package zenromex.com.hourglass.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.AppTestSupport.dialog;
import static zenromex.com.hourglass.AppTestSupport.readMessage;
import static zenromex.com.hourglass.AppTestSupport.shows;
import static zenromex.com.hourglass.AppTestSupport.waitFor;
import static zenromex.com.hourglass.profile.ProfileScreens.EMAIL;
import static zenromex.com.hourglass.profile.ProfileScreens.MAIN_PLAN;
import static zenromex.com.hourglass.profile.ProfileScreens.PASSWORD;
import static zenromex.com.hourglass.profile.ProfileScreens.mainPlanDays;
import static zenromex.com.hourglass.profile.ProfileScreens.serverUser;
import static zenromex.com.hourglass.profile.ProfileScreens.statusOf;
import static zenromex.com.hourglass.profile.ProfileScreens.workoutOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.fragments.afterlogin.UserProfileFragment;
import zenromex.com.hourglass.helper.ChangePasswordDialog;
import zenromex.com.hourglass.helper.LogoutAlertDialog;
import zenromex.com.hourglass.helper.LogoutOfflineAlertDialog;
import zenromex.com.hourglass.helper.ResetProgramDialog;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * PROFILE from LoggedInActivity's menu: the counts, log out and in again, offline log out,
 * change password, linking Google and Facebook, and resetting the program.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileHubTest {

    private LoggedInActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        home = ProfileScreens.logInAndOpenHome();
        // Gives the user progress, so the counts are not zero and the server later gets three
        // workout entries.
        ProfileScreens.makeProgress();
    }

    /**
     * Counts are compared as label text, for example "1".
     */
    private static String count(UserProfileFragment profile, int id) {
        return ((TextView) profile.requireView().findViewById(id)).getText().toString();
    }

    private static View item(UserProfileFragment profile, int id) {
        return profile.requireView().findViewById(id);
    }

    private DatabaseAccessTables db() {
        return DatabaseAccessTables.getInstance(home);
    }

    @Test
    public void theProfileCountsTheWorkoutsAndLogOutUploadsTheProgressThenOpensTheLogIn() throws Exception {
        UserProfileFragment profile = ProfileScreens.openProfile(home);
        // The toolbar header reads PROFILE once the hub is open.
        assertEquals("PROFILE", ((TextView) home.findViewById(R.id.toolbar_header)).getText().toString());
        assertEquals("1", count(profile, R.id.completed_workout_text));
        assertEquals("1", count(profile, R.id.inprogress_workout_count_text));

        click(item(profile, R.id.logout_layout));
        click(dialog(LogoutAlertDialog.class).findViewById(R.id.logout_btn));
        // The confirmed log-out leads to the log-in screen and finishes the home.
        Intent next = AppTestSupport.nextScreen(home);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Before the device is cleared, log-out saves progress on the server under save_data_ plus
        // the active plan key: three entries, the first completed, the second skipped, the third a
        // favourite.
        JSONObject saved = serverUser().getJSONObject("profile");
        assertEquals(MAIN_PLAN, saved.getString("active_plan_key"));
        JSONArray workouts = saved.getJSONObject("save_data_" + MAIN_PLAN).getJSONArray("workout");
        assertEquals(3, workouts.length());
        assertEquals("completed", workouts.getJSONObject(0).getString("completed_status"));
        assertEquals("skipped", workouts.getJSONObject(1).getString("completed_status"));
        assertTrue(workouts.getJSONObject(2).getBoolean("isfavourite"));
        // The device is then cleared: no user id, no days for the main plan, and a logged-out
        // status.
        assertNull(db().getUserID());
        assertTrue(mainPlanDays().isEmpty());
        assertFalse(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(home).getLoginStatus());
    }

    @Test
    public void loggingInAgainAfterLogOutRestoresTheProgress() throws Exception {
        // Days are read before log-out, because log-out clears them and the list is needed to look
        // up the same workouts after log-in.
        ArrayList<WorkoutDaysBean> days = mainPlanDays();
        UserProfileFragment profile = ProfileScreens.openProfile(home);
        click(item(profile, R.id.logout_layout));
        click(dialog(LogoutAlertDialog.class).findViewById(R.id.logout_btn));
        Intent login = AppTestSupport.nextScreen(home);
        assertEquals("0", db().getCompletedWorkoutCount());

        // The log-in intent is replayed into a real LoginActivity. The chain through
        // PreparingDatabaseActivity to LoggedInActivity is then followed by hand, because
        // Robolectric records started activities without launching them.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        click(activity.findViewById(R.id.log_in_btn));
        ((EditText) activity.findViewById(R.id.user_email)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.user_password)).setText(PASSWORD);
        click(activity.findViewById(R.id.login_user_button));
        Intent preparing = AppTestSupport.nextScreen(activity);
        assertEquals(PreparingDatabaseActivity.class.getName(), preparing.getComponent().getClassName());
        PreparingDatabaseActivity prepare = Robolectric.buildActivity(PreparingDatabaseActivity.class, preparing).setup().get();
        assertEquals(LoggedInActivity.class.getName(), AppTestSupport.nextScreen(prepare).getComponent().getClassName());

        // The restored status codes are compared per day: the first day's workout gets 3, the
        // second 1 and the third 0, and the favourite flag returns on day index 3.
        assertEquals("3", statusOf(workoutOf(days.get(0))));
        assertEquals("1", statusOf(workoutOf(days.get(1))));
        assertEquals("1", mainPlanDays().get(3).getIsFavourite());
        assertEquals("0", statusOf(workoutOf(days.get(2))));
    }

    @Test
    public void offlineLogOutClearsTheDeviceOnly() throws Exception {
        UserProfileFragment profile = ProfileScreens.openProfile(home);
        // With no active network the hub offers the offline log-out dialog instead.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(item(profile, R.id.logout_layout));
        click(dialog(LogoutOfflineAlertDialog.class).findViewById(R.id.offline_logout_btn));

        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextScreen(home).getComponent().getClassName());
        assertNull(db().getUserID());
        assertEquals("0", db().getCompletedWorkoutCount());
        assertEquals("0", db().getSkippedWorkoutCount());
        assertFalse(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(home).getLoginStatus());
        // Nothing was uploaded, so the server profile has no save data for the main plan.
        assertFalse(serverUser().getJSONObject("profile").has("save_data_" + MAIN_PLAN));
    }

    /**
     * Types the current password and the new one twice, submits, and returns the dialog so a test
     * can check its error labels.
     */
    private static Dialog changePassword(UserProfileFragment profile, String current, String next) throws Exception {
        click(item(profile, R.id.change_password_layout));
        ChangePasswordDialog dialog = dialog(ChangePasswordDialog.class);
        ((EditText) dialog.findViewById(R.id.dialog_old_password)).setText(current);
        ((EditText) dialog.findViewById(R.id.dialog_new_password)).setText(next);
        ((EditText) dialog.findViewById(R.id.dialog_new_repassword)).setText(next);
        click(dialog.findViewById(R.id.dialog_submit_btn));
        return dialog;
    }

    @Test
    public void changingThePasswordChecksItLocallyThenOnTheServer() throws Exception {
        UserProfileFragment profile = ProfileScreens.openProfile(home);
        // A new password as short as "abc" shows the dialog's error label.
        Dialog dialog = changePassword(profile, PASSWORD, "abc");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_message_text).getVisibility());
        dialog.dismiss();
        // Reusing the current password as the new one shows a separate error.
        dialog = changePassword(profile, PASSWORD, PASSWORD);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_same_new_old_message_text).getVisibility());
        dialog.dismiss();

        // The server refuses a wrong current password, and the old password still logs in.
        changePassword(profile, "not-my-password", "newpass1");
        readMessage(home, "Current password is incorrect");
        assertTrue(ProfileScreens.logInOnServer(PASSWORD).getBoolean("success"));

        // After a successful change only the new password logs in.
        changePassword(profile, PASSWORD, "newpass1");
        waitFor(() -> shows(home, "Your password is successfully updated!"));
        assertTrue(ProfileScreens.logInOnServer("newpass1").getBoolean("success"));
        assertFalse(ProfileScreens.logInOnServer(PASSWORD).getBoolean("success"));
    }

    /** Clicks the link item, then answers the sign-in screen it opened (other screens started are skipped). */
    private void link(UserProfileFragment profile, int itemId, String action, Intent account) throws Exception {
        click(item(profile, itemId));
        ShadowActivity.IntentForResult screen;
        // The click may start several activities, so those with another action are skipped until
        // the sign-in one appears; if none matches, getNextStartedActivityForResult gives null and
        // the loop throws a NullPointerException.
        do {
            screen = shadowOf(home).getNextStartedActivityForResult();
        } while (!action.equals(screen.intent.getAction()));
        // Answers the sign-in screen with the given account extras as a successful result.
        shadowOf(home).receiveResult(screen.intent, Activity.RESULT_OK, account);
    }

    @Test
    public void linkingGoogleAndFacebookStoresTheIdsOnceOnly() throws Exception {
        UserProfileFragment profile = ProfileScreens.openProfile(home);
        link(profile, R.id.link_google_layout, GoogleSignInApi.ACTION_SIGN_IN,
                new Intent().putExtra(GoogleSignInApi.EXTRA_ID, "g-42").putExtra(GoogleSignInApi.EXTRA_EMAIL, EMAIL));
        // The id reaches the local row asynchronously, so the test waits for it before checking
        // the message and the server.
        waitFor(() -> "g-42".equals(db().getUserGoogleID()));
        assertTrue(shows(home, "Your account is successfully linked."));
        assertEquals("g-42", serverUser().getString("google_id"));

        link(profile, R.id.link_fb_layout, LoginManager.ACTION_LOGIN,
                new Intent().putExtra(LoginManager.EXTRA_ID, "fb-42").putExtra(LoginManager.EXTRA_EMAIL, EMAIL));
        waitFor(() -> "fb-42".equals(db().getUserFacebookID()));
        assertEquals("fb-42", serverUser().getString("facebook_id"));

        // A second attempt for either account shows an already-linked message instead of signing
        // in again.
        click(item(profile, R.id.link_google_layout));
        readMessage(home, "Your Google account is already linked");
        click(item(profile, R.id.link_fb_layout));
        waitFor(() -> shows(home, "Your Facebook account is already linked"));
        // Drains every activity since started for a result; none may be a Google or Facebook
        // sign-in, so the already-linked path opens no sign-in screen.
        for (ShadowActivity.IntentForResult s; (s = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            assertFalse(GoogleSignInApi.ACTION_SIGN_IN.equals(s.intent.getAction()) || LoginManager.ACTION_LOGIN.equals(s.intent.getAction()));
        }
    }

    @Test
    public void resettingTheProgramClearsTheProgressOnTheServerAndTheDevice() throws Exception {
        // Puts save data on the server for the main plan and for a second plan key, so the reset
        // must clear both, not only the active plan.
        JSONObject saved = new JSONObject().put("workout", new JSONArray().put(new JSONObject().put("week", "1")));
        ProfileScreens.post("https://api.fitness-app.example/api/user/update", new JSONObject()
                .put("token", SharedPreferenceHandler.getInstance().initializeAppSharedPreference(home).getUserToken())
                .put("profile", new JSONObject().put("save_data_" + MAIN_PLAN, saved).put("save_data_5a6f9ba6b00f4a1acb5065a9", saved)));
        UserProfileFragment profile = ProfileScreens.openProfile(home);

        click(item(profile, R.id.reset_program_layout));
        click(dialog(ResetProgramDialog.class).findViewById(R.id.reset_btn));
        // The counts drop to "0", the favourite flag is cleared, and neither save-data key is left
        // on the server.
        waitFor(() -> shows(home, "Your program is successfully reset."));

        assertEquals("0", count(profile, R.id.completed_workout_text));
        assertEquals("0", count(profile, R.id.inprogress_workout_count_text));
        assertEquals("0", mainPlanDays().get(3).getIsFavourite());
        JSONObject server = serverUser().getJSONObject("profile");
        assertFalse(server.has("save_data_" + MAIN_PLAN));
        assertFalse(server.has("save_data_5a6f9ba6b00f4a1acb5065a9"));
    }

    @Test
    public void aResetTheServerRefusesShowsTheMessageAndClosesTheDialog() throws Exception {
        UserProfileFragment profile = ProfileScreens.openProfile(home);
        // An expired token makes the reset request fail on the server.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(home).setUserToken("expired");

        click(item(profile, R.id.reset_program_layout));
        ResetProgramDialog reset = dialog(ResetProgramDialog.class);
        click(reset.findViewById(R.id.reset_btn));
        waitFor(() -> shows(home, "Failed to reset program. Please try again later."));
        // The dialog must close even when the reset fails.
        assertFalse(reset.isShowing());
    }
}
