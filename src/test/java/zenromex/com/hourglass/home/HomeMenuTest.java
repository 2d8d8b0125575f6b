/*
 * Walks the home's menu and the ways back out of the home. setUp logs in and prepares the database
 * once per test, keeping the intent so a test can open several homes from it. Fragment screens are
 * checked through top and the toolbar header; nutrition entries start activities, checked through
 * the shadow's queue of started intents. The return test opens fresh homes from copies of the
 * intent carrying the isWorkoutCompleted, isTakePicCalled or isInviteCalled extras, and the back
 * test steps back from a menu screen, a repeat screen and a non-first tab until the activity
 * finishes.
 */
package zenromex.com.hourglass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.choose;
import static zenromex.com.hourglass.AppTestSupport.top;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.NutritionActivity;
import zenromex.com.hourglass.activity.WebPagesActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.fragments.afterlogin.ContactUsFragment;
import zenromex.com.hourglass.fragments.afterlogin.HomeFragment;
import zenromex.com.hourglass.fragments.afterlogin.HourglassBasicsFragment;
import zenromex.com.hourglass.fragments.afterlogin.InviteFragment;
import zenromex.com.hourglass.fragments.afterlogin.PicGalleryFragment;
import zenromex.com.hourglass.fragments.afterlogin.UserProfileFragment;

/**
 * The home's menu reaches each of its screens; the extras of a return from a workout; back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * The intent PreparingDatabaseActivity starts; tests copy it with new Intent before adding
     * extras, so this one keeps none.
     */
    private Intent homeIntent;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        HomeTestSupport.logIn();
        homeIntent = HomeTestSupport.prepareDatabase();
    }

    /**
     * Idles the main looper so pending fragment transactions are applied, then returns the first
     * fragment of the type among all those the manager holds, not only the top one. It throws
     * AssertionError naming the type when there is none, which fails the test.
     */
    private static <T extends Fragment> T shown(LoggedInActivity home, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static String header(LoggedInActivity home) {
        return ((TextView) home.findViewById(R.id.toolbar_header)).getText().toString();
    }

    @Test
    public void theMenuReachesEachScreen() throws Exception {
        LoggedInActivity home = HomeTestSupport.openHome(homeIntent).get();
        assertTrue(top(home) instanceof HomeFragment);

        choose(home, R.id.menu_progress_pics);
        assertTrue(top(home) instanceof PicGalleryFragment);
        assertEquals("Progress Pics", header(home));
        choose(home, R.id.menu_profile);
        assertTrue(top(home) instanceof UserProfileFragment);
        assertEquals("PROFILE", header(home));
        choose(home, R.id.menu_invite);
        assertTrue(top(home) instanceof InviteFragment);
        choose(home, R.id.menu_tips);
        assertTrue(top(home) instanceof HourglassBasicsFragment);
        choose(home, R.id.menu_contact_us);
        assertTrue(top(home) instanceof ContactUsFragment);
        // After five menu screens the back stack holds one entry, so a menu screen replaces the
        // previous one instead of piling up.
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        choose(home, R.id.menu_home);
        assertTrue(top(home) instanceof HomeFragment);
        assertEquals(home.getString(R.string.home_header), header(home));

        choose(home, R.id.menu_nutrition);
        assertEquals(NutritionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Parallel arrays: each menu entry at index i must start WebPagesActivity with the page
        // number at the same index; a missing extra reads as 0.
        int[] pages = {R.id.menu_recipes, R.id.menu_nutrition_plans, R.id.menu_macros};
        int[] pageNumbers = {WebPagesActivity.NUTRITION_RECIPE, WebPagesActivity.NUTRITION_SUB, WebPagesActivity.NUTRITION_MACRO};
        for (int i = 0; i < pages.length; i++) {
            choose(home, pages[i]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(WebPagesActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(pageNumbers[i], started.getIntExtra("page", 0));
        }
    }

    @Test
    public void aReturnFromAWorkoutOpensTheCalendarInviteOrCameraInANewHome() throws Exception {
        LoggedInActivity home = HomeTestSupport.openHome(homeIntent).get();
        // one home at a time: the workout tab starts a new home in place of this one
        home.findViewById(R.id.tab_workout).performClick();
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(LoggedInActivity.class.getName(), restart.getComponent().getClassName());
        // The new home is started with FLAG_ACTIVITY_CLEAR_TOP, tested by masking the intent's
        // flags.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Both extras are set together: the picture one leads to the gallery, the completed one to
        // the calendar page.
        LoggedInActivity returned = HomeTestSupport.openHome(new Intent(homeIntent).putExtra("isWorkoutCompleted", true).putExtra("isTakePicCalled", true)).get();
        // the gallery, which opens the camera over itself
        assertTrue(shown(returned, PicGalleryFragment.class).getArguments().getBoolean("openCameraCalled"));
        // The pager moves to page 1, the calendar, only after the main thread runs, hence the
        // wait.
        AppTestSupport.idleUntil(() -> ((ViewPager) returned.findViewById(R.id.home_view_pager)).getCurrentItem() == 1);

        LoggedInActivity invited = HomeTestSupport.openHome(new Intent(homeIntent).putExtra("isInviteCalled", true)).get();
        // The invite extra alone puts InviteFragment on top of the new home.
        assertTrue(top(invited) instanceof InviteFragment);
    }

    @Test
    public void backClosesTheScreenOnTopThenReturnsToTheFirstTabThenLeaves() throws Exception {
        // Marks a favourite so the favourites list has a day row at position 1 to open.
        DatabaseAccessTables.getInstance(RuntimeEnvironment.getApplication()).updateWorkoutFavouriteStatus("5a70d0d00000000000000002", "1");
        LoggedInActivity home = HomeTestSupport.openHome(homeIntent).get();
        choose(home, R.id.menu_contact_us);
        assertTrue(top(home) instanceof ContactUsFragment);
        home.onBackPressed();
        // The first Back pops the menu screen and leaves the home fragment on top.
        assertTrue(top(home) instanceof HomeFragment);

        ViewPager pager = home.findViewById(R.id.home_view_pager);
        home.findViewById(R.id.tab_favourite).performClick();
        AppTestSupport.idleUntil(() -> pager.getCurrentItem() == 2);
        HomeTestSupport.row(home.findViewById(R.id.favourite_recycler_view), 1).performClick();
        AppTestSupport.idleUntil(() -> home.findViewById(R.id.repeat_workout_text) != null);
        home.findViewById(R.id.back_btn).performClick();
        AppTestSupport.idleUntil(() -> home.findViewById(R.id.repeat_workout_text) == null);
        // Closing the repeat screen leaves the pager on the favourites page.
        assertEquals(2, pager.getCurrentItem());
        home.onBackPressed();
        AppTestSupport.idleUntil(() -> pager.getCurrentItem() == 0);
        // Back on a page other than the first returns to page 0 without finishing; only the next
        // Back finishes the activity.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
