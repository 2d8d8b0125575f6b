package zenromex.com.hourglass.nutrition;

import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.AppTestSupport.idle;
import static zenromex.com.hourglass.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * What the nutrition tests share: a logged-in user, the logged-in home that starts the screens,
 * views and texts on
 * screen, and direct calls to the backend replacement for a test's own set-up and checks.
 */
final class NutritionScreens {

    /**
     * Base URL of the backend replacement. Paths passed to call() are appended to it.
     */
    static final String API = "https://api.fitnessapp.example/api/";

    private NutritionScreens() {
    }

    /** Registers the user on the server and stores the session as a log-in does; returns the token. */
    static String logIn(String name, String email, String password) throws Exception {
        // Registering returns the session token. It is stored as a log-in would store it, so the
        // screens see a logged-in user.
        JSONObject answer = call("POST", "user/register",
                new JSONObject().put("name", name).put("email", email).put("password", password), null);
        String token = answer.getString("token");
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(RuntimeEnvironment.getApplication())
                .setUserToken(token).setLoginStatus(true).setUserDetails(name, email);
        // The email is also written to this separate preference store, which some screens read.
        PreferenceConnector.writeString("user_email", email, RuntimeEnvironment.getApplication());
        return token;
    }

    /** The logged-in home as PreparingDatabaseActivity opens it, once the DB is filled. */
    static LoggedInActivity home() throws InterruptedException {
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
        // PreparingDatabaseActivity starts the home only after the DB is filled, so the test polls
        // for that start.
        waitFor(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        Intent intent = shadowOf(preparing).getNextStartedActivity();
        // The home is built from the Intent the preparing screen started, so it gets the same
        // extras.
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class, intent).setup().get();
        idle();
        return home;
    }

    /** Chooses the item of the home's menu and returns the Intent of the screen it starts. */
    static Intent fromMenu(LoggedInActivity home, int item) {
        click(home.findViewById(R.id.toolbar_menu));
        click(home.findViewById(item));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Calls the backend replacement directly; the token goes in a header. */
    static JSONObject call(String method, String path, JSONObject body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(API + path);
        // Without a token no header is sent, as in registering.
        if (token != null) {
            request.header("token", token);
        }
        // A GET goes without a body, since OkHttp rejects a body on GET.
        request.method(method, body == null ? null : RequestBody.create(MediaType.parse("application/json"), body.toString()));
        // The try block closes the response. A body that is not a JSON object throws here.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** The newest fragment of this class in the activity, or null. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Pending fragment transactions run first, so a fragment that was just added is found.
        idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Searching from the end returns the newest match when several are present.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
        }
        return null;
    }

    /** Lays the view out on a tall screen, as a frame would. */
    static void layout(View view) {
        // An exact 1080 × 4000 frame is tall enough for lists to bind rows such as all 7 days of a
        // week.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The row at this position of a list, after laying the list out. */
    static View row(RecyclerView list, int position) {
        layout(list);
        // Null for a position that has not been bound in the layout, which then throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the 2 s during which a tapped button stays disabled pass. */
    static void waitTwoSeconds() {
        // Moves the main looper's clock on by 2 s and runs the delayed tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The screen the activity started last. */
    static Intent nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether a text view in the activity's window shows a text containing this part. */
    static boolean showsPart(Activity activity, String part) {
        return showsPart(activity.getWindow().getDecorView(), part);
    }

    /**
     * A depth-first search over the view tree that stops at the first text containing the part.
     */
    private static boolean showsPart(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsPart(group.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
