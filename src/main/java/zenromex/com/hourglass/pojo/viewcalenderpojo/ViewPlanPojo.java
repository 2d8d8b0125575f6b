package zenromex.com.hourglass.pojo.viewcalenderpojo;

import java.util.ArrayList;

/**
 * The stored workouts of the chosen sub-plan, as the plan content lists them.
 */
public class ViewPlanPojo {
    /**
     * Gson leaves this null when the content has no workoutdays key.
     */
    private ArrayList<workoutdays> workoutdays;

    public ArrayList<workoutdays> getWorkoutdays() {
        return workoutdays;
    }
}
