/*
 * Robolectric tests open WebPagesActivity from the logged-in home's menu and check the URL its
 * WebView loads. That URL is EMBED plus the nutrition token stored under "nut_token", plus a
 * deepLink for some items: favorites for recipes, macros for macros, and none for nutrition plans.
 * With no stored token, the activity gets one from a sign-up call, stores it, and the server's
 * profile keeps it. A refused profile save still loads the page, while a failed sign-up logs
 * "error" under "ontoken" and loads nothing.
 */
package zenromex.com.hourglass.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.waitFor;

import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.WebPagesActivity;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * The nutrition web pages of WebPagesActivity started from the logged-in home: the nutrition
 * token got from the sign-up call, stored and saved in the profile, then the page for "page".
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Prefix of every URL loaded here, with the token appended right after it.
     */
    private static final String EMBED = "https://embed.fitness-app.example/?authToken=";

    private LoggedInActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        // Registers and stores the session before the home is built.
        NutritionScreens.logIn("Wes", "wes@example.com", "secret1");
        home = NutritionScreens.home();
    }


    /** WebPagesActivity as the home's menu item starts it. */
    private WebPagesActivity open(int menuItem) {
        // Asserts the menu item started WebPagesActivity, then builds that activity from the same
        // Intent.
        Intent intent = NutritionScreens.fromMenu(home, menuItem);
        assertEquals(WebPagesActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebPagesActivity.class, intent).setup().get();
    }

    private static String loadedUrl(WebPagesActivity activity) {
        // Stays null until the WebView has loaded a URL, which is what the waits below rely on.
        return shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    private static String nutritionToken() {
        // Reads as an empty string when no token is stored, so the tests check isEmpty rather than
        // null.
        return PreferenceConnector.readString("nut_token", "", RuntimeEnvironment.getApplication());
    }

    @Test
    public void theRecipesPageSignsUpForATokenSavesItAndLoadsThePage() throws Exception {
        WebPagesActivity activity = open(R.id.menu_recipes);
        // The token is fetched before the page loads, so the test waits for a loaded URL.
        waitFor(() -> loadedUrl(activity) != null);

        String token = nutritionToken();
        assertFalse(token.isEmpty());
        assertEquals(EMBED + token + "&deepLink=favorites", loadedUrl(activity));
        assertEquals("NUTRITION PLANS", NutritionScreens.text(activity.getWindow().getDecorView(), R.id.headerText));
        // the profile keeps the token
        JSONObject login = NutritionScreens.call("POST", "user/login",
                new JSONObject().put("email", "wes@example.com").put("password", "secret1"), null);
        // Logging in again returns the saved token under user.profile.token.
        assertEquals(token, login.getJSONObject("user").getJSONObject("profile").getString("token"));
    }

    @Test
    public void withAStoredTokenTheSubscriptionAndMacrosPagesLoadAtOnce() {
        // With a token already stored, the pages load during setup, without waiting on any call.
        PreferenceConnector.writeString("nut_token", "stored-token", RuntimeEnvironment.getApplication());
        assertEquals(EMBED + "stored-token", loadedUrl(open(R.id.menu_nutrition_plans)));
        assertEquals(EMBED + "stored-token&deepLink=macros", loadedUrl(open(R.id.menu_macros)));
    }

    @Test
    public void aProfileTheServerRefusesStillLoadsThePage() throws Exception {
        // An unknown session makes the server refuse the profile save, yet the page still loads
        // with the new token.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(RuntimeEnvironment.getApplication()).setUserToken("expired");
        WebPagesActivity activity = open(R.id.menu_recipes);
        waitFor(() -> loadedUrl(activity) != null);

        assertEquals(EMBED + nutritionToken() + "&deepLink=favorites", loadedUrl(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedSignUpLogsTheErrorAndLoadsNothing() throws Exception {
        // the sign-up call is refused for a user without an email
        PreferenceConnector.writeString("user_email", "", RuntimeEnvironment.getApplication());
        WebPagesActivity activity = open(R.id.menu_macros);
        // Waits until the sign-up failure has been logged, since it is reported asynchronously.
        waitFor(() -> ShadowLog.getLogsForTag("ontoken").stream().anyMatch(log -> "error".equals(log.msg)));
        // After a failed sign-up, no URL is loaded and no token is stored.
        assertNull(loadedUrl(activity));
        assertTrue(nutritionToken().isEmpty());
    }
}
