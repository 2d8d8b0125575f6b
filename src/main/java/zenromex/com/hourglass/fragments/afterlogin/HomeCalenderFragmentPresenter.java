/*
 * Reads workouts from the local database and passes them to the interactor registered last. All
 * state is static: newInstance overwrites the context and interactor on every call but creates the
 * object only once, so every caller shares one presenter. Each query method calls back
 * synchronously on the caller's thread.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Context;

import java.util.ArrayList;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;

public class HomeCalenderFragmentPresenter {

    private static Context mContext;
    private static HomeCalenderFragmentPresenter homeCalenderFragmentPresenter;
    private static HomeCalenderFragmentInteractor mInteractor;

    /**
     * Registration and lookup in one call; callers must go through here each time so results reach
     * their own interactor.
     */
    public static HomeCalenderFragmentPresenter newInstance(Context mContext, HomeCalenderFragmentInteractor interactor) {
        HomeCalenderFragmentPresenter.mContext = mContext;
        HomeCalenderFragmentPresenter.mInteractor = interactor;
        if (homeCalenderFragmentPresenter == null)
            homeCalenderFragmentPresenter = new HomeCalenderFragmentPresenter();
        return homeCalenderFragmentPresenter;
    }

    public void getCompletedSkippedWorkoutProgress() {
        ArrayList<WorkoutBean> workoutBeans = DatabaseAccessTables.getInstance(mContext).getAllWorkouts();
        ArrayList<WorkoutBean> skippedCompleted = new ArrayList<>();
        for (int i = 0; i < workoutBeans.size(); i++) {
            // Status is held as a string and parsed each time; only 1 and 3 are kept, e.g.
            // statuses 1, 2, 3 keep the first and third workouts.
            if (Integer.parseInt(workoutBeans.get(i).getStatus())==3||Integer.parseInt(workoutBeans.get(i).getStatus()) == 1) {
                skippedCompleted.add(workoutBeans.get(i));
            }
        }
        mInteractor.onWorkoutReceived(skippedCompleted);
    }

    public void getAllWorkouts(String planID) {
        // Returns only the days of the given plan.
        ArrayList<WorkoutDaysBean> workoutDaysBeans = DatabaseAccessTables.getInstance(mContext).getAllWorkoutDays(planID);
        mInteractor.onDayWorkoutReceived(workoutDaysBeans);
    }
}
