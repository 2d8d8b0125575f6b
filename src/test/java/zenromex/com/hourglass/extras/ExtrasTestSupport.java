package zenromex.com.hourglass.extras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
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

    private ExtrasTestSupport() {
    }

    /**
     * Registers a user, keeps the user and token as the sign-up does, lets PreparingDatabaseActivity fill the DB and
     * opens the home it starts.
     */
    static LoggedInActivity openHome() throws Exception {
        WebHelper api = new Retrofit.Builder().baseUrl("https://api.workout-service.example/api/")
                .client(AppConstant.httpClient.build()).build().create(WebHelper.class);
        JSONObject body = new JSONObject().put("name", "Extras User").put("email", "extras@example.com")
                .put("password", "secret123");
        String answer = api.registerUser(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .execute().body().string();
        Application app = RuntimeEnvironment.getApplication();
        DatabaseAccessTables.getInstance(app)
                .fillUser(new Gson().fromJson(answer, RegisterResponseBean.class).getUser());
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(app)
                .setUserToken(new JSONObject(answer).getString("token")).setLoginStatus(true)
                .setUserDetails("Extras User", "extras@example.com");
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(LoggedInActivity.class, shadowOf(preparing).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Opens the menu and taps the item.
     */
    static void choose(LoggedInActivity home, int item) {
        home.findViewById(R.id.toolbar_menu).performClick();
        home.findViewById(item).performClick();
    }

    /**
     * The screen on top of the home once the pending transactions have run.
     */
    static Fragment top(LoggedInActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.logged_in_fragment_container);
    }

    /**
     * Whether a text view of the activity's window shows the text (a snackbar's, for one).
     */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
