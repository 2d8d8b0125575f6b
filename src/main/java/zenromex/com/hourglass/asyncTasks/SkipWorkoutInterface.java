package zenromex.com.hourglass.asyncTasks;

import java.util.ArrayList;

import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;

/**
 * What SkipWorkoutAsync reports to the workout tab while it skips the current workout.
 */
public interface SkipWorkoutInterface {
    void onProgressStart();

    /**
     * True when the plan has any day at all, done or not.
     */
    void onProgressStop(boolean moreWorkoutExists);

    void setDataFromAsync(ArrayList<WorkoutDaysBean> workoutArray);

    void updateFragments();

    /**
     * Called on the background thread, before the status is changed.
     */
    void stopDownload();

    void backGroundTask();

    void notifyDataSetChanged();
}
