/*
 * Exercises the path from sign-up through the welcome pages into SubscribeProfileFragment, plus
 * the shortcut a subscribed user takes from WelcomeActivity. BillingProcessor's owned
 * subscriptions are set per test with setOwnedSubscription and cleared in setUp, so the store's
 * answer depends only on the test. Results are checked in the local database and, through
 * logInAgain, in the profile the server returns when logging in with the same credentials.
 * signUpAndWalkTheTour ends on the form, and openedForm fetches it for the test.
 */
package zenromex.com.hourglass.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.idle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.BaseActivity;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.activity.WelcomeActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.fragments.beforelogin.SubscribeProfileFragment;
import zenromex.com.hourglass.fragments.beforelogin.WelcomeFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.pojo.ProfileBean;

/**
 * The welcome tour after a sign-up, the first-time profile and subscription form, and the paid user's way past it.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTourTest {

    /**
     * Used both to sign up and by logInAgain, so the later log-in finds the account created in the
     * test.
     */
    private static final String EMAIL = "jane@example.com";
    /**
     * Typed into both password fields so they match at sign-up.
     */
    private static final String PASSWORD = "secret1";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        // Clears owned subscriptions left from an earlier test, since the store's answer in each
        // test must come only from what that test sets.
        BillingProcessor.clearOwnedSubscriptions();
    }

    @Test
    public void afterSignUpTheTourLeadsToTheFormWhichSavesTheProfileOfAnUnpaidUser() throws Exception {
        LoginActivity login = signUpAndWalkTheTour();
        View form = openedForm(login);
        ((EditText) form.findViewById(R.id.profile_name)).setText("Jane");
        form.findViewById(R.id.gender_female).performClick();
        ((EditText) form.findViewById(R.id.profile_weight)).setText("130");
        // The height field opens a picker dialog; pressing done with its initial value gives the
        // "4.0 fts" height the server reports later.
        form.findViewById(R.id.profile_height).performClick();
        Dialog heightPicker = ShadowDialog.getLatestDialog();
        heightPicker.findViewById(R.id.done_btn).performClick();
        form.findViewById(R.id.fitness_intermediate).performClick();
        // an optional picture from the gallery
        File picture = new File(login.getCacheDir(), "me.jpeg");
        Files.copy(Paths.get("src/main/res/drawable/no_image.png"), picture.toPath());
        form.findViewById(R.id.change_profile_picture_layout).performClick();
        // The click is expected to start an ACTION_PICK intent; receiveResult then answers it with
        // RESULT_OK and the file's Uri, as a gallery would.
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the store answers the yearly plan unpaid: the user stays unsubscribed
        form.findViewById(R.id.subscribe_yearly_btn).performClick();
        idle();
        assertTrue(AppTestSupport.shows(login, "Not purchased!"));
        assertFalse(BaseActivity.isAlreadySubscibed);

        // Submitting moves on to PreparingDatabaseActivity only after the server has answered, so
        // the test waits for a started activity.
        form.findViewById(R.id.profile_submit_btn).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(PreparingDatabaseActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ProfileBean row = DatabaseAccessTables.getInstance(login).getUserProfile();
        assertEquals("Jane", row.getName());
        assertEquals("Female", row.getGender());
        assertEquals("Intermediate", DatabaseAccessTables.getInstance(login).getUserFitnessLevel());
        // The picture path is stored later than the navigation, so the test waits for it before
        // checking that the file exists.
        AppTestSupport.idleUntil(() -> DatabaseAccessTables.getInstance(login).getUserProfilePic() != null);
        assertTrue(new File(DatabaseAccessTables.getInstance(login).getUserProfilePic()).exists());

        // The server-side profile reflects the unpaid attempt: status "registered" and
        // subscribed_plan "0", with the uploaded image under /uploads/profile/.
        JsonObject profile = logInAgain().getAsJsonObject("user").getAsJsonObject("profile");
        assertEquals("Jane", profile.get("name").getAsString());
        assertEquals("Female", profile.get("gender").getAsString());
        assertEquals("130", profile.get("weight").getAsString());
        assertEquals("4.0 fts", profile.get("height").getAsString());
        assertEquals("Intermediate", profile.get("fitness_level").getAsString());
        assertEquals("registered", profile.get("status").getAsString());
        assertEquals("0", profile.get("subscribed_plan").getAsString());
        assertTrue(profile.get("image").getAsString().contains("/uploads/profile/"));
    }

    @Test
    public void aPlanPaidInTheStoreIsSavedWithTheProfile() throws Exception {
        LoginActivity login = signUpAndWalkTheTour();
        View form = openedForm(login);
        // Owned before the click, so the quarterly purchase succeeds, and the form moves on by
        // itself without submit being pressed.
        BillingProcessor.setOwnedSubscription("subscribe_quarterly");
        form.findViewById(R.id.subscribe_quarterly_btn).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(PreparingDatabaseActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        JsonObject profile = logInAgain().getAsJsonObject("user").getAsJsonObject("profile");
        // A paid plan is saved as subscribed_plan "1" with the product id as its name and
        // "quarterly" as its type.
        assertEquals("1", profile.get("subscribed_plan").getAsString());
        assertEquals("subscribe_quarterly", profile.get("subscription_plan_name").getAsString());
        assertEquals("quarterly", profile.get("subscription_plan_type").getAsString());
        // The start date must equal AppConstant.getDateString at test time, and the product id is
        // also kept in preferences.
        assertEquals(AppConstant.getDateString(), profile.get("startPlan_date").getAsString());
        assertEquals("subscribe_quarterly", SharedPreferenceHandler.getInstance().getSubscriptionId());
    }

    @Test
    public void aSubscribedUserIsTakenFromTheTourStraightToPreparingTheDatabase() {
        BillingProcessor.setOwnedSubscription("subscribe_yearly");
        // First-time status is set and the yearly subscription is owned before WelcomeActivity is
        // built.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(RuntimeEnvironment.getApplication())
                .setFirstTimeStatus(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("userEmail", EMAIL).putExtra("userName", "Jane");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        idle();
        // After one idle the store query has run and marked the user subscribed.
        assertTrue(BaseActivity.isAlreadySubscibed);
        TextView next = welcome.findViewById(R.id.next_btn);
        // Five clicks: four move through the pages, and the fifth, on the last page, leaves the
        // tour straight for PreparingDatabaseActivity, with no form in between.
        for (int page = 0; page < 5; page++) {
            next.performClick();
            idle();
        }
        assertEquals(PreparingDatabaseActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Leaving the tour records the welcome screen as seen.
        assertTrue(SharedPreferenceHandler.getInstance().getWelcomeScreenStatus());
    }

    /**
     * Signs up through LoginActivity's sign-up screen and pages through the tour to its last page.
     */
    private LoginActivity signUpAndWalkTheTour() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up screen is shown inside LoginActivity, so its fields are found on the
        // activity.
        login.findViewById(R.id.sign_up_btn).performClick();
        idle();
        ((EditText) login.findViewById(R.id.user_Name)).setText("Jane Doe");
        ((EditText) login.findViewById(R.id.user_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.editText_signUp_Phone)).setText("5550100");
        ((EditText) login.findViewById(R.id.user_password)).setText(PASSWORD);
        ((EditText) login.findViewById(R.id.confirm_password)).setText(PASSWORD);
        login.findViewById(R.id.register_user_button).performClick();
        // Registration goes through the server; the tour fragment appears once the reply is
        // handled, and one more idle lets its view settle.
        AppTestSupport.idleUntil(() -> fragment(login, WelcomeFragment.class) != null);
        idle();

        View tour = fragment(login, WelcomeFragment.class).getView();
        TextView next = tour.findViewById(R.id.next_btn);
        // Four Next clicks reach the last of five pages, where the button reads Done and skip is
        // hidden; the final click opens the form.
        for (int page = 1; page < 5; page++) {
            assertEquals("Next", next.getText().toString());
            next.performClick();
            idle();
        }
        assertEquals("Done", next.getText().toString());
        assertEquals(View.GONE, tour.findViewById(R.id.skip_btn).getVisibility());
        next.performClick();
        idle();
        return login;
    }

    private static View openedForm(FragmentActivity activity) {
        Fragment form = fragment(activity, SubscribeProfileFragment.class);
        // Fails with this message if the tour did not lead to the form.
        assertNotNull("the subscription and profile form is open", form);
        return form.getView();
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of the type the support manager holds, or null if there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * The user's next log-in, as the app's log-in screen sends it; answers the server's reply.
     */
    private static JsonObject logInAgain() throws Exception {
        // Built on AppConstant.httpClient, so it reaches the same server the app talks to.
        WebHelper api = new Retrofit.Builder().baseUrl("https://api.fitnessapp.example/api/")
                .client(AppConstant.httpClient.build()).build().create(WebHelper.class);
        JsonObject body = new JsonObject();
        body.addProperty("email", EMAIL);
        body.addProperty("password", PASSWORD);
        body.addProperty("os_type", "Android");
        body.addProperty("trainer_id", "589c3f1703a5e306ea8e3aef");
        body.addProperty("device_token", "");
        // With no converter factory added, the call's body is read as a raw ResponseBody and then
        // as a string.
        String reply = api.loginUser(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .execute().body().string();
        JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
        // The reply text is the failure message, so a refused log-in shows the server's reason.
        assertTrue(reply, json.get("success").getAsBoolean());
        return json;
    }
}
