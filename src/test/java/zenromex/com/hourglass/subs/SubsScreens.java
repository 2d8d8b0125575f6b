package zenromex.com.hourglass.subs;

import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.nextScreen;
import static zenromex.com.hourglass.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.UserBean;

/**
 * What the subscription and program chooser tests share: a user logged in as the log-in leaves it,
 * the home it opens, waiting on the main looper, what the screens show, and the test's own calls to
 * the backend replacement.
 */
final class SubsScreens {

    static final String NAME = "Sam Subs";
    static final String EMAIL = "sam@example.com";
    static final String PASSWORD = "secret123";

    /**
     * Set by logInAndOpenHome. updateServerProfile sends it, so it only works after that log-in.
     */
    private static String token;

    private SubsScreens() {
    }

    /**
     * Registers the user on the server, leaves the device as a log-in does (user row, token,
     * details), lets PreparingDatabaseActivity fill the main plan, and returns the home it opens.
     */
    static LoggedInActivity logInAndOpenHome() throws Exception {
        JSONObject reg = post("https://api.workout-app.example/api/user/register",
                new JSONObject().put("name", NAME).put("email", EMAIL).put("password", PASSWORD));
        token = reg.getString("token");
        Application app = RuntimeEnvironment.getApplication();
        DatabaseAccessTables.getInstance(app).openDB()
                .fillUser(new Gson().fromJson(reg.getJSONObject("user").toString(), UserBean.class));
        // Preferences are initialised with the application before use. Welcome seen, token and
        // log-in status make the device look logged in.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(app).setWelcomeScreenStatus(true)
                .setUserToken(token).setLoginStatus(true).setUserDetails(NAME, EMAIL);
        // The home is built from the intent PreparingDatabaseActivity started, not directly.
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
        return Robolectric.buildActivity(LoggedInActivity.class, nextScreen(preparing)).setup().get();
    }

    /** The row at the position, scrolled to once the list holds that many rows, when laid out. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // Scrolling needs the row to exist, and findViewHolderForAdapterPosition stays null until
        // that row is laid out, so both waits are needed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run for a while, for answers that would change the screen. */
    static void settle() throws InterruptedException {
        // 40 rounds of 50 ms give 2 s of looper time. The 5 ms sleeps, 200 ms in all, let
        // background threads post their answers.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Whether the activity has started no other screen of the app (a permission request is not one). */
    static boolean startedNoScreen(Activity activity) {
        Intent intent;
        // Intents without a component, such as a permission request, are skipped. The queue is
        // emptied either way.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return false;
            }
        }
        return true;
    }

    /** The user's profile on the server, as a log-in on another device gets it. */
    static JSONObject serverProfile() throws Exception {
        // Returns user.profile from the log-in reply.
        return post("https://api.fitnessapp.example/api/user/login",
                new JSONObject().put("email", EMAIL).put("password", PASSWORD)).getJSONObject("user").getJSONObject("profile");
    }

    /** The test's own change to the user's profile on the server. */
    static void updateServerProfile(JSONObject profile) throws Exception {
        post("https://api.fitnessapp.example/api/user/update", new JSONObject().put("token", token).put("profile", profile));
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // try-with-resources closes the response; the body is read only once.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
