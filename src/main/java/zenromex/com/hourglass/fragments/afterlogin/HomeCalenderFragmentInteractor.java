/*
 * Callbacks the presenter uses to deliver database results to the calendar fragment, which also
 * passes itself to its adapter.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import java.util.ArrayList;

import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;

public interface HomeCalenderFragmentInteractor {
    public void onWorkoutReceived(ArrayList<WorkoutBean> skippedCompleted);
    void onRefreshList();

    void onDayWorkoutReceived(ArrayList<WorkoutDaysBean> workoutDaysBeans);

    void onItemSelected(WorkoutBean success);
}
