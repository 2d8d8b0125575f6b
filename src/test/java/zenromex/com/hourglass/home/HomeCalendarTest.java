/*
 * Checks the home's calendar tab. openCalendar fills the database, opens the home and switches to
 * the second pager page. With a sub-plan chosen beforehand, the list shows that plan's days and a
 * click on a day starts WorkoutActivity with the workout's id, name and circuits as extras.
 * Without a chosen sub-plan the list gets no adapter and the calendar's coach mark is shown.
 */
package zenromex.com.hourglass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.WorkoutActivity;

/**
 * The calendar tab lists the chosen sub-plan's days, and a day opens its workout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCalendarTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        HomeTestSupport.logIn();
    }

    /**
     * Tests that need a sub-plan store it before calling this, since the database is prepared and
     * the home opened here.
     */
    private static LoggedInActivity openCalendar() throws Exception {
        LoggedInActivity home = HomeTestSupport.openHome(HomeTestSupport.prepareDatabase()).get();
        home.findViewById(R.id.tab_calendar).performClick();
        AppTestSupport.idleUntil(() -> ((ViewPager) home.findViewById(R.id.home_view_pager)).getCurrentItem() == 1);
        return home;
    }

    @Test
    public void calendarListsThePlansDaysAndADayOpensItsWorkout() throws Exception {
        HomeTestSupport.choosePlan("5a6f9aaab00f4a1acb5065a8", "Booty Builder");
        LoggedInActivity home = openCalendar();
        assertEquals("Booty Builder", ((TextView) home.findViewById(R.id.bannertext)).getText().toString());
        RecyclerView days = home.findViewById(R.id.calendar_recycler_view);
        // The chosen plan has two days, one row each.
        assertEquals(2, days.getAdapter().getItemCount());
        View secondDay = HomeTestSupport.row(days, 1);
        assertEquals("Day 2", ((TextView) secondDay.findViewById(R.id.titleText)).getText().toString());

        secondDay.performClick();
        // The click starts an activity rather than a fragment, so the intent is read from the
        // shadow's queue.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5a70d0d00000000000000008", started.getStringExtra("id"));
        assertEquals("Day 2", started.getStringExtra("workout"));
        // The circuits extra joins the workout's circuit names with " | ".
        assertEquals("Lower Body Circuit | Hill Sprints", started.getStringExtra("circuits"));
    }

    @Test
    public void withOnlyTheMainPlanTheCalendarShowsJustItsCoachMark() throws Exception {
        LoggedInActivity home = openCalendar();
        assertEquals(View.VISIBLE, home.findViewById(R.id.calendar_coachmark_layout).getVisibility());
        // Without a sub-plan the list is never given an adapter.
        assertNull(((RecyclerView) home.findViewById(R.id.calendar_recycler_view)).getAdapter());
    }
}
