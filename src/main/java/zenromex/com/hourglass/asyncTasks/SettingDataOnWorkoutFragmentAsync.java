/*
 * Reads each workout day's first workout from the database, in list order, to pick the workout
 * tab's current workout and the further days still to do. doInBackground walks listBeans once and
 * resolves every day through getFirstWorkout. It keeps the last day that has a workout as a
 * fallback for when none is left to do. It then pushes the card's texts, circuits, details and
 * image through the callback, locks or unlocks the toolbar depending on whether further days
 * remain, and ends with onProgressStop. The helpers query myDatabase for circuits and body types
 * and format their labels.
 */
package zenromex.com.hourglass.asyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.pojo.BodyTypeBean;
import zenromex.com.hourglass.pojo.NextWorkoutListBean;

/**
 * Works out, from the DB, the workout tab's current workout (the first day in plan order whose
 * workout is still to do, status 0) and the list of the other days still to do. When every day is
 * done (status 1 skipped or 3 completed) the last day stays on the card and skip is hidden. All
 * results are reported through the interface from the background thread.
 */
public class SettingDataOnWorkoutFragmentAsync extends AsyncTask<Void, Void, Void> {

    /**
     * Every lookup of workouts, circuits and body types in a run goes through this database.
     */
    private final DatabaseAccessTables myDatabase;
    /**
     * Days in plan order: this order decides which to-do day becomes current and the order of the
     * further list.
     */
    private final ArrayList<WorkoutDaysBean> listBeans;
    /**
     * Used only to resolve and load the card's drawable by name.
     */
    private final Activity activity;
    private final SettingDataOnWorkoutFragmentInterface callback;

    public SettingDataOnWorkoutFragmentAsync(boolean firstComingWorkout, boolean isAllWorkorkCompleted, DatabaseAccessTables myDatabase,
                                             ArrayList<WorkoutDaysBean> listBeans, String currentWorkoutID, Activity activity,
                                             SettingDataOnWorkoutFragmentInterface callback) {
        // The state of the previous run (the flags and the current id) is not needed: every run
        // works it out afresh from the DB and reports it back.
        this.myDatabase = myDatabase;
        this.listBeans = listBeans;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Signalled before any database read; onProgressStop at the end closes each run that
        // finishes.
        callback.onProgressStart();
        WorkoutDaysBean currentDay = null;
        WorkoutBean currentWorkout = null;
        WorkoutDaysBean lastDay = null;
        WorkoutBean lastWorkout = null;
        ArrayList<NextWorkoutListBean> moreWorkout = new ArrayList<>();

        // Days whose first workout cannot be found are skipped outright, so they cannot become the
        // fallback last day. The first to-do day becomes current, and later to-do days go to
        // moreWorkout in list order.
        for (WorkoutDaysBean day : listBeans) {
            WorkoutBean workout = getFirstWorkout(day);
            if (workout == null) {
                continue;
            }
            lastDay = day;
            lastWorkout = workout;
            if (!isToDo(workout)) {
                continue;
            }
            if (currentDay == null) {
                currentDay = day;
                currentWorkout = workout;
            } else {
                moreWorkout.add(getNextWorkoutBean(day, workout));
            }
        }

        // Finding no to-do day means everything is done, so the card falls back to the last day
        // with a workout. If no day had a workout at all, lastDay is null too and the card is left
        // unchanged below.
        boolean isAllWorkorkCompleted = currentDay == null;
        boolean firstComingWorkout = !isAllWorkorkCompleted;
        if (isAllWorkorkCompleted) {
            currentDay = lastDay;
            currentWorkout = lastWorkout;
        }
        callback.setFirstComingWorkout(firstComingWorkout);
        callback.skipWorkoutTextBtnVisibility(isAllWorkorkCompleted ? View.GONE : View.VISIBLE);

        if (currentDay != null) {
            String circuits = getCircuits(currentWorkout);
            callback.setCurrentWorkoutID(currentDay.getID());
            callback.setCurrentWorkoutLabel(currentDay.getLabel());
            callback.setCurrentWorkoutText(currentDay.getLabel());
            callback.setWorkoutDescription(currentDay.getDescription());
            callback.setcurrentWorkoutCircuit(circuits);
            callback.setCurrentCircuitText(getDetails(getBodyTypes(currentWorkout), currentDay.getDescription(), currentWorkout.getTime()));
            // The day count minus one wraps over 38 names: week 2, weekday 3 gives day 10 and
            // workout_9, and day 39 gives workout_0. A name with no drawable yields 0, and the
            // image is then left as it is.
            int imageId = activity.getResources().getIdentifier("workout_" + (getDayCount(currentDay) - 1) % 38, "drawable", activity.getPackageName());
            if (imageId != 0) {
                callback.setImageDrawable(ContextCompat.getDrawable(activity, imageId));
            }
        }

        // The toolbar is locked when no further to-do day follows the current one.
        if (moreWorkout.isEmpty()) {
            callback.lockToolbar();
        } else {
            callback.unlockToolbar();
        }
        callback.onProgressStop(moreWorkout);
        return null;
    }

