package zenromex.com.hourglass.workout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.fragments.afterlogin.WorkoutFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FillDBService;
import zenromex.com.hourglass.helper.VideoViewSingleton;

/**
 * What the workout tests share: the DB filled from the backend replacement's main plan, the home
 * built first, WorkoutActivity started with the extras the home puts, the clock and the screens.
 */
final class WorkoutTestSupport {

    /** Workout days of the main plan (stubs/server/data/plans/58b5ced403e7e079550d2b22.json). */
    static final String DAY_LOWER_UPPER = "5a70d0d00000000000000001";
    static final String DAY_CORE_SPRINTS = "5a70d0d00000000000000002";
    static final String DAY_TABATA = "5a70d0d00000000000000003";

    /** Every sound and video player that the app makes in a test. */
    static final List<android.media.MediaPlayer> players = new ArrayList<>();

    private WorkoutTestSupport() {
    }

    /**
     * Resets the app and the workout's process-wide counters, gives every sound a 300 ms length
     * and fills the DB from the main plan, as PreparingDatabaseActivity does.
     */
    static void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        // The workout's state lives in static fields that survive from one test to the next in the
        // same process, so each test starts again at circuit, set and exercise 0.
        AppConstant.CURRENT_CIRCUIT = 0;
        AppConstant.CURRENT_SET = 0;
        AppConstant.CURRENT_EXERCISE = 0;
        AppConstant.CURRENT_CIRCUIT_BEAN = null;
        AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP = null;
        AppConstant.ExerciseIDs = null;
        AppConstant.isWorkoutCompleted = false;
        AppConstant.IsAppInMuteMode = false;
        WorkoutFragment.lstManageCircuitFlow = new ArrayList<>();
        players.clear();
        // Every data source reports 300 ms and no preparation delay, so a sound ends once the
        // clock advances 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Records every player the app creates, in order, so a test can find the sounds and videos
        // it started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        Application app = RuntimeEnvironment.getApplication();
        // A relative path, resolved against the working directory, so the tests must run where
        // stubs/ sits.
        String plan = new String(Files.readAllBytes(Paths.get("stubs/server/data/plans/58b5ced403e7e079550d2b22.json")),
                StandardCharsets.UTF_8);
        AtomicBoolean filled = new AtomicBoolean();
        new FillDBService(app).execute(new Object[]{app, (zenromex.com.hourglass.helper.FillDBInteractor) () -> filled.set(true), plan});
        // The fill ends in the interactor's callback, not when execute returns; waiting for it
        // means every row is in before any activity reads the DB.
        AppTestSupport.idleUntil(filled::get);
    }

    /**
     * The home is created first, as the app does (WorkoutActivity reads its static toolbar), then
     * WorkoutActivity is started with the extras that WorkoutFragment's start button puts.
     */
    static WorkoutActivity startWorkout(String workoutDayId) {
        Robolectric.buildActivity(LoggedInActivity.class).setup();
        DatabaseAccessTables db = db();
        WorkoutDaysBean day = db.getWorkoutDays(workoutDayId).get(0);
        StringBuilder circuits = new StringBuilder();
        for (CircuitBean circuit : db.getCiruits(AppConstant.getIDs(workout(workoutDayId).getCircuitIDArray()))) {
            // Labels joined with " | " and no leading separator, e.g. circuits A and B give "A |
            // B".
            circuits.append(circuits.length() == 0 ? "" : " | ").append(circuit.getLabel());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutActivity.class);
        intent.putExtra("id", workoutDayId);
        intent.putExtra("workout", day.getLabel());
        intent.putExtra("circuits", circuits.toString());
        intent.putExtra("description", day.getDescription());
        WorkoutActivity activity = Robolectric.buildActivity(WorkoutActivity.class, intent).setup().get();
        // the exercise video reports a length, as a prepared player does
        shadowOf(VideoViewSingleton.getVideoView(activity)).setDuration(10000);
        return activity;
    }

    static DatabaseAccessTables db() {
        return DatabaseAccessTables.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The workout (userWorkout row) of a workout day. */
    static WorkoutBean workout(String workoutDayId) {
        WorkoutDaysBean day = db().getWorkoutDays(workoutDayId).get(0);
        // Only the first workout id of the day is used.
        return db().getWorkout(AppConstant.getIDs(day.getWorkoutIDArray()).get(0)).get(0);
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen on top: the last fragment added to the workout's container. */
    static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            // A fragment added without a container has id 0 and is no screen, so it is passed
            // over.
            if (fragments.get(i).getId() != 0) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Advances the clock in small steps until the screen on top is of the given class. */
    static <T extends Fragment> T advanceUntil(FragmentActivity activity, Class<T> screen, long maxMillis) {
        // The screen is checked before each 100 ms step, so with maxMillis 1000 it is checked at
        // 0, 100, … 1000 ms, and one that appears between two checks is found up to 100 ms late.
        for (long spent = 0; spent <= maxMillis; spent += 100) {
            Fragment fragment = top(activity);
            if (screen.isInstance(fragment)) {
                return screen.cast(fragment);
            }
            advance(100);
        }
        throw new AssertionError("expected " + screen.getSimpleName() + " on top, found " + top(activity));
    }

    static String text(Fragment fragment, int id) {
        // Throws if the fragment has no view yet, or the id is missing or not a TextView.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views under a view. */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown hides its whole subtree, so its children are skipped even when
        // they are VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too, in depth-first order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
