/*
 * Robolectric tests drive NutritionActivity from the logged-in home's menu against the server
 * started in setUp. They check both what the screens show and what the server records as the
 * user's current plan. Each test starts from a fresh server and a reset app, with a registered
 * user whose token the test keeps for direct server calls, and with the home activity. The helpers
 * chain: openNutrition waits for the plan list, openFirstDay walks from the overview through week
 * 1 to day 1, and openFirstMeal opens that day's first meal with a video duration set. Each dialog
 * is read with ShadowDialog.getLatestDialog right after the click that shows it.
 */
package zenromex.com.hourglass.nutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.AppTestSupport.waitFor;
import static zenromex.com.hourglass.nutrition.NutritionScreens.fragment;
import static zenromex.com.hourglass.nutrition.NutritionScreens.row;
import static zenromex.com.hourglass.nutrition.NutritionScreens.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.clevertap.android.sdk.CleverTapAPI;
import com.danikula.videocache.HttpProxyCacheServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.FullscreenFragmentActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.NutritionActivity;
import zenromex.com.hourglass.fragments.nutrition.NutritionPlanDayFragment;
import zenromex.com.hourglass.fragments.nutrition.NutritionPlanDetailFragment;
import zenromex.com.hourglass.fragments.nutrition.NutritionPlanMealFragment;
import zenromex.com.hourglass.fragments.nutrition.NutritionPlanSummaryFragment;
import zenromex.com.hourglass.fragments.nutrition.NutritionPlanWeekFragment;
import zenromex.com.hourglass.helper.ChangeNutritionPlanDialog;
import zenromex.com.hourglass.helper.NutritionPlanStartedFirstTimeDialog;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * The nutrition plans of NutritionActivity, started from the logged-in home; starting
 * and changing a plan on the server, the plan's summary, weeks, days and meals, and the meal video
 * in fullscreen.
 */
@RunWith(RobolectricTestRunner.class)
public class NutritionPlansTest {

    /**
     * Exact plan_id string the server must report after the first plan row (the 1500 plan) is
     * started. It is compared as is and never parsed.
     */
    private static final String PLAN_1500 = "5b1a00000000000000000001";
    /**
     * Exact plan_id string the server must report once the user has changed to the second row's
     * plan.
     */
    private static final String PLAN_2000 = "5b1a0000000000000000001f";
    /**
     * Video path expected in three places: on the first meal's VideoView, in the fullscreen
     * intent's extra, and as the key whose cached copy the proxy serves.
     */
    private static final String MEAL_VIDEO = "https://api.workouts.example/uploads/workouts/clip.mp4";

    /**
     * Session token from logIn, sent by currentPlanOnServer and direct POSTs. One test replaces it
     * with an unknown session.
     */
    private String token;
    /**
     * Home activity whose menu each test uses to start its screens.
     */
    private LoggedInActivity home;

    @Before
    public void setUp() throws Exception {
        // The server must be running before logIn registers the user through a call to it.
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        token = NutritionScreens.logIn("Nina", "nina@example.com", "secret1");
        // The home is built last, after the session has been stored.
        home = NutritionScreens.home();
    }

    /** NutritionActivity as the home's menu starts it, once its plan list is drawn. */
    private NutritionActivity openNutrition() throws Exception {
        // fromMenu returns the Intent the menu item started without starting it, so the test
        // builds the activity itself from that Intent.
        Intent intent = NutritionScreens.fromMenu(home, R.id.menu_nutrition);
        assertEquals(NutritionActivity.class.getName(), intent.getComponent().getClassName());
        NutritionActivity activity = Robolectric.buildActivity(NutritionActivity.class, intent).setup().get();
        // The rows can only be read once the list's adapter is set, so this waits for it before
        // handing the activity back.
        waitFor(() -> plans(activity).getAdapter() != null);
        return activity;
    }

    private static RecyclerView plans(Activity activity) {
        return activity.findViewById(R.id.nutrition_home_recyclerview);
    }

    /**
     * requireView throws if the fragment's view has not been created, so callers first make sure
     * the fragment is on screen.
     */
    private static View view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /**
     * Asks the server with the stored token for the current plan. The tests read its plan_id and
     * start_date.
     */
    private JSONObject currentPlanOnServer() throws Exception {
        return NutritionScreens.call("GET", "user/nutritionplan", null, token);
    }

