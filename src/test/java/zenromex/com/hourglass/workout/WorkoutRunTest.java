/*
 * Each test starts WorkoutActivity through WorkoutTestSupport.startWorkout with a workout id, then
 * moves the main looper's clock with advance and advanceUntil and reads the screen on top with top
 * and text. advanceUntil returns the screen of the given class once it is on top, and its number
 * bounds the wait. Sounds are counted through WorkoutTestSupport.players, the MediaPlayers made so
 * far. Leaving and returning to the app is played by calling Activity's performPause and
 * performResume by reflection. The exercise video view is shared through VideoViewSingleton, and
 * videoStartsRendering sends its rendering-start info by hand before a test counts exercise time.
 * Stored workout state is read back with workout(id).
 */
package zenromex.com.hourglass.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.DAY_CORE_SPRINTS;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.DAY_LOWER_UPPER;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.DAY_TABATA;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.advance;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.advanceUntil;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.shownTexts;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.startWorkout;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.text;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.top;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.workout;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.fragments.afterlogin.ActiveCircuitFragment;
import zenromex.com.hourglass.fragments.afterlogin.CircuitCompletedFragment;
import zenromex.com.hourglass.fragments.afterlogin.HiitCircuitFragment;
import zenromex.com.hourglass.fragments.afterlogin.RestTimeFragment;
import zenromex.com.hourglass.fragments.afterlogin.RestWhenCircuitStartFragment;
import zenromex.com.hourglass.fragments.afterlogin.StartWorkoutFragment;
import zenromex.com.hourglass.fragments.afterlogin.WorkoutCompletedFragment;
import zenromex.com.hourglass.helper.BackPressDialog;
import zenromex.com.hourglass.helper.VideoDialog;
import zenromex.com.hourglass.helper.VideoViewSingleton;

