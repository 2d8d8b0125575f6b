/*
 * Logs a user in on the server, opens the home through PreparingDatabaseActivity and exercises the
 * download icon of today's workout. The shadow DownloadManager only records requests, so
 * completeDownloads plays the system's role. It copies each URL's content to the request's
 * destination and broadcasts ACTION_DOWNLOAD_COMPLETE with that id; the app answers by enqueuing
 * the next file. The tests then check the files in the folder, the completed-download JSON in
 * preferences, the notification and the icon resource. One test also starts the workout to see
 * that the first video is read from the downloaded folder.
 */
package zenromex.com.hourglass.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.fragments.afterlogin.ActiveCircuitFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.DownloadDialog;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.VideoViewSingleton;
import zenromex.com.hourglass.helper.WebHelper;

/**
 * Downloading today's workout videos from the home's download icon and playing them offline,
 * then deleting the download and declining it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadWorkoutTest {

    /**
     * Id of the day-1 workout; its videos are saved under Downloads/.Twl/ in a folder named after
     * it.
     */
    private static final String DAY_1 = "5a70d0d00000000000000001";
    /** Day 1's exercises that have a video: its circuits', its alternate circuit's, then their alternates'. */
    private static final List<String> DAY_1_FILES = Arrays.asList("5a70e0e00000000000000002.mp4",
            "5a70e0e00000000000000003.mp4", "5a70e0e00000000000000006.mp4", "5a70e0e00000000000000007.mp4",
            "5a70e0e00000000000000008.mp4", "5a70e0e00000000000000009.mp4", "5a70e0e0000000000000000e.mp4",
            "5a70e0e00000000000000001.mp4", "5a70e0e00000000000000005.mp4");

    private Application app;
    /**
     * Shadow of the system DownloadManager. Request ids are taken as 0 up to the count minus 1, in
     * enqueue order, both here and in completeDownloads.
     */
    private ShadowDownloadManager downloads;
    /**
     * Folder for day 1's videos; while it does not exist, nothing of the day is downloaded.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".Twl/" + DAY_1);
        // Every media source reports a length of 300 ms and no preparation delay, so the app's
        // players can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // The workout screen reads these static indexes. Values left by an earlier test would
        // carry into this one, so all three are set to 0.
        AppConstant.CURRENT_CIRCUIT = 0;
        AppConstant.CURRENT_SET = 0;
        AppConstant.CURRENT_EXERCISE = 0;
        // Logging in comes last, after the statics and the server are reset.
        logIn();
    }

    @Test
    public void confirmedDownloadFetchesEveryVideoOfTheDayAndTheWorkoutThenPlaysOffline() throws Exception {
        LoggedInActivity home = openHome();
        home.findViewById(R.id.next_workout_download1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_btn_ok).performClick();

        // The order is compared, not just the names, because each completion makes the app enqueue
        // the next file.
        assertEquals(DAY_1_FILES, completeDownloads());
        // File.list gives no defined order, so the folder's content is compared as sets.
        assertEquals(new TreeSet<>(DAY_1_FILES), new TreeSet<>(Arrays.asList(folder.list())));
        // After the last completion, the preferences hold a JSON array with the day's id.
        assertEquals("[\"" + DAY_1 + "\"]", prefs().getDownloadCompleteJson());
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1410);
        assertEquals("TrainWithCoach", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Day 1 Workout download completed!!", notice.extras.getString(Notification.EXTRA_TEXT));
        // Once complete, the home's icon is built from the check drawable.
        assertEquals(R.drawable.download_check_icon, icon(home));

        home.findViewById(R.id.start_workout_btn).performClick();
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // the exercise video reports a length, as a prepared player does
        shadowOf(VideoViewSingleton.getVideoView(workout)).setDuration(10000);
        workout.findViewById(R.id.confirm_start_workout_btn).performClick();
        // Polls in steps of 100 ms of looper time and fails once 8000 ms have passed without the
        // exercise fragment.
        for (int waited = 0; !shows(workout, ActiveCircuitFragment.class); waited += 100) {
            assertTrue("no exercise screen", waited < 8000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The first exercise plays the first downloaded file from the folder, not a network URL.
        assertEquals(new File(folder, DAY_1_FILES.get(0)).getAbsolutePath(),
                shadowOf(VideoViewSingleton.getVideoView(workout)).getVideoPath());
    }

    @Test
    public void deletingTheDownloadRemovesItsFolderAndTheIconReturns() throws Exception {
        LoggedInActivity home = openHome();
        home.findViewById(R.id.next_workout_download1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_btn_ok).performClick();
        completeDownloads();

        // A tap on a downloaded workout opens the delete dialog; declining leaves the folder in
        // place.
        home.findViewById(R.id.next_workout_download1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_delete_btn_deny).performClick();
        assertTrue(folder.exists());
        home.findViewById(R.id.next_workout_download1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_delete_btn_ok).performClick();
        assertFalse(folder.exists());
        // After deletion the stored value is an empty string, not an empty JSON array.
        assertEquals("", prefs().getDownloadCompleteJson());
        assertEquals(R.drawable.download_icon, icon(home));
        home.findViewById(R.id.next_workout_download1).performClick();
        // Once the download is gone, the icon offers the download dialog again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
    }

    @Test
    public void aFailedDownloadStartsNoOtherAndLeavesTheWorkoutNotDownloaded() throws Exception {
        LoggedInActivity home = openHome();
        home.findViewById(R.id.next_workout_download1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_btn_ok).performClick();
        // Request 0 is marked failed before its completion is broadcast with the same id.
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();

        // Still one request: a failure does not make the app enqueue the next file.
        assertEquals(1, downloads.getRequestCount());
        assertEquals("", prefs().getDownloadCompleteJson());
    }

    @Test
    public void decliningTheDownloadEnqueuesNothing() throws Exception {
        LoggedInActivity home = openHome();
        home.findViewById(R.id.next_workout_download1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.download_btn_deny).performClick();
        // Declining dismisses the dialog and enqueues nothing.
        assertFalse(dialog.isShowing());
        assertEquals(0, downloads.getRequestCount());
        assertFalse(folder.exists());
        assertEquals(R.drawable.download_icon, icon(home));
    }

    /**
     * Does the system's part for each request the app enqueues, in turn: fetches the URL from the
     * server into the request's destination and broadcasts the completion. Returns the file names.
     */
    private List<String> completeDownloads() throws Exception {
        List<String> names = new ArrayList<>();
        // The bound is read again on each pass, because the idle below lets the app enqueue the
        // next request. The loop ends when a completion enqueues nothing more.
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            // The destination is a file URI; getPath gives the path on disk.
            File file = new File(request.getDestination().getPath());
            // The content is fetched with java.net.URL, not through the app's OkHttp client.
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                // Files.copy without options fails if the file already exists, so each destination
                // must be new.
                Files.copy(in, file.toPath());
            }
            names.add(file.getName());
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // Running the looper lets the app's receiver handle this completion before the next
            // request is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return names;
    }

    /** A user registered on the server, with the token kept on the device as the log-in leaves it. */
    private void logIn() throws Exception {
        // Uses the app's shared OkHttp builder. execute() runs synchronously on the test thread,
        // so nothing has to wait for the main-looper dispatcher.
        WebHelper api = new Retrofit.Builder().baseUrl("https://api.workout-service.example/api/")
                .client(AppConstant.httpClient.build()).build().create(WebHelper.class);
        JSONObject body = new JSONObject().put("name", "Offline User").put("email", "offline@example.com").put("password", "secret123");
        JSONObject answer = new JSONObject(api.registerUser(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .execute().body().string());
        // Stores the token, log-in flag and details as a finished log-in leaves them, so the app
        // starts out logged in.
        prefs().setUserToken(answer.getString("token")).setLoginStatus(true).setUserDetails("Offline User", "offline@example.com");
    }

    /** The home as PreparingDatabaseActivity opens it after filling the DB, once today's workout is shown. */
    private LoggedInActivity openHome() throws Exception {
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
        // idleUntil waits in real time, because the server's answers arrive on OkHttp threads
        // before reaching the main looper.
        AppTestSupport.idleUntil(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class, shadowOf(preparing).getNextStartedActivity()).setup().get();
        // The home is returned only once it shows "Day 1", meaning today's workout has loaded.
        AppTestSupport.idleUntil(() -> "Day 1".equals(((TextView) home.findViewById(R.id.current_workout_text)).getText().toString()));
        return home;
    }

    private SharedPreferenceHandler prefs() {
        // Each call initialises the singleton with the app before reading or writing preferences.
        return SharedPreferenceHandler.getInstance().initializeAppSharedPreference(app);
    }

    private static int icon(LoggedInActivity home) {
        // getCreatedFromResId gives the drawable resource the image was built from, so icons
        // compare as R.drawable ids.
        return shadowOf(((ImageView) home.findViewById(R.id.next_workout_download1)).getDrawable()).getCreatedFromResId();
    }

    private static boolean shows(WorkoutActivity workout, Class<? extends Fragment> screen) {
        // True if any fragment in the manager is of this class, wherever it sits in the stack.
        return workout.getSupportFragmentManager().getFragments().stream().anyMatch(screen::isInstance);
    }
}
