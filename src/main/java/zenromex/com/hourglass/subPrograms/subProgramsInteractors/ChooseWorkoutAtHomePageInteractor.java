/*
 * Callbacks for choosing a workout on the home page and for asking for the list to be refreshed.
 */
package zenromex.com.hourglass.subPrograms.subProgramsInteractors;

import zenromex.com.hourglass.pojo.viewcalenderpojo.workoutdays;

public interface ChooseWorkoutAtHomePageInteractor {
    void onItemSelected(workoutdays.Workout workout);

    void onRefreshList();
}