/**
 * Running a workout from WorkoutActivity as the home starts it, then its timer, skip and
 * back-press branches.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRunTest {

    @Before
    public void setUp() throws Exception {
        WorkoutTestSupport.setUp();
    }

    @Test
    public void todaysWorkoutRunsItsCircuitsAndSprintsByTheTimersToTheCompletedScreen() {
        WorkoutActivity activity = startWorkout(DAY_CORE_SPRINTS);
        StartWorkoutFragment overview = (StartWorkoutFragment) top(activity);
        // The overview lists both circuits of the day by name.
        assertTrue(shownTexts(overview.getView()).containsAll(java.util.Arrays.asList("Core Circuit", "Hill Sprints")));
        // the circuit header opens its exercise list
        firstPage(overview, 0).performClick();
        advance(300);
        assertTrue(shownTexts(overview.getView()).containsAll(java.util.Arrays.asList("Plank", "Bicycle Crunch")));
        // an exercise of the list plays its video in a dialog
        ViewGroup plankRow = (ViewGroup) ((ViewGroup) overview.getView().findViewWithTag("exercise_recycler_0")).getChildAt(0);
        ViewPager plankPages = plankRow.findViewById(R.id.alternate_exercise_view_pager);
        // The row's pager shows the current variant of the exercise, and tapping that page opens
        // the video dialog.
        plankPages.getChildAt(plankPages.getCurrentItem()).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video instanceof VideoDialog);
        assertEquals("Plank", ((android.widget.TextView) video.findViewById(R.id.video_dialog_title)).getText().toString());
        assertEquals("https://api.workouts.example/uploads/workouts/clip.mp4",
                shadowOf((VideoView) video.findViewById(R.id.video_dialog_view)).getVideoPath());
        // Dismissed so that later lookups of the latest dialog do not see this one.
        video.dismiss();

        overview.getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        RestWhenCircuitStartFragment getReady = advanceUntil(activity, RestWhenCircuitStartFragment.class, 500);
        assertEquals("GET READY", text(getReady, R.id.rest_text));
        assertEquals("Plank", text(getReady, R.id.next_exercise_label_text));

        // The circuit has two sets, and each set runs Plank and then Bicycle Crunch.
        for (int set = 1; set <= 2; set++) {
            ActiveCircuitFragment plank = advanceUntil(activity, ActiveCircuitFragment.class, 5000);
            assertEquals("Core Circuit", text(plank, R.id.circuit_header_text));
            assertEquals("SET " + set + " OF 2", text(plank, R.id.circuit_header_set_Count));
            assertEquals("Plank", text(plank, R.id.active_exercise_name_label));
            assertEquals("REMAINING TIME", text(plank, R.id.rep_label));
            // Plank is timed and starts at 5 seconds. After rendering starts and 2100 ms pass, the
            // count must be between 1 and 3, a loose range that allows a tick to start late.
            assertEquals("5", text(plank, R.id.total_rep_text));
            videoStartsRendering(activity);
            advance(2100);
            int secondsLeft = Integer.parseInt(text(plank, R.id.total_rep_text));
            assertTrue(secondsLeft > 0 && secondsLeft < 4);

            RestTimeFragment rest = advanceUntil(activity, RestTimeFragment.class, 6000);
            assertTrue(text(rest, R.id.next_exercise_label_text).startsWith("Bicycle Crunch\n12 REPS"));
            ActiveCircuitFragment crunch = advanceUntil(activity, ActiveCircuitFragment.class, 5000);
            assertEquals("Bicycle Crunch", text(crunch, R.id.active_exercise_name_label));
            // The crunch is counted in reps (12) and not in time, so next_btn ends it.
            assertEquals("12", text(crunch, R.id.total_rep_text));
            crunch.getView().findViewById(R.id.next_btn).performClick();
            // A rest follows the crunch only in set 1; after set 2 the circuit ends instead.
            if (set == 1) {
                advanceUntil(activity, RestTimeFragment.class, 2000);
            }
        }
        advanceUntil(activity, CircuitCompletedFragment.class, 3000);
        // After the completed screen, the overview comes back with its button reading "Next
        // Circuit".
        StartWorkoutFragment nextCircuit = advanceUntil(activity, StartWorkoutFragment.class, 6000);
        assertEquals("Next Circuit", text(nextCircuit, R.id.confirm_start_workout_btn));
        nextCircuit.getView().findViewById(R.id.confirm_start_workout_btn).performClick();

        RestWhenCircuitStartFragment sprintReady = advanceUntil(activity, RestWhenCircuitStartFragment.class, 500);
        assertEquals("High Knees", text(sprintReady, R.id.next_exercise_label_text));
        // start_circuit_btn skips the get-ready countdown.
        sprintReady.getView().findViewById(R.id.start_circuit_btn).performClick();
        HiitCircuitFragment highKnees = advanceUntil(activity, HiitCircuitFragment.class, 1000);
        // The header gives the sprint's position, 1 of 2, and the circuit name.
        assertEquals("1 OF 2 | Hill Sprints", text(highKnees, R.id.hiit_toolbar_header));
        assertEquals("High Knees", text(highKnees, R.id.sprint_exercise_name_label));
        advance(2100);
        // The sprint screen counts elapsed time upward and shows it in "mm : ss" form.
        assertEquals("00 : 01", text(highKnees, R.id.time_elapsed_text));
        advanceUntil(activity, RestTimeFragment.class, 3000);
        HiitCircuitFragment sprint = advanceUntil(activity, HiitCircuitFragment.class, 5000);
        assertEquals("Sprint", text(sprint, R.id.sprint_exercise_name_label));

        WorkoutCompletedFragment completed = advanceUntil(activity, WorkoutCompletedFragment.class, 12000);
        assertEquals("Day 2", text(completed, R.id.workout_completed_text));
        // The status becomes "3", the value these tests read as completed, and a complete date is
        // set.
        assertEquals("3", workout(DAY_CORE_SPRINTS).getStatus());
        assertNotEquals("", workout(DAY_CORE_SPRINTS).getCompleteDate());
    }

    @Test
    public void aTabataCircuitPlaysTheBuzzerThenTheStartSoundBeforeItsFirstExercise() {
        WorkoutActivity activity = startWorkout(DAY_TABATA);
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        advanceUntil(activity, RestWhenCircuitStartFragment.class, 500);
        boolean buzzerAlone = false;
        // Steps of 50 ms, at most 120 of them (6 s), run until the exercise screen is on top. The
        // loop records whether exactly one sound had started while the get-ready screen was still
        // shown.
        for (int step = 0; step < 120 && !(top(activity) instanceof ActiveCircuitFragment); step++) {
            advance(50);
            buzzerAlone |= sounds() == 1 && top(activity) instanceof RestWhenCircuitStartFragment;
        }
        assertTrue(buzzerAlone);
        // Two sounds in all: the buzzer first, then the start sound.
        assertEquals(2, sounds());
        ActiveCircuitFragment burpee = (ActiveCircuitFragment) top(activity);
        assertEquals("TABATA Burn", text(burpee, R.id.circuit_header_text));
        assertEquals("Burpee", text(burpee, R.id.active_exercise_name_label));
    }

    @Test
    public void aTapWhileTheTabataSoundsPlayAfterTheCountdownEndsStartsThemNoSecondTime() {
        WorkoutActivity activity = startWorkout(DAY_TABATA);
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        RestWhenCircuitStartFragment getReady = advanceUntil(activity, RestWhenCircuitStartFragment.class, 500);
        // the countdown ends by itself and the buzzer plays
        waitForTheNextSound();
        // The tap comes while the buzzer plays, after the countdown has already ended.
        getReady.getView().findViewById(R.id.root_layout).performClick();
        advanceUntil(activity, ActiveCircuitFragment.class, 1000);
        advance(700);
        // After 700 ms more there are still two sounds, so the tap did not start the pair again.
        assertEquals(2, sounds());
    }

    @Test
    public void leavingTheAppDuringTheTabataBuzzerHoldsTheExerciseUntilATapOnReturn() {
        WorkoutActivity activity = startWorkout(DAY_TABATA);
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        RestWhenCircuitStartFragment getReady = advanceUntil(activity, RestWhenCircuitStartFragment.class, 500);
        // The app is left during the first sound, the buzzer, and the screen must stay on top
        // throughout.
        leaveWhenASoundStarts(activity, getReady);
        // the start sound did not follow the buzzer
        assertEquals(1, sounds());
        // After the return, only the tap moves on to the first exercise.
        getReady.getView().findViewById(R.id.root_layout).performClick();
        assertEquals("Burpee", text(advanceUntil(activity, ActiveCircuitFragment.class, 1000), R.id.active_exercise_name_label));
    }

    @Test
    public void leavingTheAppWhileTheSoundsAtTheEndOfAnExerciseOrARestPlayHoldsTheNextScreenUntilNext() {
        WorkoutActivity activity = startWorkout(DAY_CORE_SPRINTS);
        ActiveCircuitFragment plank = plankPlaying(activity);
        leaveWhenASoundStarts(activity, plank);
        // After leaving during Plank's end sounds, the next screen comes only after next_btn is
        // pressed.
        plank.getView().findViewById(R.id.next_btn).performClick();
        RestTimeFragment rest = advanceUntil(activity, RestTimeFragment.class, 3000);
        leaveWhenASoundStarts(activity, rest);
        rest.getView().findViewById(R.id.next_btn).performClick();
        assertEquals("Bicycle Crunch", text(advanceUntil(activity, ActiveCircuitFragment.class, 3000), R.id.active_exercise_name_label));
    }

    @Test
    public void leavingTheAppWhileTheBuzzerAtTheEndOfASprintPlaysHoldsTheNextScreenUntilNext() {
        // In this workout the get-ready screen leads straight to a sprint screen.
        WorkoutActivity activity = startWorkout("5a70d0d00000000000000004");
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        advanceUntil(activity, RestWhenCircuitStartFragment.class, 500).getView().findViewById(R.id.start_circuit_btn).performClick();
        HiitCircuitFragment sprint = advanceUntil(activity, HiitCircuitFragment.class, 1000);
        leaveWhenASoundStarts(activity, sprint);
        sprint.getView().findViewById(R.id.next_btn).performClick();
        advanceUntil(activity, RestTimeFragment.class, 3000);
    }

    @Test
    public void choosingAnAlternateCircuitOrExerciseShowsTheAlternate() {
        WorkoutActivity activity = startWorkout(DAY_LOWER_UPPER);
        StartWorkoutFragment overview = (StartWorkoutFragment) top(activity);
        firstPage(overview, 0).performClick();
        advance(300);
        assertTrue(shownTexts(overview.getView()).contains("Chair Squat"));

        // the exercise screen's alternate tab
        overview.getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        ActiveCircuitFragment squat = advanceUntil(activity, ActiveCircuitFragment.class, 5000);
        assertEquals("Squat", text(squat, R.id.active_exercise_name_label));
        // Tags "exercise_tab_0" and "exercise_tab_1" switch between the exercise and its
        // alternate, and the alternate has its own reps (8).
        squat.getView().findViewWithTag("exercise_tab_1").performClick();
        assertEquals("Chair Squat", text(squat, R.id.active_exercise_name_label));
        assertEquals("8", text(squat, R.id.total_rep_text));
        squat.getView().findViewWithTag("exercise_tab_0").performClick();
        assertEquals("Squat", text(squat, R.id.active_exercise_name_label));

        // the overview's alternate circuit page
        activity.onBackPressed();
        // one_by_one_back_btn steps back one screen, which from the first exercise is the
        // overview.
        ShadowDialog.getLatestDialog().findViewById(R.id.one_by_one_back_btn).performClick();
        overview = advanceUntil(activity, StartWorkoutFragment.class, 1000);
        ((ViewPager) overview.getView().findViewWithTag("exercise_pager_0")).setCurrentItem(1);
        advance(300);
        overview.getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        RestWhenCircuitStartFragment getReady = advanceUntil(activity, RestWhenCircuitStartFragment.class, 500);
        // The alternate circuit begins with Bicycle Crunch, and its header names the alternate.
        assertEquals("Bicycle Crunch", text(getReady, R.id.next_exercise_label_text));
        ActiveCircuitFragment alternate = advanceUntil(activity, ActiveCircuitFragment.class, 5000);
        assertEquals("Lower Body Circuit (No Equipment)", text(alternate, R.id.circuit_header_text));
    }

    @Test
    public void aTapSkipsTheCountdownTheVideoTapPausesTheExerciseTimerAndNextSkipsTheRest() {
        WorkoutActivity activity = startWorkout(DAY_CORE_SPRINTS);
        ActiveCircuitFragment plank = plankPlaying(activity);
        View video = plank.getView().findViewById(R.id.video_operation_view);
        // A tap on the video pauses the exercise timer and shows the play icon.
        video.performClick();
        String paused = text(plank, R.id.total_rep_text);
        assertEquals(View.VISIBLE, plank.getView().findViewById(R.id.play_icon).getVisibility());
        advance(3000);
        assertEquals(paused, text(plank, R.id.total_rep_text));
        video.performClick();
        advance(1100);
        // After resuming, 1100 ms take exactly one second off; for example, a paused "4" becomes
        // "3".
        assertEquals(Integer.parseInt(paused) - 1, Integer.parseInt(text(plank, R.id.total_rep_text)));

        RestTimeFragment rest = advanceUntil(activity, RestTimeFragment.class, 6000);
        rest.getView().findViewById(R.id.next_btn).performClick();
        // only the buzzer and start sounds are left of the rest
        ActiveCircuitFragment crunch = advanceUntil(activity, ActiveCircuitFragment.class, 700);
        assertEquals("Bicycle Crunch", text(crunch, R.id.active_exercise_name_label));
    }

    @Test
    public void leavingTheAppDuringAnExercisePlaysItsVideoOnWhenBack() {
        WorkoutActivity activity = startWorkout(DAY_CORE_SPRINTS);
        ActiveCircuitFragment plank = plankPlaying(activity);

        // another app comes in front and leaves again
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        // Calls Activity's performResume, which takes a flag and a reason string, as a return from
        // another app.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        // The shared video view plays again and its play icon is hidden.
        assertTrue(VideoViewSingleton.getVideoView(activity).isPlaying());
        assertEquals(View.GONE, plank.getView().findViewById(R.id.play_icon).getVisibility());
    }

    @Test
    public void backDuringAnExerciseAsksWhereToGoAndStopsItsTimerAndVideo() {
        WorkoutActivity activity = startWorkout(DAY_CORE_SPRINTS);
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        ActiveCircuitFragment plank = advanceUntil(activity, ActiveCircuitFragment.class, 5000);
        videoStartsRendering(activity);
        // The timer has run for over a second before Back is pressed.
        advance(1100);

        activity.onBackPressed();
        advance(100);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof BackPressDialog);
        // Back stops the shared video view, and the remaining time stays frozen for 3 seconds.
        assertEquals(ShadowVideoView.STOP, shadowOf(VideoViewSingleton.getVideoView(activity)).getCurrentVideoState());
        String stopped = text(plank, R.id.total_rep_text);
        advance(3000);
        assertEquals(stopped, text(plank, R.id.total_rep_text));

        // quitting goes to the overview and leaves the workout not completed
        choice.findViewById(R.id.exit_btn).performClick();
        // Ten seconds give any timer still running time to fire before the top screen is checked.
        advance(10000);
        assertTrue(top(activity) instanceof StartWorkoutFragment);
        assertNotEquals("3", workout(DAY_CORE_SPRINTS).getStatus());
    }

    @Test
    public void previousFromTheFirstExerciseReturnsToTheOverview() {
        WorkoutActivity activity = startWorkout(DAY_CORE_SPRINTS);
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        advanceUntil(activity, ActiveCircuitFragment.class, 5000);
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.one_by_one_back_btn).performClick();
        StartWorkoutFragment overview = advanceUntil(activity, StartWorkoutFragment.class, 1000);
        assertEquals(View.VISIBLE, overview.getView().findViewById(R.id.confirm_start_workout_btn).getVisibility());
        // The exercise screens were taken off, leaving one back-stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void skippingACircuitOpensTheNextOneAndSkippingTheLastCompletesTheWorkout() {
        WorkoutActivity activity = startWorkout(DAY_CORE_SPRINTS);
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        advanceUntil(activity, ActiveCircuitFragment.class, 5000);
        activity.onBackPressed();
        // Skipping the circuit from the Back dialog goes to the next circuit's overview.
        ShadowDialog.getLatestDialog().findViewById(R.id.skip_circuit_btn).performClick();

        StartWorkoutFragment next = advanceUntil(activity, StartWorkoutFragment.class, 1000);
        assertEquals("Next Circuit", text(next, R.id.confirm_start_workout_btn));
        // The skip label names the circuit that would be skipped next, in brackets.
        assertEquals("Skip [ Hill Sprints ]", text(next, R.id.skip_circuit));
        next.getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        advanceUntil(activity, RestWhenCircuitStartFragment.class, 500).getView().findViewById(R.id.start_circuit_btn).performClick();
        HiitCircuitFragment sprint = advanceUntil(activity, HiitCircuitFragment.class, 500);
        // The sprint screen's own back button opens the same dialog.
        sprint.getView().findViewById(R.id.back_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip_circuit_btn).performClick();

        advanceUntil(activity, WorkoutCompletedFragment.class, 1000);
        // Skipping the last circuit completes the workout with status "3".
        assertEquals("3", workout(DAY_CORE_SPRINTS).getStatus());

        // the next workout starts at its first circuit
        WorkoutActivity nextWorkout = startWorkout(DAY_LOWER_UPPER);
        top(nextWorkout).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        // The next workout begins with Squat, so no skip state carries over from the previous
        // workout.
        assertEquals("Squat", text(advanceUntil(nextWorkout, RestWhenCircuitStartFragment.class, 500), R.id.next_exercise_label_text));
    }

    @Test
    public void aWorkoutThatStartsWithASprintCanSkipItBeforeAnyExerciseVideo() {
        // a new process: no exercise screen has made the video view yet
        ActiveCircuitFragment.videoView = null;
        WorkoutActivity activity = startWorkout("5a70d0d00000000000000004");
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        advanceUntil(activity, RestWhenCircuitStartFragment.class, 500).getView().findViewById(R.id.start_circuit_btn).performClick();
        advanceUntil(activity, HiitCircuitFragment.class, 1000).getView().findViewById(R.id.back_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip_circuit_btn).performClick();
        // With no video view yet, skipping the sprint still reaches the overview of the next
        // circuit.
        assertEquals("Next Circuit", text(advanceUntil(activity, StartWorkoutFragment.class, 1000), R.id.confirm_start_workout_btn));
    }

    @Test
    public void previousExerciseShowsItAgainWithItsVideoAndNextGoesOn() {
        WorkoutActivity activity = startWorkout(DAY_CORE_SPRINTS);
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        advanceUntil(activity, ActiveCircuitFragment.class, 5000);
        // Rendering must start so that Plank's time runs out and the rest comes; next_btn then
        // skips the rest.
        videoStartsRendering(activity);
        advanceUntil(activity, RestTimeFragment.class, 8000).getView().findViewById(R.id.next_btn).performClick();
        ActiveCircuitFragment crunch = advanceUntil(activity, ActiveCircuitFragment.class, 5000);
        assertEquals("Bicycle Crunch", text(crunch, R.id.active_exercise_name_label));

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.one_by_one_back_btn).performClick();
        advance(300);
        ActiveCircuitFragment plank = (ActiveCircuitFragment) top(activity);
        assertEquals("Plank", text(plank, R.id.active_exercise_name_label));
        // The single shared video view is moved into the Plank screen's video layout when the
        // screen shows again.
        assertEquals(plank.getView().findViewById(R.id.inflate_video_layout), VideoViewSingleton.getVideoView(activity).getParent());
        plank.getView().findViewById(R.id.next_btn).performClick();
        advanceUntil(activity, RestTimeFragment.class, 3000);
        assertEquals("Bicycle Crunch", text(advanceUntil(activity, ActiveCircuitFragment.class, 5000), R.id.active_exercise_name_label));
    }

    /** The sounds played so far: the players given a data source. */
    private static int sounds() {
        // Counts only the players given a data source, so a player that was made but given no file
        // is not counted.
        int count = 0;
        for (MediaPlayer player : WorkoutTestSupport.players) {
            if (shadowOf(player).getDataSource() != null) {
                count++;
            }
        }
        return count;
    }

    /** Advances the clock until one more sound has started. */
    private static void waitForTheNextSound() {
        int before = sounds();
        // Waits at most 120 steps of 50 ms (6 s) for the count to rise.
        for (int step = 0; step < 120 && sounds() == before; step++) {
            advance(50);
        }
        // Exactly one more sound, and not two, started during the wait.
        assertEquals(before + 1, sounds());
    }

    /** Waits for the screen's next sound, then leaves the app until the sounds have ended: the screen stays on top. */
    private static void leaveWhenASoundStarts(WorkoutActivity activity, Fragment screen) {
        waitForTheNextSound();
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        // Two seconds while paused let the sounds end, and the screen must be the same object
        // afterwards.
        advance(2000);
        assertSame(screen, top(activity));
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
    }

    /** The player of the exercise video reports that its first frame is on screen. */
    static void videoStartsRendering(WorkoutActivity activity) {
        // Reads VideoView's private mOnInfoListener field, which the app set, by reflection.
        MediaPlayer.OnInfoListener listener = ReflectionHelpers.getField(VideoViewSingleton.getVideoView(activity), "mOnInfoListener");
        // A new MediaPlayer is passed as the player, and the listener is given the rendering-start
        // code with an extra of 0.
        listener.onInfo(new MediaPlayer(), MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    /** The first exercise, Plank, reached by skipping the get-ready countdown, once its video plays for a second. */
    private static ActiveCircuitFragment plankPlaying(WorkoutActivity activity) {
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        RestWhenCircuitStartFragment getReady = advanceUntil(activity, RestWhenCircuitStartFragment.class, 500);
        // A tap on the get-ready screen skips its countdown, so 300 ms is enough to reach the
        // exercise.
        getReady.getView().findViewById(R.id.root_layout).performClick();
        ActiveCircuitFragment plank = advanceUntil(activity, ActiveCircuitFragment.class, 300);
        videoStartsRendering(activity);
        // 1100 ms lets the timer count one second.
        advance(1100);
        return plank;
    }

    /** The shown page of the overview's circuit pager at the given position. */
    static View firstPage(StartWorkoutFragment overview, int circuit) {
        // Tag "exercise_pager_<n>" is circuit n's pager, and the returned child is the one at its
        // current page index.
        ViewPager pager = overview.getView().findViewWithTag("exercise_pager_" + circuit);
        return pager.getChildAt(pager.getCurrentItem());
    }
}