    /**
     * A day's workout is its first workout id, as everywhere else in the app.
     */
    private WorkoutBean getFirstWorkout(WorkoutDaysBean day) {
        ArrayList<String> ids = AppConstant.getIDs(day.getWorkoutIDArray());
        if (ids.isEmpty()) {
            return null;
        }
        ArrayList<WorkoutBean> workouts = myDatabase.getWorkout(ids.get(0));
        return workouts.isEmpty() ? null : workouts.get(0);
    }

    private boolean isToDo(WorkoutBean workout) {
        // A null, empty or "0" status (spaces trimmed) counts as to do; any other status, such as
        // 1 or 3, does not.
        return TextUtils.isEmpty(workout.getStatus()) || workout.getStatus().trim().equals("0");
    }

    private NextWorkoutListBean getNextWorkoutBean(WorkoutDaysBean day, WorkoutBean workout) {
        NextWorkoutListBean bean = new NextWorkoutListBean();
        bean.setWorkoutDayID(day.getID());
        bean.setWorkoutLabel(day.getLabel());
        bean.setWorkoutDescription(day.getDescription());
        // An empty or null time is sent as "0".
        bean.setWorkoutTime(TextUtils.isEmpty(workout.getTime()) ? "0" : workout.getTime());
        bean.setWorkoutImageLink(workout.getImage());
        bean.setWorkoutCircuitLabel(getCircuits(workout));
        bean.setWorkoutBodyType(getBodyTypes(workout));
        bean.setWorkoutCount(getDayCount(day));
        bean.setStatus(workout.getStatus());
        bean.setCompleteDate(workout.getCompleteDate());
        return bean;
    }

    /**
     * The day's number in its plan: week 2, weekday 3 gives 10.
     */
    private int getDayCount(WorkoutDaysBean day) {
        try {
            return (Integer.parseInt(day.getWeek()) - 1) * 7 + Integer.parseInt(day.getWeekday());
        } catch (NumberFormatException e) {
            // A week or weekday that is not a number counts as day 1.
            return 1;
        }
    }

    /**
     * The circuit labels joined with " | ".
     */
    private String getCircuits(WorkoutBean workout) {
        ArrayList<CircuitBean> circuitBeans = myDatabase.getCiruits(AppConstant.getIDs(workout.getCircuitIDArray()));
        ArrayList<String> labels = new ArrayList<>();
        for (CircuitBean circuitBean : circuitBeans) {
            labels.add(circuitBean.getLabel());
        }
        // A workout with no circuits gives an empty string.
        return TextUtils.join(" | ", labels);
    }

    private ArrayList<BodyTypeBean> getBodyTypes(WorkoutBean workout) {
        ArrayList<String> ids = AppConstant.getIDs(workout.getBodyTypeIDArray());
        // Returns null instead of querying when the workout lists no body types; getDetails treats
        // null as none.
        return ids.isEmpty() ? null : myDatabase.getBodyType(ids);
    }

    /**
     * "muscle groups | description | time", as the other workout lists show it.
     */
    private String getDetails(ArrayList<BodyTypeBean> bodyTypes, String description, String seconds) {
        ArrayList<String> parts = new ArrayList<>();
        if (bodyTypes != null) {
            for (BodyTypeBean bodyType : bodyTypes) {
                parts.add(bodyType.getLabel());
            }
        }
        if (!TextUtils.isEmpty(description)) {
            parts.add(description);
        }
        // Seconds become whole minutes, rounded down. "5400" gives 90 and "1 hr 30 mins", and
        // "7200" gives "2 hrs". Exactly "3600" stays "60 mins", since only more than 60 minutes
        // switch to hours. Under 60 seconds adds no time part.
        int minutes = TextUtils.isEmpty(seconds) ? 0 : Integer.parseInt(seconds.trim()) / 60;
        if (minutes > 60) {
            parts.add(minutes / 60 + (minutes / 60 == 1 ? " hr" : " hrs") + (minutes % 60 == 0 ? "" : " " + minutes % 60 + " mins"));
        } else if (minutes > 0) {
            parts.add(minutes + " mins");
        }
        return TextUtils.join(" | ", parts);
    }
}