    @Test
    public void startingAPlanRecordsItOnTheServerAndReopeningShowsItAsCurrent() throws Exception {
        NutritionActivity activity = openNutrition();
        RecyclerView plans = plans(activity);
        // Exactly two plans are listed, 1500 in row 0 and 2000 in row 1.
        assertEquals(2, plans.getAdapter().getItemCount());
        View first = row(plans, 0);
        assertEquals("Sugar Cleanse 1500", text(first, R.id.nutrition_label_text));
        assertEquals("1500 Calories", text(first, R.id.nutrition_calorie_text));
        assertEquals("Sugar Cleanse 2000", text(row(plans, 1), R.id.nutrition_label_text));

        click(first.findViewById(R.id.nutrition_start_text_btn));
        // With no plan started yet, the start button shows the first-time dialog rather than the
        // change-plan one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NutritionPlanStartedFirstTimeDialog);
        click(dialog.findViewById(R.id.confirm_change_plan_btn));

        // the plan opens at its first day
        waitFor(() -> fragment(activity, NutritionPlanDayFragment.class) != null);
        NutritionPlanDayFragment day = fragment(activity, NutritionPlanDayFragment.class);
        assertEquals("Day 1", text(day.requireView(), R.id.nutrition_day_header_text));
        assertEquals(3, ((RecyclerView) view(day, R.id.nutrition_day_recyclerview)).getAdapter().getItemCount());

        JSONObject current = currentPlanOnServer();
        assertEquals(PLAN_1500, current.getString("plan_id"));
        // start_date is in Date.toString form, which this pattern parses back into a Date.
        Date start = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy").parse(current.getString("start_date"));
        // The start must be within a minute of now. For example, 5000 ms between the server's
        // start and this check passes, while 61000 ms fails.
        assertTrue(Math.abs(new Date().getTime() - start.getTime()) < 60000);

        // reopened, the plan started today is current: its row offers today's meals
        NutritionActivity reopened = openNutrition();
        View current1500 = row(plans(reopened), 0);
        // The current plan's row swaps its start button for the meal button, while row 1 keeps its
        // start button.
        assertEquals(View.VISIBLE, current1500.findViewById(R.id.nutrition_meal_text_btn).getVisibility());
        assertEquals(View.GONE, current1500.findViewById(R.id.nutrition_start_text_btn).getVisibility());
        assertEquals(View.VISIBLE, row(plans(reopened), 1).findViewById(R.id.nutrition_start_text_btn).getVisibility());
        click(current1500.findViewById(R.id.nutrition_meal_text_btn));
        waitFor(() -> fragment(reopened, NutritionPlanDayFragment.class) != null);
        assertEquals("Day 1", text(fragment(reopened, NutritionPlanDayFragment.class).requireView(), R.id.nutrition_day_header_text));
    }

    @Test
    public void changingThePlanAsksFirstThenRecordsTheNewPlan() throws Exception {
        // Starting the 1500 plan directly on the server means that starting row 1 must now ask
        // before changing.
        NutritionScreens.call("POST", "user/nutritionplan", new JSONObject().put("plan_id", PLAN_1500), token);
        NutritionActivity activity = openNutrition();
        View other = row(plans(activity), 1);

        click(other.findViewById(R.id.nutrition_start_text_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChangeNutritionPlanDialog);
        // The exit button closes the dialog and leaves the server's plan as it was.
        click(dialog.findViewById(R.id.exit_btn));
        assertFalse(dialog.isShowing());
        assertEquals(PLAN_1500, currentPlanOnServer().getString("plan_id"));

        // Lets two seconds pass on the main looper before the same start button is tapped again.
        NutritionScreens.waitTwoSeconds();
        // Reuses the row view found before the first tap.
        click(other.findViewById(R.id.nutrition_start_text_btn));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof ChangeNutritionPlanDialog);
        click(again.findViewById(R.id.confirm_change_plan_btn));
        waitFor(() -> fragment(activity, NutritionPlanDayFragment.class) != null);
        assertEquals(PLAN_2000, currentPlanOnServer().getString("plan_id"));
        // After the change the buttons swap: row 1 offers meals and row 0 offers start again.
        assertEquals(View.VISIBLE, row(plans(activity), 1).findViewById(R.id.nutrition_meal_text_btn).getVisibility());
        assertEquals(View.VISIBLE, row(plans(activity), 0).findViewById(R.id.nutrition_start_text_btn).getVisibility());
    }

    @Test
    public void aStartTheServerRefusesShowsItsError() throws Exception {
        // The field is also set, so the test's token is the same unknown session the app now
        // sends.
        token = "no-such-session";
        // Stores the unknown session as the user's token, so the app's start call is refused with
        // the server's error text.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(RuntimeEnvironment.getApplication()).setUserToken(token);
        NutritionActivity activity = openNutrition();
        click(row(plans(activity), 0).findViewById(R.id.nutrition_start_text_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_change_plan_btn));
        waitFor(() -> AppTestSupport.shows(activity, "Invalid token"));
        // A refused start must not open the day screen.
        assertNull(fragment(activity, NutritionPlanDayFragment.class));
    }

