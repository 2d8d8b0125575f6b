/*
 * Tests email log-in on LoginActivity against the stub server, where one account is registered
 * before each test. The logIn helper opens the log-in fragment, types both fields and presses the
 * button, then returns the Intent of the next screen. The saved welcome status decides where the
 * user goes: without it the welcome screen follows, and with it database preparation. A third test
 * walks through the form's mistakes so that each step clears the last error, then checks that no
 * screen started and nobody is logged in.
 */
package zenromex.com.hourglass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.AppTestSupport.readMessage;
import static zenromex.com.hourglass.AppTestSupport.shows;
import static zenromex.com.hourglass.AppTestSupport.waitFor;
import static zenromex.com.hourglass.login.LoginScreens.top;
import static zenromex.com.hourglass.login.LoginScreens.type;
import static zenromex.com.hourglass.login.LoginScreens.view;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.activity.WelcomeActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * Logging in by email from LoginActivity, where the user goes next, and the mistakes the
 * screen checks.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByEmailTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        // The account each test logs in with; its name comes back in the welcome Intent.
        LoginScreens.signUpOnServer("Leo", "leo@example.com", "secret1");
    }

    private Fragment openLogIn(LoginActivity activity) {
        // Returns the fragment on top after the click, which is the log-in screen.
        click(view(top(activity), R.id.log_in_btn));
        return top(activity);
    }

    private Intent logIn(LoginActivity activity, String email, String password) throws Exception {
        Fragment login = openLogIn(activity);
        type(login, R.id.user_email, email);
        type(login, R.id.user_password, password);
        click(view(login, R.id.login_user_button));
        // Waits for the activity that the log-in starts and returns its Intent.
        return AppTestSupport.nextScreen(activity);
    }

    @Test
    public void aRegisteredUserLogsInAndIsShownTheWelcome() throws Exception {
        LoginActivity activity = LoginScreens.start().get();
        Intent next = logIn(activity, "leo@example.com", "secret1");

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("leo@example.com", next.getStringExtra("userEmail"));
        assertEquals("Leo", next.getStringExtra("userName"));
        // The login activity finishes itself once the next screen starts.
        assertTrue(activity.isFinishing());
        // A log-in leaves three traces: the saved log-in flag, a non-empty token and the email in
        // the local database.
        SharedPreferenceHandler prefs = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(activity);
        assertTrue(prefs.getLoginStatus());
        assertFalse(prefs.getUserToken().isEmpty());
        assertEquals("leo@example.com", DatabaseAccessTables.getInstance(activity).getUserEmail());
    }

    @Test
    public void aUserWhoHasSeenTheWelcomeGoesOnToPrepareTheDatabase() throws Exception {
        // Set before the activity starts, as it would be for a user who has already seen the
        // welcome.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(RuntimeEnvironment.getApplication())
                .setWelcomeScreenStatus(true);
        LoginActivity activity = LoginScreens.start().get();
        Intent next = logIn(activity, "leo@example.com", "secret1");

        assertEquals(PreparingDatabaseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(activity).getLoginStatus());
    }

    @Test
    public void mistakesShowTheirMessageAndLogNobodyIn() throws Exception {
        LoginActivity activity = LoginScreens.start().get();
        Fragment login = openLogIn(activity);

        // With both fields empty, the device rejects the form with its own string.
        click(view(login, R.id.login_user_button));
        readMessage(activity, activity.getString(R.string.empty_username_password));

        // A malformed email fails the local check while the password is filled, so only the email
        // message can appear.
        type(login, R.id.user_email, "leo@example");
        type(login, R.id.user_password, "secret1");
        click(view(login, R.id.login_user_button));
        readMessage(activity, activity.getString(R.string.incorrect_email_validation));

        type(login, R.id.user_email, "leo@example.com");
        // A well-formed pair with the wrong password passes every local check and is rejected by
        // the server, so its message is waited for.
        type(login, R.id.user_password, "wrong-password");
        click(view(login, R.id.login_user_button));
        waitFor(() -> shows(activity, "Invalid email or password"));

        // None of the three attempts started a screen, and the log-in flag stays off.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(activity).getLoginStatus());
    }
}
