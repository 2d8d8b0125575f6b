package zenromex.com.hourglass.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;

/**
 * What the home tests share: a user logged in on the backend replacement, the DB filled by
 * PreparingDatabaseActivity, and the home it opens.
 */
final class HomeTestSupport {

    /**
     * logIn registers with these and serverProfile logs in with the same, so they must stay in
     * step.
     */
    static final String EMAIL = "home@example.com";
    static final String PASSWORD = "secret123";

    private HomeTestSupport() {
    }

    /**
     * This is built on each call, with the app's client setup from AppConstant.httpClient.
     */
    private static WebHelper api() {
        return new Retrofit.Builder().baseUrl("https://api.workout-service.example/api/")
                .client(AppConstant.httpClient.build()).build().create(WebHelper.class);
    }

    private static RequestBody json(JSONObject body) {
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    /**
     * Registers the user and keeps the token on the device, as the log-in leaves it.
     */
    static void logIn() throws Exception {
        JSONObject body = new JSONObject().put("name", "Home User").put("email", EMAIL).put("password", PASSWORD);
        // Retrofit's body() is null for a failed response, so a failed registration throws here.
        JSONObject answer = new JSONObject(api().registerUser(json(body)).execute().body().string());
        Application app = RuntimeEnvironment.getApplication();
        // Unlike ExtrasTestSupport.openHome, no user row is written to the DB here.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(app)
                .setUserToken(answer.getString("token")).setLoginStatus(true).setUserDetails("Home User", EMAIL);
    }

    /**
     * The user's profile as the server gives it at the next log-in.
     */
    static JSONObject serverProfile() throws Exception {
        JSONObject body = new JSONObject().put("email", EMAIL).put("password", PASSWORD);
        JSONObject answer = new JSONObject(api().loginUser(json(body)).execute().body().string());
        // This throws JSONException if the answer has no user or no profile.
        return answer.getJSONObject("user").getJSONObject("profile");
    }

    /**
     * Keeps a sub-plan as the user's chosen plan, as the program chooser stores it.
     */
    static void choosePlan(String id, String label) throws Exception {
        // The plan is stored as a JSON string holding _id, label and type "plan".
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(RuntimeEnvironment.getApplication())
                .setUserplan(new JSONObject().put("_id", id).put("label", label).put("type", "plan").toString());
    }

    /**
     * Runs PreparingDatabaseActivity against the server until it opens the home, and returns that intent.
     */
    static Intent prepareDatabase() throws Exception {
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
        // Peeking waits without taking the intent, and the next line then takes it.
        AppTestSupport.idleUntil(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        return shadowOf(preparing).getNextStartedActivity();
    }

    static ActivityController<LoggedInActivity> openHome(Intent intent) {
        // The controller is returned so that callers can drive the lifecycle further, or call get
        // for the activity.
        return Robolectric.buildActivity(LoggedInActivity.class, intent).setup();
    }

    /**
     * The row at the position, once the list has laid it out.
     */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition is null until the list has laid out that row.
        AppTestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
