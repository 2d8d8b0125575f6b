/*
 * Tests the home screen's workout search with Robolectric, against the test server and with a
 * logged-in user. Each test opens the search dialog from the home button and picks options by
 * their row label, then presses search. The search helper waits until the home list gets a new
 * adapter and returns its row count. Checks cover the empty-search toast, the result dialog with
 * its analytics event, and a no-match search that restores the full list.
 */
package zenromex.com.hourglass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.dialog.searchdialog.SearchWorkoutDialog;

/**
 * Searching the workouts from the home's search button.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWorkoutTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        HomeTestSupport.logIn();
    }

    /**
     * Clicks the home search button and returns the dialog it opened, taken as the latest dialog
     * Robolectric has recorded.
     */
    private static Dialog openSearch(LoggedInActivity home) {
        home.findViewById(R.id.search_workout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The option row of the list whose label is the text.
     */
    private static View option(Dialog search, int listId, String label) throws InterruptedException {
        RecyclerView list = search.findViewById(listId);
        // Walks the rows from position 0 upward and returns the first one whose view shows the
        // label.
        for (int position = 0; ; position++) {
            View row = HomeTestSupport.row(list, position);
            if (AppTestSupport.shows(row, label)) {
                return row;
            }
        }
    }

    /**
     * The adapter of the list under today's workout; a search puts in a new adapter, so the
     * adapter's identity marks when a search has finished.
     */
    private static RecyclerView.Adapter<?> workouts(LoggedInActivity home) {
        return ((RecyclerView) home.findViewById(R.id.next_workout_list_area)).getAdapter();
    }

    /**
     * Searches, and waits for the workout list that the search puts up.
     */
    private static int search(LoggedInActivity home, Dialog search) throws InterruptedException {
        // Taken before the click, so the wait below can tell the new adapter from the old one by
        // reference rather than by content.
        RecyclerView.Adapter<?> before = workouts(home);
        search.findViewById(R.id.search_btn).performClick();
        AppTestSupport.idleUntil(() -> workouts(home) != before);
        return workouts(home).getItemCount();
    }

    @Test
    public void searchListsTheMatchingWorkoutsAndANoMatchPutsTheWholeListBack() throws Exception {
        LoggedInActivity home = HomeTestSupport.openHome(HomeTestSupport.prepareDatabase()).get();
        // The home list gets its adapter after the activity opens, so the test waits for one
        // before taking the full count.
        AppTestSupport.idleUntil(() -> workouts(home) != null);
        int allWorkouts = workouts(home).getItemCount();

        Dialog search = openSearch(home);
        // With nothing picked, the search is refused with a toast and the dialog stays open.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("Choose a time, a type or a body part to search.", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isShowing());

        option(search, R.id.search_time_list, "Up to 25").performClick();
        option(search, R.id.search_type_list, "Strength").performClick();
        // two days match; the list under today's workout leaves today's out
        assertEquals(1, search(home, search));
        // The search also puts up a result dialog, and its count of two matching days is one more
        // than the list shows.
        Dialog found = ShadowDialog.getLatestDialog();
        assertEquals("2 TWL Workouts Found.", ((TextView) found.findViewById(R.id.textDesc)).getText().toString());
        CleverTapAPI analytics = CleverTapAPI.getDefaultInstance(home);
        // Read just before OK, so the next check shows that pressing OK logs exactly one search
        // event.
        int searches = analytics.getCount("Search Workouts");
        found.findViewById(R.id.ok_btn).performClick();
        assertEquals(searches + 1, analytics.getCount("Search Workouts"));
        // The filter values read 1, 1 and 0, alongside one time option, one type option and no
        // body part picked.
        assertEquals(1, analytics.getLastEventProperties("Search Workouts").get("Filter Time"));
        assertEquals(1, analytics.getLastEventProperties("Search Workouts").get("Filter Type"));
        assertEquals(0, analytics.getLastEventProperties("Search Workouts").get("Filter Body Part"));

        search = openSearch(home);
        View time = option(search, R.id.search_time_list, "Up to 25");
        // Reopening keeps the earlier time pick marked; the test clicks it again and then picks
        // another range.
        assertEquals(View.VISIBLE, time.findViewById(R.id.itemSelected).getVisibility());
        time.performClick();
        option(search, R.id.search_time_list, "30 - 60").performClick();
        // A search with no match brings back the full list, the count taken before any search, and
        // shows a toast.
        assertEquals(allWorkouts, search(home, search));
        assertEquals("Oops! No workouts Found!", ShadowToast.getTextOfLatestToast());
    }
}
