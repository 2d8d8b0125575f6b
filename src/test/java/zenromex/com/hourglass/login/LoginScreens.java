package zenromex.com.hourglass.login;

import static zenromex.com.hourglass.AppTestSupport.idle;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zenromex.com.hourglass.activity.LoginActivity;

/**
 * What the login tests share: LoginActivity started as SplashActivity starts it,
 * the screen on top, the texts shown, and
 * direct calls to the backend replacement for a test's own set-up and checks.
 */
final class LoginScreens {

    private LoginScreens() {
    }

    /**
     * LoginActivity as SplashActivity opens it, with its first screen up.
     */
    static ActivityController<LoginActivity> start() {
        // The same explicit intent SplashActivity would send, with no extras.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LoginActivity.class);
        // setup() creates, starts and resumes the activity; the idle then lets its first fragment
        // be added.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The fragment on top of LoginActivity's screen: the last one added. */
    static Fragment top(FragmentActivity activity) {
        // Pending fragment transactions run first, or the list may miss the screen just opened.
        idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // An empty list throws here.
        return fragments.get(fragments.size() - 1);
    }

    static <T extends View> T view(Fragment fragment, int id) {
        // requireView throws for a fragment whose view isn't created.
        return fragment.requireView().findViewById(id);
    }

    static void type(Fragment fragment, int id, String text) {
        ((EditText) view(fragment, id)).setText(text);
    }

    /** Registers a user on the server, as another device would. */
    static void signUpOnServer(String name, String email, String password) throws Exception {
        JSONObject answer = post("https://api.workout-app.example/api/user/register",
                new JSONObject().put("name", name).put("email", email).put("password", password));
        // A refused sign-up stops the test's set-up with the server's answer as the message.
        if (!answer.getBoolean("success")) {
            throw new AssertionError(answer.toString());
        }
    }

    /** Posts JSON to the server and returns its JSON answer. */
    static JSONObject post(String url, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // The body is read whole, and the response is closed when the block ends.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