    /** From the plan list through the overview and week 1 to day 1. */
    private NutritionPlanDayFragment openFirstDay(NutritionActivity activity) throws Exception {
        // The overview opens the detail list, in which row 0 is the summary and row 1 is week 1.
        click(row(plans(activity), 0).findViewById(R.id.nutrition_overview_text_btn));
        RecyclerView rows = (RecyclerView) view(fragment(activity, NutritionPlanDetailFragment.class), R.id.nutrition_plan_detail_recyclerview);
        click(row(rows, 1).findViewById(R.id.rootLayout));
        ViewPager weekPages = (ViewPager) view(fragment(activity, NutritionPlanWeekFragment.class), R.id.nutrition_plan_week_viewpager);
        // The pager is laid out so that the day list on its current page can be found through
        // weekPages.
        NutritionScreens.layout(weekPages);
        // Row 0 of week 1's day list is day 1.
        click(row((RecyclerView) weekPages.findViewById(R.id.day_description_recycler_view), 0));
        return fragment(activity, NutritionPlanDayFragment.class);
    }

    /** The first meal of the day, with the duration its video has once prepared. */
    private NutritionPlanMealFragment openFirstMeal(NutritionActivity activity, NutritionPlanDayFragment day) {
        // Opens the day's first meal through its start cooking button.
        row((RecyclerView) view(day, R.id.nutrition_day_recyclerview), 0).findViewById(R.id.start_cooking_btn).performClick();
        // the meal screen's progress loop divides by the duration, which a device reports once the
        // video is prepared: give it before the loop first runs
        activity.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The meal fragment is taken as the last fragment added.
        NutritionPlanMealFragment meal = (NutritionPlanMealFragment) fragments.get(fragments.size() - 1);
        // Gives the video a 60000 ms duration, so the progress loop started by idle below divides
        // by a non-zero value.
        shadowOf((VideoView) view(meal, R.id.exercise_video)).setDuration(60000);
        AppTestSupport.idle();
        return meal;
    }

    @Test
    public void aPlanOpensItsSummaryWeeksDaysAndMealsWithTheirVideo() throws Exception {
        NutritionActivity activity = openNutrition();
        click(row(plans(activity), 0).findViewById(R.id.nutrition_overview_text_btn));
        NutritionPlanDetailFragment detail = fragment(activity, NutritionPlanDetailFragment.class);
        assertEquals("Sugar Cleanse 1500", text(detail.requireView(), R.id.nutrition_plan_detail_header_text));
        RecyclerView rows = (RecyclerView) view(detail, R.id.nutrition_plan_detail_recyclerview);
        assertEquals("Summary", text(row(rows, 0), R.id.nutrition_detail_header_text));
        assertEquals("Week 1", text(row(rows, 1), R.id.nutrition_detail_header_text));

        // the summary pages, from goals to liquid options
        click(row(rows, 0).findViewById(R.id.rootLayout));
        NutritionPlanSummaryFragment summary = fragment(activity, NutritionPlanSummaryFragment.class);
        // The summary pager holds six pages.
        assertEquals(6, ((ViewPager) view(summary, R.id.nutrition_plan_summary_viewpager)).getAdapter().getCount());
        // The last "Started Meal Plan" analytics event records the plan's name and the viewed
        // section as "<name>, Y".
        Map<String, Object> viewed = CleverTapAPI.getDefaultInstance(activity).getLastEventProperties("Started Meal Plan");
        assertEquals("Sugar Cleanse 1500", viewed.get("Meal Plan Name"));
        assertEquals("Summary, Y", viewed.get("Viewed Overview"));
        // Going back leaves the detail list, and its rows variable, in place for the week step.
        click(view(summary, R.id.back_btn));

        // week 1: its days, then its grocery list, meal prep and tips
        NutritionScreens.waitTwoSeconds();
        click(row(rows, 1).findViewById(R.id.rootLayout));
        NutritionPlanWeekFragment week = fragment(activity, NutritionPlanWeekFragment.class);
        assertEquals("Week 1", text(week.requireView(), R.id.nutrition_week_header_text));
        assertEquals("Week 1, Y", CleverTapAPI.getDefaultInstance(activity).getLastEventProperties("Started Meal Plan").get("Viewed Week"));
        ViewPager weekPages = (ViewPager) view(week, R.id.nutrition_plan_week_viewpager);
        NutritionScreens.layout(weekPages);
        // These headings are searched across the whole activity window, not only the current pager
        // page.
        assertTrue(AppTestSupport.shows(activity, "Grocery List"));
        assertTrue(AppTestSupport.shows(activity, "Meal Prep"));
        assertTrue(AppTestSupport.shows(activity, "Tips"));
        RecyclerView days = weekPages.findViewById(R.id.day_description_recycler_view);
        // Week 1 lists seven days. Each day's row repeats the plan's calorie text as its macros
        // text.
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals("Day 2", text(row(days, 1), R.id.nutrition_detail_header_text));
        assertEquals("1500 Calories", text(row(days, 1), R.id.nutrition_detail_macros_text));

        // a day: its meals with their descriptions
        click(row(days, 0));
        NutritionPlanDayFragment day = fragment(activity, NutritionPlanDayFragment.class);
        RecyclerView meals = (RecyclerView) view(day, R.id.nutrition_day_recyclerview);
        assertEquals(3, meals.getAdapter().getItemCount());
        assertEquals("Berry Oats", text(row(meals, 0), R.id.nutrition_day_detail_header_text));
        // The description is trimmed before comparing, so whitespace around it does not count.
        assertEquals("Berry Oats, about 450 calories.", text(row(meals, 0), R.id.nutrition_day_detail_description_text).trim());

        // a meal: its ingredients, directions and video, streamed through the cache
        NutritionPlanMealFragment meal = openFirstMeal(activity, day);
        // The "Recipes" event carries the day number as the string "1", not an int.
        Map<String, Object> recipe = CleverTapAPI.getDefaultInstance(activity).getLastEventProperties("Recipes");
        assertEquals("Berry Oats", recipe.get("Recipe Name"));
        assertEquals("Sugar Cleanse 1500", recipe.get("Meal_Plan"));
        assertEquals("1", recipe.get("Day_Number"));
        assertEquals("Berry Oats", text(meal.requireView(), R.id.nutrition_header_text));
        assertTrue(AppTestSupport.shows(activity, "Berry Oats - 10 MINS"));
        assertTrue(AppTestSupport.shows(activity, "INGREDIENTS"));
        // showsPart matches any text view whose text contains the phrase, so the ingredient and
        // direction lists may hold more text.
        assertTrue(NutritionScreens.showsPart(activity, "Berry Oats base"));
        assertTrue(AppTestSupport.shows(activity, "DIRECTIONS"));
        assertTrue(NutritionScreens.showsPart(activity, "Prepare the berry oats."));
        assertEquals(View.VISIBLE, view(meal, R.id.video_region).getVisibility());
        // In the embedded player the path is the meal's video path itself, unlike the cached file:
        // URL used in fullscreen.
        assertEquals(MEAL_VIDEO, shadowOf((VideoView) view(meal, R.id.exercise_video)).getVideoPath());
    }

