/*
 * Opens ClockTimer the way the workout overview does, then drives it with WorkoutTestSupport's
 * advance, which moves virtual time. It reads players, where each buzzer sound shows up as an
 * entry, so an empty list means silence. pick sets a number picker as a user's scroll would,
 * including the listener call that updates the time text.
 */
package zenromex.com.hourglass.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.DAY_LOWER_UPPER;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.advance;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.players;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.startWorkout;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.top;

import android.content.Intent;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.ClockTimer;
import zenromex.com.hourglass.activity.WorkoutActivity;

/**
 * The clock timer opened from the workout overview.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockTimerTest {

    @Before
    public void setUp() throws Exception {
        WorkoutTestSupport.setUp();
    }

    @Test
    public void theTimerCountsDownThePickedMinutesAndSecondsAndSoundsTheBuzzerAtZero() {
        ClockTimer timer = openTimer();
        TextView time = timer.findViewById(R.id.textViewTime);
        // One minute and two seconds show as 01:02 before the timer starts.
        pick(timer, R.id.minute_number_picker, 1);
        pick(timer, R.id.seconds_number_picker, 2);
        assertEquals("01:02", time.getText().toString());

        // Starting turns the play button's label to Pause.
        timer.findViewById(R.id.relative_play_Pause).performClick();
        assertEquals("Pause", ((TextView) timer.findViewById(R.id.timer_in_btn)).getText().toString());
        // 30.5 s into 62 the display reads 00:32, and nothing has sounded yet.
        advance(30500);
        assertEquals("00:32", time.getText().toString());
        assertTrue(players.isEmpty());
        // A further 32 s brings the total to 62.5 s, past zero, so the display stops at 00:00.
        advance(32000);
        assertEquals("00:00", time.getText().toString());
        // one timer: the buzzer sounds once
        assertEquals(1, players.size());
    }

    @Test
    public void startingWithNothingPickedAsksForATimeAndStaysSilent() {
        ClockTimer timer = openTimer();
        timer.findViewById(R.id.relative_play_Pause).performClick();
        // Starting with both pickers at their initial values shows a toast instead of counting,
        // and nothing sounds over 3 s.
        advance(3000);
        assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        assertTrue(players.isEmpty());
    }

    private static ClockTimer openTimer() {
        WorkoutActivity activity = startWorkout(DAY_LOWER_UPPER);
        // The timer tile sits on the overview fragment on top of the workout; its click is
        // expected to start ClockTimer, which is then built from that intent.
        top(activity).getView().findViewById(R.id.relative_Timer).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClockTimer.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ClockTimer.class, intent).setup().get();
    }

    /** The user turns a picker's wheel to the value, which tells its listener. */
    private static void pick(ClockTimer timer, int picker, int value) {
        // setValueInternal is called by reflection; its true argument makes the picker notify its
        // change listener, as a scroll does.
        ReflectionHelpers.callInstanceMethod(timer.findViewById(picker), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }
}
