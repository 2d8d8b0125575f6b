/*
 * Checks the home's coach mark overlay for a logged-in user with a chosen sub-plan. The pager
 * first holds two pages; tapping through them swaps in a one-page adapter, and tapping that last
 * page hides the overlay. A second home opened from the same intent must not show it, so the seen
 * state outlives the first activity.
 */
package zenromex.com.hourglass.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;

/**
 * The home's coach marks show the first time only, one after the other.
 */
@RunWith(RobolectricTestRunner.class)
public class CoachmarksTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        HomeTestSupport.logIn();
    }

    /**
     * Taps the page on show, as the user does to move on.
     */
    private static void tapPage(LoggedInActivity home) throws InterruptedException {
        ViewPager pager = home.findViewById(R.id.coachmark_pager);
        // Waits for layout: before the pager has a width, pageOnShow finds no page to tap.
        AppTestSupport.idleUntil(() -> pageOnShow(pager) != null);
        pageOnShow(pager).findViewById(R.id.img_pager_item).performClick();
    }

    /**
     * Finds the child whose left edge equals the current item times the pager width, for example
     * the child at left 1080 for item 1 in a 1080-wide pager, since the child index need not match
     * the page index. Returns null while the pager has no width or no child sits there.
     */
    private static View pageOnShow(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (pager.getWidth() > 0 && page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void eachCoachMarkShowsTheFirstTimeOnly() throws Exception {
        // With a sub-plan chosen, the sub-plan's coach mark follows the home's two pages.
        HomeTestSupport.choosePlan("5a6f9ba6b00f4a1acb5065a9", "Gym Strength");
        Intent homeIntent = HomeTestSupport.prepareDatabase();
        LoggedInActivity home = HomeTestSupport.openHome(homeIntent).get();
        View coachmark = home.findViewById(R.id.coachmark_layout);
        ViewPager pager = home.findViewById(R.id.coachmark_pager);
        assertEquals(View.VISIBLE, coachmark.getVisibility());
        // the home's two pages, then the sub-plan's one
        assertEquals(2, pager.getAdapter().getCount());
        tapPage(home);
        // The tap only starts the move to the second page; the wait lets it settle before that
        // page is looked up.
        AppTestSupport.idleUntil(() -> pager.getCurrentItem() == 1);
        tapPage(home);
        // After the home's second page the pager gets a new adapter holding the single sub-plan
        // page.
        AppTestSupport.idleUntil(() -> pager.getAdapter().getCount() == 1);
        tapPage(home);
        assertEquals(View.GONE, coachmark.getVisibility());

        LoggedInActivity again = HomeTestSupport.openHome(homeIntent).get();
        assertEquals(View.GONE, again.findViewById(R.id.coachmark_layout).getVisibility());
    }
}
