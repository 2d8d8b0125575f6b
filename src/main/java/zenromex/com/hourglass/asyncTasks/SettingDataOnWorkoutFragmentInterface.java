/*
 * Callbacks for the workout tab's background computation: progress start and stop around the run,
 * and setters for the current workout card, the skip button and the toolbar.
 */
package zenromex.com.hourglass.asyncTasks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import zenromex.com.hourglass.pojo.NextWorkoutListBean;

/**
 * What SettingDataOnWorkoutFragmentAsync reports to the workout tab, from its background thread.
 */
public interface SettingDataOnWorkoutFragmentInterface {
    void onProgressStart();

    /**
     * The last call of a run, carrying the further to-do days; the list is empty when there are
     * none.
     */
    void onProgressStop(ArrayList<NextWorkoutListBean> moreWorkout);

    void notifyDataSetChanged();

    void lockToolbar();

    void unlockToolbar();

    void setCurrentWorkoutText(String workout);

    void setWorkoutDescription(String description);

    void setCurrentCircuitText(String circuit);

    void setCurrentWorkoutLabel(String currentWorkoutLabel);

    void setcurrentWorkoutCircuit(String currentWorkoutCircuit);

    /**
     * False when every day is done.
     */
    void setFirstComingWorkout(boolean isFirst);

    void setImageDrawable(Drawable drawable);

    void skipWorkoutTextBtnVisibility(int visibility);

    void setCurrentWorkoutID(String currentWorkoutID);
}
