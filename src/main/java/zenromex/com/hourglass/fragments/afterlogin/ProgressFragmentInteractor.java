/*
 * Callbacks the progress screen implements: receiving the filtered list, handling a tapped workout
 * and re-running the query.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import java.util.ArrayList;

import zenromex.com.hourglass.database.pojo.WorkoutBean;

@Deprecated
public interface ProgressFragmentInteractor {
    public void onWorkoutReceived(ArrayList<WorkoutBean> mWorkoutBeanArrayList);
    public void onItemSelected(WorkoutBean workoutBean);
    public void onRefreshList();
}
