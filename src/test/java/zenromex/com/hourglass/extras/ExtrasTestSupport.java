package zenromex.com.hourglass.extras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.pojo.RegisterResponseBean;

/**
 * What the extras tests share: the home of a user logged in on the backend replacement, its menu and the screen on top.
 */
final class ExtrasTestSupport {

    /**
     * Only static helpers are kept here, so the class is never instantiated.
     */
    private ExtrasTestSupport() {
    }

    /**
     * Registers a user, keeps the user and token as the sign-up does, lets PreparingDatabaseActivity fill the DB and
     * opens the home it starts.
     */
    static LoggedInActivity openHome() throws Exception {
        // The client comes from AppConstant.httpClient, so this call goes through the same client
        // setup as the app's own requests.
        WebHelper api = new Retrofit.Builder().baseUrl("https://api.workout-service.example/api/")
                .client(AppConstant.httpClient.build()).build().create(WebHelper.class);
        JSONObject body = new JSONObject().put("name", "Extras User").put("email", "extras@example.com")
                .put("password", "secret123");
        // A response body can be read only once, so it is kept as one string and parsed twice
        // below. On a failed registration Retrofit's body() is null and this throws.
        String answer = api.registerUser(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .execute().body().string();
        Application app = RuntimeEnvironment.getApplication();
        // The user row is written before PreparingDatabaseActivity is built, as the sign-up leaves
        // it.
        DatabaseAccessTables.getInstance(app)
                .fillUser(new Gson().fromJson(answer, RegisterResponseBean.class).getUser());
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(app)
                .setUserToken(new JSONObject(answer).getString("token")).setLoginStatus(true)
                .setUserDetails("Extras User", "extras@example.com");
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
        // Peeking waits without taking the intent, so getNextStartedActivity below still finds it.
        AppTestSupport.idleUntil(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        // The home gets the very intent the preparing screen started, extras included.
        return Robolectric.buildActivity(LoggedInActivity.class, shadowOf(preparing).getNextStartedActivity())
                .setup().get();
    }
}