    @Test
    public void fullscreenPlaysTheMealVideoFromItsPositionAndGivesThePositionBack() throws Exception {
        NutritionActivity activity = openNutrition();
        NutritionPlanMealFragment meal = openFirstMeal(activity, openFirstDay(activity));
        // Cache proxy from the application, used below to check the cached copy and its proxy URL.
        HttpProxyCacheServer proxy = ApplicationHandler.getProxy(activity);
        // Fullscreen can only stream from a file: URL once the proxy holds the video, so the test
        // waits until it is cached.
        waitFor(() -> proxy.isCached(MEAL_VIDEO));
        VideoView mealVideo = (VideoView) view(meal, R.id.exercise_video);
        // A 4000 ms position must reach fullscreen as videoProgressTime.
        mealVideo.seekTo(4000);

        click(view(meal, R.id.fullscreen_mode_btn));
        Intent intent = NutritionScreens.nextScreen(activity);
        assertEquals(FullscreenFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MEAL_VIDEO, intent.getStringExtra("videoPath"));
        assertEquals(4000, intent.getIntExtra("videoProgressTime", 0));

        // Only create runs here, so the duration can be set before start and resume begin
        // playback.
        ActivityController<FullscreenFragmentActivity> controller = Robolectric.buildActivity(FullscreenFragmentActivity.class, intent).create();
        FullscreenFragmentActivity fullscreen = controller.get();
        VideoView video = fullscreen.findViewById(R.id.video_area);
        shadowOf(video).setDuration(60000);
        controller.start().resume().visible();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, fullscreen.getRequestedOrientation());
        // streamed from the cached copy
        assertEquals(proxy.getProxyUrl(MEAL_VIDEO), shadowOf(video).getVideoPath());
        assertTrue(shadowOf(video).getVideoPath().startsWith("file:"));
        // Playback resumes at the 4000 ms position handed over by the meal screen.
        assertEquals(4000, video.getCurrentPosition());

        // Moving to 9000 ms in fullscreen must come back to the meal screen as
        // videoCurrentProgressTime.
        video.seekTo(9000);
        click(fullscreen.findViewById(R.id.exit_fullscreen_btn));
        assertTrue(fullscreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(fullscreen).getResultCode());
        Intent result = shadowOf(fullscreen).getResultIntent();
        assertNotNull(result);
        assertEquals(9000, result.getIntExtra("videoCurrentProgressTime", -1));
        // The default passed is true, so this passes only if the result explicitly sets
        // isTimerExists to false.
        assertFalse(result.getBooleanExtra("isTimerExists", true));
    }
}
