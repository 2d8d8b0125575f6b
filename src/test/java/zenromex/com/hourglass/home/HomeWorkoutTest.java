/*
 * Checks the home's card for today's workout and the list of next ones. Each test logs in, fills
 * the database through PreparingDatabaseActivity and opens the home, then waits with waitForToday
 * because the card fills in after the home opens. The first test expects Day 1 today with five
 * next workouts, a last_seen value in the server's profile and a start button that launches
 * WorkoutActivity with the workout's extras. The second skips today's workout and expects it
 * stored as skipped, with Day 2 now today and four next ones. The third marks every workout with
 * status 3 before opening and expects Day 3 with no next workouts and no skip button.
 */
package zenromex.com.hourglass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutBean;

/**
 * Today's workout, the next ones and the last-seen sync; skipping today's workout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkoutTest {

    /**
     * The database key getWorkout looks up for the Day 1 entry; it differs from the id the start
     * button passes to WorkoutActivity.
     */
    private static final String DAY_1_WORKOUT = "5a70a0a00000000000000001";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        HomeTestSupport.logIn();
    }

    private static String text(LoggedInActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void waitForToday(LoggedInActivity home, String label) throws InterruptedException {
        // Polls the label because it is filled in on the main thread after the home opens.
        AppTestSupport.idleUntil(() -> label.equals(text(home, R.id.current_workout_text)));
    }

    @Test
    public void homeShowsTodaysWorkoutTheNextOnesAndRecordsLastSeen() throws Exception {
        LoggedInActivity home = HomeTestSupport.openHome(HomeTestSupport.prepareDatabase()).get();
        waitForToday(home, "Day 1");
        assertEquals("Legs | Glutes | Arms | Core | Strength | Full body | 20 mins", text(home, R.id.current_circuit_text));
        RecyclerView next = home.findViewById(R.id.next_workout_list_area);
        AppTestSupport.idleUntil(() -> next.getAdapter() != null);
        // Five workouts follow today's, listed in order starting with Day 2.
        assertEquals(5, next.getAdapter().getItemCount());
        TextView firstNext = HomeTestSupport.row(next, 0).findViewById(R.id.workout_label_text);
        assertEquals("Day 2", firstNext.getText().toString());
        // Polls the server until the profile has last_seen; the lambda cannot throw checked
        // exceptions, so a failed request is wrapped in AssertionError, which ends the wait as a
        // failure.
        AppTestSupport.idleUntil(() -> {
            try {
                return HomeTestSupport.serverProfile().has("last_seen");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        home.findViewById(R.id.start_workout_btn).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5a70d0d00000000000000001", started.getStringExtra("id"));
        assertEquals("Day 1", started.getStringExtra("workout"));
        assertEquals("Lower Body Circuit | Upper Body Circuit", started.getStringExtra("circuits"));
        assertEquals("Strength | Full body", started.getStringExtra("description"));
    }

    @Test
    public void skipMarksTodaysWorkoutSkippedAndTheNextBecomesToday() throws Exception {
        LoggedInActivity home = HomeTestSupport.openHome(HomeTestSupport.prepareDatabase()).get();
        waitForToday(home, "Day 1");
        home.findViewById(R.id.skip_workout_text_btn).performClick();
        waitForToday(home, "Day 2");
        WorkoutBean skipped = DatabaseAccessTables.getInstance(home).getWorkout(DAY_1_WORKOUT).get(0);
        // A skip stores status "1" and a non-empty completion date on the skipped workout.
        assertEquals("1", skipped.getStatus());
        assertFalse(skipped.getCompleteDate().isEmpty());
        RecyclerView next = home.findViewById(R.id.next_workout_list_area);
        // With Day 2 now today, the next list shrinks from five to four.
        AppTestSupport.idleUntil(() -> next.getAdapter().getItemCount() == 4);
    }

    @Test
    public void whenEveryWorkoutIsDoneTheLastStaysWithoutSkip() throws Exception {
        Intent homeIntent = HomeTestSupport.prepareDatabase();
        DatabaseAccessTables db = DatabaseAccessTables.getInstance(RuntimeEnvironment.getApplication());
        for (WorkoutBean workout : db.getAllWorkouts()) {
            // Statuses are set before the home opens, so the home reads them when it builds its
            // card and list.
            db.updateWorkoutStatus(workout.getID(), 3);
        }
        LoggedInActivity home = HomeTestSupport.openHome(homeIntent).get();
        // With every workout done, the last one, Day 3, stays as today's.
        waitForToday(home, "Day 3");
        RecyclerView next = home.findViewById(R.id.next_workout_list_area);
        AppTestSupport.idleUntil(() -> next.getAdapter() != null);
        assertEquals(0, next.getAdapter().getItemCount());
        // Nothing is left to skip, so the skip button is gone while the start button is still
        // shown.
        assertEquals(View.GONE, home.findViewById(R.id.skip_workout_text_btn).getVisibility());
        assertTrue(home.findViewById(R.id.start_workout_btn).isShown());
    }
}
