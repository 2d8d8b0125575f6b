/*
 * Each test registers a new user on the server in setUp and stores the token, so the app's rating
 * calls carry it. completeBySkipping reaches WorkoutCompletedFragment in the fewest steps. The
 * rating dialog, FeedbackActivty, is expected only when another day's workout already has status 3
 * and the user has not rated yet. call() both seeds the server and reads back what it stored.
 */
package zenromex.com.hourglass.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.DAY_CORE_SPRINTS;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.DAY_LOWER_UPPER;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.advanceUntil;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.db;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.startWorkout;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.text;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.top;
import static zenromex.com.hourglass.workout.WorkoutTestSupport.workout;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.FeedbackActivty;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.fragments.afterlogin.ActiveCircuitFragment;
import zenromex.com.hourglass.fragments.afterlogin.StartWorkoutFragment;
import zenromex.com.hourglass.fragments.afterlogin.WorkoutCompletedFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * The workout-completed screen (favourite, rating, the way back home), reached in
 * WorkoutActivity as the home starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutCompletedTest {

    /**
     * Base URL of the server the app and these direct calls reach.
     */
    private static final String API = "https://api.fitnessapp.example/api/";
    private String token;

    @Before
    public void setUp() throws Exception {
        WorkoutTestSupport.setUp();
        JSONObject user = new JSONObject().put("name", "Ann").put("email", "ann@example.com").put("password", "secret1");
        // The token from registration identifies this user to the rating endpoints.
        token = call(new Request.Builder().url(API + "user/register")
                .post(RequestBody.create(MediaType.parse("application/json"), user.toString()))).getString("token");
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(RuntimeEnvironment.getApplication()).setUserToken(token);
    }

    @Test
    public void completedScreenTogglesTheFavouriteAsksForARatingAfterTheSecondWorkoutAndGoesHome() throws Exception {
        // Status 3 on the other day's workout makes this the user's second completed workout, the
        // case that brings up the rating dialog.
        db().updateWorkoutStatus(workout(DAY_LOWER_UPPER).getID(), 3);
        WorkoutActivity activity = startWorkout(DAY_CORE_SPRINTS);
        WorkoutCompletedFragment completed = completeBySkipping(activity);
        assertEquals("Day 2", text(completed, R.id.day_text));

        // The dislike button stores favourite "1", and the like button sets it back to "0".
        completed.getView().findViewById(R.id.dislike_workout_btn).performClick();
        assertEquals("1", db().getWorkoutDaysFavourite(DAY_CORE_SPRINTS));
        completed.getView().findViewById(R.id.like_workout_btn).performClick();
        assertEquals("0", db().getWorkoutDaysFavourite(DAY_CORE_SPRINTS));

        // The rating dialog appears only after a server lookup, so the test waits for it and then
        // dismisses it.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FeedbackActivty);
        ShadowDialog.getLatestDialog().dismiss();

        completed.getView().findViewById(R.id.take_pic_btn).performClick();
        // Take-picture goes home with CLEAR_TOP and flags saying the workout is completed and the
        // picture was asked for, not an invite.
        Intent pic = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoggedInActivity.class.getName(), pic.getComponent().getClassName());
        assertTrue((pic.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(pic.getBooleanExtra("isWorkoutCompleted", false));
        assertFalse(pic.getBooleanExtra("isInviteCalled", true));
        assertTrue(pic.getBooleanExtra("isTakePicCalled", false));

        completed.getView().findViewById(R.id.go_to_progress_text_btn).performClick();
        // The progress button also goes home with CLEAR_TOP.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoggedInActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // the main plan's days do not set the completed flag
        assertFalse(home.hasExtra("isWorkoutCompleted"));
    }

    @Test
    public void aRatingOfFourOrLessIsSentWithItsCommentOnlyOnceAStarIsChosen() throws Exception {
        Dialog feedback = ratingDialog();
        View send = feedback.findViewById(R.id.button_yes);
        // Send stays hidden until a star is chosen.
        assertEquals(View.GONE, send.getVisibility());

        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(3);
        assertEquals(View.VISIBLE, send.getVisibility());
        EditText comment = feedback.findViewById(R.id.comment_edit);
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.setText("More stretching please");
        send.performClick();
        // The dialog closes once the server has the rating; the stored rating is then read back
        // with the token header.
        AppTestSupport.idleUntil(() -> !feedback.isShowing());

        JSONObject rating = call(new Request.Builder().url(API + "user/rating").header("token", token));
        assertEquals(3, rating.getInt("rating"));
        assertEquals("More stretching please", rating.getString("comment"));
    }

    @Test
    public void fiveStarsAreSentAndOpenTheStorePage() throws Exception {
        Dialog feedback = ratingDialog();
        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(5);
        // At five stars no comment box is shown.
        assertEquals(View.GONE, feedback.findViewById(R.id.comment_edit).getVisibility());
        feedback.findViewById(R.id.button_yes).performClick();
        AppTestSupport.idleUntil(() -> !feedback.isShowing());

        // The store page intent is read from the application's shadow rather than the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=zenromex.com.hourglass", store.getDataString());
        assertEquals(5, call(new Request.Builder().url(API + "user/rating").header("token", token)).getInt("rating"));
    }

    @Test
    public void noRatingIsAskedAfterTheFirstWorkout() throws Exception {
        // No other workout has status 3, so this completion is the first.
        completeBySkipping(startWorkout(DAY_CORE_SPRINTS));
        // the lookup's progress dialog closes once the server has answered
        AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof FeedbackActivty);
    }

    @Test
    public void noRatingIsAskedOnceTheUserHasRated() throws Exception {
        // A rating posted straight to the server beforehand, so the later lookup finds one.
        JSONObject rating = new JSONObject().put("token", token).put("rating", 4).put("comment", "Fine");
        call(new Request.Builder().url(API + "user/rating")
                .post(RequestBody.create(MediaType.parse("application/json"), rating.toString())));
        db().updateWorkoutStatus(workout(DAY_LOWER_UPPER).getID(), 3);
        completeBySkipping(startWorkout(DAY_CORE_SPRINTS));
        // the lookup's progress dialog closes once the server has answered
        AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof FeedbackActivty);
    }

    /** The rating dialog, as the second completed workout shows it. */
    private Dialog ratingDialog() throws Exception {
        // The same setup as the first test: a prior completed day, then finishing the second,
        // awaiting the dialog.
        db().updateWorkoutStatus(workout(DAY_LOWER_UPPER).getID(), 3);
        completeBySkipping(startWorkout(DAY_CORE_SPRINTS));
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FeedbackActivty);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The shortest way a user finishes: start, leave the first exercise by skipping its circuit,
     * then skip the last circuit from the overview.
     */
    private static WorkoutCompletedFragment completeBySkipping(WorkoutActivity activity) {
        // Starting, then waiting up to 5000 ms of virtual time for the active circuit.
        top(activity).getView().findViewById(R.id.confirm_start_workout_btn).performClick();
        advanceUntil(activity, ActiveCircuitFragment.class, 5000);
        // Back during a circuit opens a dialog whose skip button leaves the circuit.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip_circuit_btn).performClick();
        StartWorkoutFragment next = advanceUntil(activity, StartWorkoutFragment.class, 1000);
        // The overview for the next circuit is skipped too, which completes the workout for these
        // days.
        next.getView().findViewById(R.id.skip_circuit).performClick();
        return advanceUntil(activity, WorkoutCompletedFragment.class, 1000);
    }

    private static JSONObject call(Request.Builder request) throws Exception {
        // try-with-resources closes the response; the body must parse as a JSON object, or the
        // call throws.
        try (Response response = AppConstant.httpClient.build().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
