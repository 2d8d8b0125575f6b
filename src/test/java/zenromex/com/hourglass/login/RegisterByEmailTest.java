/*
 * Tests email sign-up on LoginActivity against the stub server. The main test picks a country in
 * CountryPickerActivity. Robolectric only records that activity, so the test builds it from the
 * recorded Intent and plays the return by pausing and resuming LoginActivity. After the form is
 * sent, the test checks the welcome fragment, the local database and token, and logs in on the
 * server directly to prove the account exists. A second test walks through the form's checks one
 * error at a time, and a third follows the privacy link into its web page and back.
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
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.CountryPickerActivity;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.fragments.beforelogin.WebViewFragment;
import zenromex.com.hourglass.fragments.beforelogin.WelcomeFragment;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * Signing up by email from LoginActivity, with the country picker, the checks of the form and
 * the policy links.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterByEmailTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
    }

    private Fragment openSignUp(LoginActivity activity) {
        // Returns the register fragment that the sign-up button puts on top.
        click(view(top(activity), R.id.sign_up_btn));
        return top(activity);
    }

    @Test
    public void aNewUserPicksACountrySignsUpAndIsShownTheWelcomeTour() throws Exception {
        ActivityController<LoginActivity> controller = LoginScreens.start();
        LoginActivity activity = controller.get();
        Fragment register = openSignUp(activity);

        click(view(register, R.id.editText_signUp_CountryCode));
        // Robolectric only records the started picker, so the test builds that activity from the
        // same Intent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryPickerActivity.class.getName(), pick.getComponent().getClassName());
        CountryPickerActivity picker = Robolectric.buildActivity(CountryPickerActivity.class, pick).setup().get();
        ListView countries = picker.findViewById(R.id.country_list);
        // the list holds every country: Sweden is scrolled to, as a user does
        countries.setSelection(countries.getCount() * 7 / 8);
        // With 200 countries, say, the selection lands on row 200 * 7 / 8 = 175; idling lets the
        // list settle there before its rows are searched by text.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(countries).clickFirstItemContainingText("Sweden (+46)");
        // Picking a country finishes the picker.
        assertTrue(picker.isFinishing());
        // Pausing and resuming LoginActivity plays the return from the picker, after which the
        // register screen shows the picked code.
        controller.pause().resume();
        assertEquals("+46", ((EditText) view(register, R.id.editText_signUp_CountryCode)).getText().toString());

        type(register, R.id.user_Name, "Nina");
        type(register, R.id.user_email, "nina@example.com");
        type(register, R.id.editText_signUp_Phone, "15112345678");
        type(register, R.id.user_password, "secret1");
        type(register, R.id.confirm_password, "secret1");
        // Every field is valid here, so the form goes to the server.
        click(view(register, R.id.register_user_button));

        waitFor(() -> top(activity) instanceof WelcomeFragment);
        // The welcome tour is told that it follows a sign-up.
        assertTrue(top(activity).getArguments().getBoolean("isSignup"));
        assertEquals("Logged in successfully", ShadowToast.getTextOfLatestToast());
        // The new user is stored locally and a non-empty token is saved.
        assertEquals("nina@example.com", DatabaseAccessTables.getInstance(activity).getUserEmail());
        String token = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(activity).getUserToken();
        assertFalse(token == null || token.isEmpty());
        // the server holds the account: its password logs in, and the phone carries the picked code
        JSONObject login = LoginScreens.post("https://api.fitnessapp.example/api/user/login",
                new JSONObject().put("email", "nina@example.com").put("password", "secret1"));
        assertTrue(login.getBoolean("success"));
        // The server joins the picked code and the typed number: +46 and 15112345678 give
        // +4615112345678.
        assertEquals("+4615112345678", login.getJSONObject("user").getString("phone"));
    }

    @Test
    public void mistakesInTheFormShowTheirMessageAndCreateNobody() throws Exception {
        // An existing account, so the last step can reach the server's duplicate-email answer.
        LoginScreens.signUpOnServer("Tom", "taken@example.com", "secret1");
        LoginActivity activity = LoginScreens.start().get();
        Fragment register = openSignUp(activity);

        // Each step below fixes the previous error and leaves one new one, so each message proves
        // one check; here all fields are empty.
        click(view(register, R.id.register_user_button));
        readMessage(activity, activity.getString(R.string.empty_fields_username_password_repassword));

        type(register, R.id.user_email, "nina@example.com");
        type(register, R.id.user_password, "secret1");
        click(view(register, R.id.register_user_button));
        // Email and password are filled but the name is not.
        readMessage(activity, "Please enter your name");

        type(register, R.id.user_Name, "Nina");
        // With a name given, the malformed email is the only error.
        type(register, R.id.user_email, "nina@example");
        click(view(register, R.id.register_user_button));
        readMessage(activity, "You entered incorrect email address.");

        type(register, R.id.user_email, "nina@example.com");
        // Five characters, one fewer than the six the message asks for.
        type(register, R.id.user_password, "12345");
        click(view(register, R.id.register_user_button));
        readMessage(activity, "Password must contain atleat 6 characters.");

        type(register, R.id.user_password, "secret1");
        // Both lengths pass, but the confirmation differs.
        type(register, R.id.confirm_password, "secret2");
        click(view(register, R.id.register_user_button));
        readMessage(activity, "Passwords do not match.");

        // The form is valid except that the email is taken, which only the server knows, so the
        // message is waited for.
        type(register, R.id.user_email, "taken@example.com");
        type(register, R.id.confirm_password, "secret1");
        click(view(register, R.id.register_user_button));
        waitFor(() -> shows(activity, "Email already registered!"));

        // No user was stored locally, and the server has no account for the details typed earlier.
        assertNull(DatabaseAccessTables.getInstance(activity).getUserID());
        assertFalse(LoginScreens.post("https://api.fitnessapp.example/api/user/login",
                new JSONObject().put("email", "nina@example.com").put("password", "secret1")).getBoolean("success"));
    }

    @Test
    public void thePrivacyLinkOpensThePolicyPage() {
        LoginActivity activity = LoginScreens.start().get();
        Fragment register = openSignUp(activity);
        TextView policy = view(register, R.id.signup_policy_text);
        Spanned text = (Spanned) policy.getText();
        // The span is found from the first character of the link text, and its onClick is called
        // directly with the TextView.
        int start = text.toString().indexOf("Privacy Policy");
        text.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(policy);

        Fragment page = top(activity);
        // The link puts a web fragment on top and loads the policy page in it.
        assertTrue(page instanceof WebViewFragment);
        assertEquals("http://www.workoutapp.example/privacy-policy.html",
                shadowOf((WebView) view(page, R.id.web_area)).getLastLoadedUrl());
        click(view(page, R.id.back_btn));
        // The back button returns to the same register fragment instance.
        assertEquals(register, top(activity));
    }
}
