/*
 * Setup clears the store's SKU details and the owned subscriptions and registers three
 * subscription SKUs with prices before logging in; openManageProgram then walks menu, PROFILE,
 * "manage my program" and waits for three rows. A tap with no owned subscription must leave the
 * server profile and BaseActivity.isAlreadySubscibed unchanged. When the subscription becomes
 * owned after the tap, the test expects four results: a relaunch of LoggedInActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, the subscription id in the preferences, the plan name and type on the
 * server, and the flag set only once the relaunched home is built. Cancelling goes through
 * CancelSubsriptionDialog and is counted as an analytics event.
 */
package zenromex.com.hourglass.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.AppTestSupport.dialog;
import static zenromex.com.hourglass.AppTestSupport.nextScreen;
import static zenromex.com.hourglass.AppTestSupport.top;
import static zenromex.com.hourglass.AppTestSupport.waitFor;
import static zenromex.com.hourglass.subs.SubsScreens.row;
import static zenromex.com.hourglass.subs.SubsScreens.serverProfile;
import static zenromex.com.hourglass.subs.SubsScreens.settle;
import static zenromex.com.hourglass.subs.SubsScreens.startedNoScreen;
import static zenromex.com.hourglass.subs.SubsScreens.text;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.clevertap.android.sdk.CleverTapAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.BaseActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.fragments.afterlogin.ManageProgramFragment;
import zenromex.com.hourglass.fragments.afterlogin.UserProfileFragment;
import zenromex.com.hourglass.helper.CancelSubsriptionDialog;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * Manage program from PROFILE: the store's subscriptions listed, a purchase left unpaid, a paid
 * one recorded, and cancelling.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageProgramTest {

    /**
     * The first home; a purchase starts a new LoggedInActivity, built only in the test that checks
     * it.
     */
    private LoggedInActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        BillingClient.resetStore();
        // Owned subscriptions sit in BillingProcessor, apart from BillingClient, so both are reset
        // here and in tearDown.
        BillingProcessor.clearOwnedSubscriptions();
        // Registered monthly first, yet the screen lists yearly first, so row order does not
        // follow registration order.
        BillingClient.registerSkuDetails(new SkuDetails("{\"productId\":\"subs_monthly\",\"type\":\"subs\",\"price\":\"$12.99\"}"));
        BillingClient.registerSkuDetails(new SkuDetails("{\"productId\":\"subscribe_quarterly\",\"type\":\"subs\",\"price\":\"$29.99\"}"));
        BillingClient.registerSkuDetails(new SkuDetails("{\"productId\":\"subscribe_yearly\",\"type\":\"subs\",\"price\":\"$89.99\"}"));
        home = SubsScreens.logInAndOpenHome();
    }

    @After
    public void tearDown() {
        BillingClient.resetStore();
        BillingProcessor.clearOwnedSubscriptions();
    }

    /** Menu, PROFILE, then "manage my program"; returns the product list once the store has answered. */
    private RecyclerView openManageProgram() throws InterruptedException {
        click(home.findViewById(R.id.toolbar_menu));
        click(home.findViewById(R.id.menu_profile));
        waitFor(() -> top(home) instanceof UserProfileFragment);
        click(home.findViewById(R.id.manage_my_program_layout));
        waitFor(() -> top(home) instanceof ManageProgramFragment);
        RecyclerView list = top(home).getView().findViewById(R.id.subscription_mrv);
        // Waits for all three store products, so the first row is not read before the store has
        // answered.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    @Test
    public void manageProgramListsTheStoreSubscriptions() throws Exception {
        RecyclerView list = openManageProgram();

        // Titles come from the app while prices come from the registered SKU details, e.g. yearly
        // shows "$89.99".
        assertEquals("TWL ALL Access Annually", text(row(list, 0), R.id.titleName_mTv));
        assertEquals("$89.99", text(row(list, 0), R.id.price_mTv));
        assertEquals("TWL ALL Access Quarterly", text(row(list, 1), R.id.titleName_mTv));
        assertEquals("$29.99", text(row(list, 1), R.id.price_mTv));
        assertEquals("TWL ALL Access Monthly", text(row(list, 2), R.id.titleName_mTv));
        assertEquals("$12.99", text(row(list, 2), R.id.price_mTv));
    }

    @Test
    public void aPurchaseLeftUnpaidChangesNothing() throws Exception {
        RecyclerView list = openManageProgram();

        click(row(list, 0).findViewById(R.id.purchaseProduct_mLL));
        // Nothing is owned after this tap, so settling gives any purchase handling time to run and
        // still find no payment.
        settle();

        assertTrue(startedNoScreen(home));
        JSONObject profile = serverProfile();
        // "0" and an empty name are the profile values of a user who never subscribed.
        assertEquals("0", profile.getString("subscribed_plan"));
        assertEquals("", profile.getString("subscription_plan_name"));
        assertFalse(BaseActivity.isAlreadySubscibed);
    }

    @Test
    public void aPaidPurchaseIsRecordedAndTheUserIsSubscribed() throws Exception {
        RecyclerView list = openManageProgram();

        // The tap opens the store's purchase flow; the user pays in it (the test's own call) before it ends.
        row(list, 0).findViewById(R.id.purchaseProduct_mLL).performClick();
        BillingProcessor.setOwnedSubscription("subscribe_yearly");
        Intent next = nextScreen(home);
        // The server update may land after the screen is started, so the test waits on the stored
        // subscription id before reading the profile.
        waitFor(() -> "subscribe_yearly".equals(SharedPreferenceHandler.getInstance().getSubscriptionId()));

        JSONObject profile = serverProfile();
        assertEquals("1", profile.getString("subscribed_plan"));
        assertEquals("subscribe_yearly", profile.getString("subscription_plan_name"));
        // The type is the period from the product id: "subscribe_yearly" gives "yearly".
        assertEquals("yearly", profile.getString("subscription_plan_type"));
        assertEquals("Android", profile.getString("device_type"));
        assertEquals(LoggedInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Still false before the relaunched home is set up and true after, so the flag follows
        // from LoggedInActivity starting, not from the purchase itself.
        assertFalse(BaseActivity.isAlreadySubscibed);
        Robolectric.buildActivity(LoggedInActivity.class, next).setup();
        waitFor(() -> BaseActivity.isAlreadySubscibed);
    }

    @Test
    public void aMonthlySubscriberWhoPicksYearlyAndPaysIsMovedToYearly() throws Exception {
        // Starts as a monthly subscriber; setting yearly after the tap stands for the move.
        BillingProcessor.setOwnedSubscription("subs_monthly");
        RecyclerView list = openManageProgram();

        row(list, 0).findViewById(R.id.purchaseProduct_mLL).performClick();
        BillingProcessor.setOwnedSubscription("subscribe_yearly");
        assertEquals(LoggedInActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        waitFor(() -> "subscribe_yearly".equals(SharedPreferenceHandler.getInstance().getSubscriptionId()));
        assertEquals("yearly", serverProfile().getString("subscription_plan_type"));
    }

    @Test
    public void cancelGoesThroughItsDialog() throws Exception {
        openManageProgram();
        CleverTapAPI analytics = CleverTapAPI.getDefaultInstance(home);
        // Counted before the dialog so the check below expects exactly one more "Canceled" event.
        int cancelled = analytics.getCount("Canceled");

        click(top(home).getView().findViewById(R.id.cancel_subscription_btn));
        CancelSubsriptionDialog cancel = dialog(CancelSubsriptionDialog.class);
        click(cancel.findViewById(R.id.ok_btn));

        // OK must both close the dialog and log the event, tagged with "Google" as its
        // subscription type.
        assertFalse(cancel.isShowing());
        assertEquals(cancelled + 1, analytics.getCount("Canceled"));
        assertEquals("Google", analytics.getLastEventProperties("Canceled").get("Subscription Type"));
    }
}
