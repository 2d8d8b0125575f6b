/*
 * Checks the favourites tab of the home. Each test logs in, fills the database through
 * PreparingDatabaseActivity and opens the home on the third pager page with openFavourites. The
 * first marks a workout favourite in the database before the home opens, then expects a plan
 * header row followed by that day, a repeat screen for it, and StartWorkoutFragment with that
 * workout's id after the repeat button. The second starts with no favourites, sets the heart in
 * today's workout overview and expects the day in the list after Back and a return to the tab.
 */
package zenromex.com.hourglass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.fragments.afterlogin.StartWorkoutFragment;

/**
 * Favourites grouped by plan, the repeat screen and its repeat; no favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        HomeTestSupport.logIn();
    }

    /**
     * The tab click only starts the page change; waiting for page 2 lets the lookups that follow
     * see the favourites page.
     */
    private static LoggedInActivity openFavourites(Intent homeIntent) throws Exception {
        LoggedInActivity home = HomeTestSupport.openHome(homeIntent).get();
        home.findViewById(R.id.tab_favourite).performClick();
        AppTestSupport.idleUntil(() -> ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem() == 2);
        return home;
    }

    @Test
    public void aFavouriteShowsUnderItsPlanAndRepeatOpensTheWorkout() throws Exception {
        HomeTestSupport.choosePlan("5a6f9aaab00f4a1acb5065a8", "Booty Builder");
        Intent homeIntent = HomeTestSupport.prepareDatabase();
        // as the workout screens mark a favourite
        DatabaseAccessTables.getInstance(RuntimeEnvironment.getApplication()).updateWorkoutFavouriteStatus("5a70d0d00000000000000008", "1");
        LoggedInActivity home = openFavourites(homeIntent);

        RecyclerView favourites = home.findViewById(R.id.favourite_recycler_view);
        // Header rows are adapter items too: position 0 holds the plan's header and position 1 the
        // favourite day.
        assertEquals(2, favourites.getAdapter().getItemCount());
        assertEquals("Booty Builder", ((TextView) HomeTestSupport.row(favourites, 0).findViewById(R.id.header_text)).getText().toString());
        View day = HomeTestSupport.row(favourites, 1);
        assertEquals("Day 2", ((TextView) day.findViewById(R.id.workout_name_text)).getText().toString());

        day.performClick();
        // The repeat screen appears only after the main thread runs, so its text view is missing
        // until then.
        AppTestSupport.idleUntil(() -> home.findViewById(R.id.repeat_workout_text) != null);
        assertEquals("Day 2", ((TextView) home.findViewById(R.id.repeat_workout_text)).getText().toString());
        assertEquals("Favourite", ((TextView) home.findViewById(R.id.repeat_workout_status)).getText().toString());

        home.findViewById(R.id.repeat_workout_btn).performClick();
        AppTestSupport.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.logged_in_fragment_container) instanceof StartWorkoutFragment);
        // Once the workout screen replaces it, the repeat screen's views are gone from the
        // activity.
        assertNull(home.findViewById(R.id.repeat_workout_text));
        Fragment top = home.getSupportFragmentManager().findFragmentById(R.id.logged_in_fragment_container);
        // The workout screen receives the favourite's id in its "id" argument.
        assertEquals("5a70d0d00000000000000008", top.getArguments().getString("id"));
    }

    @Test
    public void withNoFavouritesTheListIsEmptyUntilAHeartIsSetInAnOverview() throws Exception {
        LoggedInActivity home = openFavourites(HomeTestSupport.prepareDatabase());
        // With no favourites the list is hidden and a message shown in its place.
        assertEquals(View.GONE, home.findViewById(R.id.favourite_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_workout_favourite_text).getVisibility());

        // the heart of today's workout's overview, then the Back key
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(0);
        // Opens the overview of today's workout, where the heart is set.
        home.findViewById(R.id.overview_workout_btn1).performClick();
        AppTestSupport.idleUntil(() -> home.findViewById(R.id.overview_deselected_favorite) != null);
        home.findViewById(R.id.overview_deselected_favorite).performClick();
        // Back closes the overview; the wait below ends once the heart view has left the activity.
        home.onBackPressed();
        AppTestSupport.idleUntil(() -> home.findViewById(R.id.overview_deselected_favorite) == null);
        home.findViewById(R.id.tab_favourite).performClick();
        RecyclerView favourites = home.findViewById(R.id.favourite_recycler_view);
        AppTestSupport.idleUntil(favourites::isShown);
        // Position 1, as in the first test, is the first day row below its header row.
        assertEquals("Day 1", ((TextView) HomeTestSupport.row(favourites, 1).findViewById(R.id.workout_name_text)).getText().toString());
    }
}
