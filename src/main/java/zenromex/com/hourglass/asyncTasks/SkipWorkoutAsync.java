package zenromex.com.hourglass.asyncTasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;

/**
 * Skips the workout tab's current workout day: its workout gets status 1 and the skip date, as a
 * completion gets status 3 and its date. A running download of that day is stopped first. The
 * days are then read again and handed back, so the next workout to do becomes the current one.
 */
public class SkipWorkoutAsync extends AsyncTask<Void, Void, ArrayList<WorkoutDaysBean>> {

    private final String currentWorkoutID;
    private final String downloadWorkoutId;
    private final SkipWorkoutInterface callback;
    private final DatabaseAccessTables myDatabase;

    public SkipWorkoutAsync(String currentWorkoutID, String downloadWorkoutId, SkipWorkoutInterface callback, DatabaseAccessTables myDatabase) {
        this.currentWorkoutID = currentWorkoutID;
        this.downloadWorkoutId = downloadWorkoutId;
        this.callback = callback;
        this.myDatabase = myDatabase;
    }

    @Override
    protected ArrayList<WorkoutDaysBean> doInBackground(Void... params) {
        callback.onProgressStart();
        // The download is stopped only when it is for the day being skipped; the ids are compared
        // ignoring case.
        if (!TextUtils.isEmpty(downloadWorkoutId) && downloadWorkoutId.equalsIgnoreCase(currentWorkoutID)) {
            callback.stopDownload();
        }
        ArrayList<WorkoutDaysBean> days = myDatabase.getWorkoutDays(currentWorkoutID);
        // An unknown day id changes nothing, but the days are still reloaded and handed back.
        if (!days.isEmpty()) {
            ArrayList<String> workoutIDs = AppConstant.getIDs(days.get(0).getWorkoutIDArray());
            if (!workoutIDs.isEmpty()) {
                // Only the day's first workout gets the status, just as the workout tab picks a
                // day's workout.
                myDatabase.updateWorkoutStatus(workoutIDs.get(0), 1);
                // Stored as the Date.toString() text of the current time.
                myDatabase.updateWorkoutCompletionDate(workoutIDs.get(0), new Date().toString());
            }
        }
        // The same days as the workout tab lists: those of the main plan.
        ArrayList<WorkoutDaysBean> workoutDays = myDatabase.getAllWorkoutDays("");
        // Reports whether the plan has any day at all, not whether any is still to do.
        callback.onProgressStop(workoutDays.size() > 0);
        return workoutDays;
    }

    @Override
    protected void onPostExecute(ArrayList<WorkoutDaysBean> workoutDays) {
        // Runs on the main thread, unlike the callbacks in doInBackground.
        callback.setDataFromAsync(workoutDays);
        callback.notifyDataSetChanged();
    }
}
