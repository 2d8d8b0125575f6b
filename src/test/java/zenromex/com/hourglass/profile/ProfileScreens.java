package zenromex.com.hourglass.profile;

import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.choose;
import static zenromex.com.hourglass.AppTestSupport.top;
import static zenromex.com.hourglass.AppTestSupport.waitFor;

import android.app.Application;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.fragments.afterlogin.UserProfileFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.UserBean;

/**
 * What the profile tests share: a user logged in as the log-in leaves it (token, user row, plans
 * in the DB), the home and its PROFILE screen,
 * the texts and dialogs shown, and direct calls to the backend replacement for set-up and checks.
 */
final class ProfileScreens {

    /**
     * The user registered fresh for each test; every server helper logs in with EMAIL and
     * PASSWORD.
     */
    static final String NAME = "Pat Profile";
    static final String EMAIL = "pat@example.com";
    static final String PASSWORD = "secret123";
    /**
     * The key the server profile uses for the active plan and for its "save_data_" entry.
     */
    static final String MAIN_PLAN = "58b5ced403e7e079550d2b22";

    private ProfileScreens() {
    }

    /**
     * Registers the user on the server and leaves the device as a log-in does: the user row from
     * the server's answer, the token and details in the preferences, then PreparingDatabaseActivity
     * filling the plans, and returns the home it opens.
     */
    static LoggedInActivity logInAndOpenHome() throws Exception {
        // The register answer holds both the user document and the token the device stores.
        JSONObject reg = post("https://api.workout-app.example/api/user/register",
                new JSONObject().put("name", NAME).put("email", EMAIL).put("password", PASSWORD));
        Application app = RuntimeEnvironment.getApplication();
        // The user row is filled from the server's answer, so its IDs match the server's.
        DatabaseAccessTables.getInstance(app).openDB()
                .fillUser(new Gson().fromJson(reg.getJSONObject("user").toString(), UserBean.class));
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(app).setWelcomeScreenStatus(true)
                .setUserToken(reg.getString("token")).setLoginStatus(true).setUserDetails(NAME, EMAIL);
        // PreparingDatabaseActivity fills the plans and then starts the home. That start is
        // awaited, and its intent is used to build the home.
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
        waitFor(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(LoggedInActivity.class, shadowOf(preparing).getNextStartedActivity()).setup().get();
    }

    /** Opens PROFILE from the home's menu. */
    static UserProfileFragment openProfile(LoggedInActivity home) throws InterruptedException {
        choose(home, R.id.menu_profile);
        waitFor(() -> top(home) instanceof UserProfileFragment);
        return (UserProfileFragment) top(home);
    }

    /**
     * The main plan's workout days, in plan order.
     */
    static ArrayList<WorkoutDaysBean> mainPlanDays() {
        return DatabaseAccessTables.getInstance(RuntimeEnvironment.getApplication()).getAllWorkoutDays(MAIN_PLAN);
    }

    /** The workout of a main plan day. */
    static String workoutOf(WorkoutDaysBean day) {
        // Only the first workout ID of the day is used.
        return AppConstant.getIDs(day.getWorkoutIDArray()).get(0);
    }

    /**
     * Progress as the workout screens leave it: the first day completed, the second skipped, the
     * fourth a favourite.
     */
    static void makeProgress() {
        DatabaseAccessTables db = DatabaseAccessTables.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<WorkoutDaysBean> days = mainPlanDays();
        // All three changes store this same completion text.
        String date = "Mon Mar 04 10:00:00 UTC 2024";
        db.updateWorkoutStatus(workoutOf(days.get(0)), 3);
        db.updateWorkoutCompletionDate(workoutOf(days.get(0)), date);
        db.updateWorkoutStatus(workoutOf(days.get(1)), 1);
        db.updateWorkoutCompletionDate(workoutOf(days.get(1)), date);
        // Favourites are keyed by plan, week and weekday rather than by workout ID.
        db.updateWorkoutFavouriteStatusWithDateWeekAndWeekDay(days.get(3).getWeek(), days.get(3).getWeekday(), MAIN_PLAN, "1", date);
    }

    /** The status of a workout in userWorkout. */
    static String statusOf(String workoutId) {
        return DatabaseAccessTables.getInstance(RuntimeEnvironment.getApplication()).getWorkout(workoutId).get(0).getStatus();
    }

    /** Logs in on the server as another device would; the answer holds the user. */
    static JSONObject logInOnServer(String password) throws Exception {
        return post("https://api.fitnessapp.example/api/user/login",
                new JSONObject().put("email", EMAIL).put("password", password));
    }

    /** The user's document on the server. */
    static JSONObject serverUser() throws Exception {
        // This logs in with PASSWORD, so it works only while PASSWORD is still the user's
        // password.
        return logInOnServer(PASSWORD).getJSONObject("user");
    }

    /** Posts JSON to the server and returns its JSON answer. */
    static JSONObject post(String url, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // The response is closed when the block ends. A body that is not JSON throws.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
