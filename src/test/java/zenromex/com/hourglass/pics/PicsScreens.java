package zenromex.com.hourglass.pics;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.LoginResponseBean;

/**
 * What the progress-picture tests share: a user logged in as the log-in leaves them, the home with
 * its menu, server answers on the main thread as on a device, and the server's pictures.
 */
final class PicsScreens {

    static final String EMAIL = "pics@example.com";
    static final String PASSWORD = "secret123";
    static final String PICS_URL = "https://api.app.example/api/user/progress_pics";

    /**
     * This is set by logIn and read by every server call below, so logIn must run before any of
     * them.
     */
    static String token;

    private PicsScreens() {
    }

    /**
     * Registers the user on the server; the device holds the token, the log-in state and the user
     * row, as the log-in leaves them.
     */
    static void logIn() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Granting the camera permission lets the camera button go straight to the capture, with
        // no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The user is registered and logged in directly on the server, not through the app's
        // screens.
        post("https://api.workout-app.example/api/user/register",
                new JSONObject().put("name", "Pics User").put("email", EMAIL).put("password", PASSWORD));
        String login = post("https://api.fitnessapp.example/api/user/login",
                new JSONObject().put("email", EMAIL).put("password", PASSWORD)).toString();
        // The answer is parsed into the bean the app uses, so the user row is filled with the same
        // fields the app's own log-in would store.
        LoginResponseBean bean = new Gson().fromJson(login, LoginResponseBean.class);
        token = bean.getToken();
        DatabaseAccessTables.getInstance(app).openDB().fillUser(bean.getUser());
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(app)
                .setUserToken(token).setLoginStatus(true).setUserDetails("Pics User", EMAIL);
    }

    /** Forgets a picture handed back by the camera screen. */
    static void tearDown() {
        // CLICKED_IMAGE_PATH is static and would otherwise outlive the test.
        AppConstant.CLICKED_IMAGE_PATH = null;
    }

    /**
     * The home as PreparingDatabaseActivity opens it, with the progress pictures chosen in its menu.
     */
    static LoggedInActivity openGallery() throws Exception {
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class, homeIntent()).setup().get();
        AppTestSupport.choose(home, R.id.menu_progress_pics);
        return home;
    }

    /** The intent with which PreparingDatabaseActivity opens the home. */
    static Intent homeIntent() throws Exception {
        // The home is built from the very intent PreparingDatabaseActivity starts, so the tests
        // carry whatever extras it adds.
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        return shadowOf(preparing).getNextStartedActivity();
    }

    /** The gallery's grid once it shows this many pictures. */
    static RecyclerView grid(LoggedInActivity home, int count) throws InterruptedException {
        // This waits for an exact count. After an upload, waiting for 1 therefore does not pass on
        // an earlier grid that is still empty.
        AppTestSupport.idleUntil(() -> {
            RecyclerView grid = home.findViewById(R.id.gallery_recycler_grid_view);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == count;
        });
        return home.findViewById(R.id.gallery_recycler_grid_view);
    }

    /** The picture at the position of the grid, once laid out. */
    static View picture(RecyclerView grid, int position) throws InterruptedException {
        // A view holder exists only once its position has been laid out.
        AppTestSupport.idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gallery_image_icon);
    }

    /** Whether a text view in the window shows exactly this text. */
    static boolean shows(View view, String text) {
        // This is a depth-first search from the given view and stops at the first exact match.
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

    /** A small real JPEG. */
    static byte[] jpeg() throws Exception {
        // A 40x30 RGB image with one pixel set. ImageIO encodes it as JPEG, so the app and the
        // server get decodable bytes.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xFF0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Uploads a picture as another device of the user would. */
    static void uploadOnServer(String timeStamp) throws Exception {
        // The upload is a multipart form: "time_stamp" carries the key and "user_image" the file,
        // named after the time stamp.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("time_stamp", timeStamp)
                .addFormDataPart("user_image", timeStamp + ".jpeg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg()))
                .build();
        call(new Request.Builder().url(PICS_URL).header("token", token).post(body).build());
    }

    /** The user's pictures on the server: time stamp to URL. */
    static JSONObject serverPictures() throws Exception {
        // The server's list is keyed by time stamp, with the picture's URL as the value.
        return call(new Request.Builder().url(PICS_URL).header("token", token).build()).getJSONObject("progress_pics");
    }

    /** The user's profile on the server, as the next log-in gives it. */
    static JSONObject serverProfile() throws Exception {
        // The server gives back the profile only in a log-in answer, so a fresh log-in is how it
        // is read.
        return post("https://api.fitnessapp.example/api/user/login",
                new JSONObject().put("email", EMAIL).put("password", PASSWORD)).getJSONObject("user").getJSONObject("profile");
    }

    /** The bytes the server serves at the URL. */
    static byte[] download(String url) throws Exception {
        // try-with-resources closes the response even when reading the body throws.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        return call(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build());
    }

    private static JSONObject call(Request request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            // Every server answer must carry "success": true. Otherwise the test fails with the
            // whole answer; a body that is not JSON fails in the parse above.
            if (!answer.getBoolean("success")) {
                throw new AssertionError(answer.toString());
            }
            return answer;
        }
    }
}
