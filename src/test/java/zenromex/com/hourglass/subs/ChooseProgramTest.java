/*
 * Each test starts the server, resets the app and the store, and logs in through SubsScreens
 * before opening the chooser from the home's "view calendar" and tapping a row's choose button.
 * The outcome is then read from four places: whether ChangeProgramDialog appears, whether a screen
 * is started, whether the plan's workout days are stored, and the plan saved in the preferences.
 * The tests show how a challenge is treated. With store details only, the locked message appears.
 * With both a store purchase and the server's paid_challenges entry, it opens. With a store
 * purchase the server lacks, the not-confirmed message appears and a purchase event is counted.
 */
package zenromex.com.hourglass.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.AppTestSupport.dialog;
import static zenromex.com.hourglass.AppTestSupport.nextScreen;
import static zenromex.com.hourglass.AppTestSupport.shows;
import static zenromex.com.hourglass.AppTestSupport.top;
import static zenromex.com.hourglass.AppTestSupport.waitFor;
import static zenromex.com.hourglass.subs.SubsScreens.row;
import static zenromex.com.hourglass.subs.SubsScreens.settle;
import static zenromex.com.hourglass.subs.SubsScreens.startedNoScreen;
import static zenromex.com.hourglass.subs.SubsScreens.text;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.clevertap.android.sdk.CleverTapAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.dialog.ChangeProgramDialog;
import zenromex.com.hourglass.fragments.afterlogin.ChooseProgramFragment;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * The program chooser from the calendar's "view calendar": the sub-plans listed, a free one
 * chosen and its calendar shown, and a challenge plan locked until paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseProgramTest {

    /**
     * Id of the first row, "Booty Builder", which the first test expects as the saved plan's _id.
     */
    private static final String FREE_PLAN = "5a6f9aaab00f4a1acb5065a8";
    /**
     * Also used as the store productId, so the SKU, the purchase and the server's paid_challenges
     * all name the plan by the same id.
     */
    private static final String CHALLENGE = "5a6f9bbeb00f4a1acb5065aa";

    /**
     * The home opened in setUp; confirmChange builds a fresh one from the started intent instead
     * of reusing this.
     */
    private LoggedInActivity home;

    /**
     * The server is started before the log-in posts to it, and the store is reset before the home
     * opens, so no purchase from another test is visible to it.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        BillingClient.resetStore();
        home = SubsScreens.logInAndOpenHome();
    }

    /**
     * Resetting again afterwards keeps SKU details and purchases registered here out of later
     * tests.
     */
    @After
    public void tearDown() {
        BillingClient.resetStore();
    }

    /** The calendar's "view calendar"; returns the chooser's list once the three sub-plans are in it. */
    private RecyclerView openChooser() throws InterruptedException {
        click(home.findViewById(R.id.viewCalenderBtn));
        waitFor(() -> top(home) instanceof ChooseProgramFragment);
        RecyclerView list = top(home).getView().findViewById(R.id.plan_list);
        // Waits for exactly three rows, so the tests index rows 0 to 2 only after all sub-plans
        // are in the adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    private void choose(RecyclerView list, int position) throws InterruptedException {
        // row scrolls the position into view first, so the button exists before it is clicked.
        click(row(list, position).findViewById(R.id.choose_plan_btn));
    }

    private static boolean daysStored(String planId) {
        // True when at least one workout day is stored for the plan, taken as proof that the plan
        // was downloaded.
        return !DatabaseAccessTables.getInstance(RuntimeEnvironment.getApplication()).getAllWorkoutDays(planId).isEmpty();
    }

    private static String userPlan() {
        // The chosen plan is kept as a JSON string whose _id the tests read; an empty string means
        // no plan was chosen.
        return SharedPreferenceHandler.getInstance().initializeAppSharedPreference(RuntimeEnvironment.getApplication()).getUserplan();
    }

    /** Confirms the change and returns the home opened again. */
    private LoggedInActivity confirmChange() throws Exception {
        click(dialog(ChangeProgramDialog.class).findViewById(R.id.done_btn));
        // Confirming should start LoggedInActivity again; building it from this intent stands for
        // that relaunch.
        Intent next = nextScreen(home);
        assertEquals(LoggedInActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoggedInActivity.class, next).setup().get();
    }

    @Test
    public void aFreeSubPlanIsChosenAndItsCalendarShown() throws Exception {
        RecyclerView list = openChooser();
        assertEquals("Booty Builder", text(row(list, 0), R.id.planName));
        assertEquals("Gym Strength", text(row(list, 1), R.id.planName));
        assertEquals("Sweat Express", text(row(list, 2), R.id.planName));

        choose(list, 0);
        LoggedInActivity again = confirmChange();

        assertEquals(FREE_PLAN, new JSONObject(userPlan()).getString("_id"));
        ViewPager pager = again.findViewById(R.id.home_view_pager);
        // The reopened home must move its pager to index 1 before the banner and calendar are
        // read.
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals("Booty Builder", ((TextView) again.findViewById(R.id.bannertext)).getText().toString());
        RecyclerView calendar = again.findViewById(R.id.calendar_recycler_view);
        // The calendar shows one row per stored day of the plan, and this plan has two days.
        assertEquals(DatabaseAccessTables.getInstance(again).getAllWorkoutDays(FREE_PLAN).size(), calendar.getAdapter().getItemCount());
        assertEquals(2, calendar.getAdapter().getItemCount());
    }

    @Test
    public void anUnpaidChallengeAsksForThePurchaseAndStaysLocked() throws Exception {
        // Only store details are registered and no purchase, so the challenge is unpaid.
        BillingClient.registerSkuDetails(new SkuDetails("{\"productId\":\"" + CHALLENGE + "\",\"type\":\"inapp\",\"price\":\"$4.99\"}"));
        RecyclerView list = openChooser();

        choose(list, 2);
        waitFor(() -> shows(home, home.getString(R.string.challenge_locked)));
        // Runs the main looper longer so that a late dialog or screen start would be caught by the
        // checks below.
        settle();

        assertFalse(ShadowDialog.getLatestDialog() instanceof ChangeProgramDialog);
        assertTrue(startedNoScreen(home));
        assertFalse(daysStored(CHALLENGE));
        assertEquals("", userPlan());
    }

    @Test
    public void aPaidChallengeOpens() throws Exception {
        // This test gives the purchase both in the store and in the server profile; the last test
        // drops the server part.
        BillingClient.setPurchase(BillingClient.SkuType.INAPP,
                new Purchase("{\"productId\":\"" + CHALLENGE + "\",\"purchaseToken\":\"token-1\",\"purchaseState\":1}", "signature"));
        SubsScreens.updateServerProfile(new JSONObject().put("paid_challenges", new JSONArray().put(CHALLENGE)));
        RecyclerView list = openChooser();

        choose(list, 2);
        confirmChange();

        assertTrue(daysStored(CHALLENGE));
        assertEquals(CHALLENGE, new JSONObject(userPlan()).getString("_id"));
    }

    @Test
    public void aStorePurchaseTheServerHasNotRecordedStaysLocked() throws Exception {
        BillingClient.registerSkuDetails(new SkuDetails("{\"productId\":\"" + CHALLENGE + "\",\"type\":\"inapp\",\"price\":\"$4.99\"}"));
        BillingClient.setPurchase(BillingClient.SkuType.INAPP,
                new Purchase("{\"productId\":\"" + CHALLENGE + "\",\"purchaseToken\":\"token-2\",\"purchaseState\":1}", "signature"));
        RecyclerView list = openChooser();
        // Read before the tap so the check compares against the prior count, not an absolute
        // value.
        int bought = CleverTapAPI.getDefaultInstance(home).getCount("Challenge Purchased In-App");

        choose(list, 2);
        waitFor(() -> shows(home, home.getString(R.string.challenge_not_confirmed)));

        assertEquals(bought + 1, CleverTapAPI.getDefaultInstance(home).getCount("Challenge Purchased In-App"));
        assertTrue(startedNoScreen(home));
        assertFalse(daysStored(CHALLENGE));
    }
}
