package zenromex.com.hourglass.fragments.afterlogin;

import android.app.Activity;

import java.util.ArrayList;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.helper.AppConstant;

/**
 * Reads the running circuit, its exercises, their alternates and equipment from the database on
 * the calling thread and passes each result to the interactor before returning.
 */
public class ActiveCircuitFragmentPresenter {
    private ActiveCircuitFragmentInteractor interactor;
    private Activity activity;

    private ActiveCircuitFragmentPresenter(ActiveCircuitFragmentInteractor interactor, Activity activity) {
        this.interactor = interactor;
        this.activity = activity;
    }

    public static ActiveCircuitFragmentPresenter newInstance(ActiveCircuitFragmentInteractor interactor, Activity activity) {
        return new ActiveCircuitFragmentPresenter(interactor, activity);
    }

    /**
     * Only the first circuit found is passed on.
     */
    public void getCircuitDetails(ArrayList<String> circuitIDs) {
        // An empty result throws IndexOutOfBoundsException, so the ids must name at least one
        // stored circuit.
        ArrayList<CircuitBean> circuits = DatabaseAccessTables.getInstance(activity).getCiruits(circuitIDs);
        interactor.currentActiveCircuitInfo(circuits.get(0));
    }

    public void getExercises(String exerciseID) {
        interactor.currentActiveExerciseInfo(findExercise(exerciseID));
    }

    /**
     * Passes on the alternate at the given index of the exercise's alternate list, or null when
     * there is no such alternate.
     */
    public void getAlternateExercises(String exerciseID, int alternateIndex) {
        ExerciseBean exercise = findExercise(exerciseID);
        // An unknown exercise is treated as one with no alternates.
        ArrayList<String> alternateIDs = exercise == null ? new ArrayList<String>() : AppConstant.getIDs(exercise.getAlternateExerciseIDArray());
        // The index counts from 0. An out-of-range index and an alternate id missing from the DB
        // both pass null.
        if (alternateIndex >= 0 && alternateIndex < alternateIDs.size()) {
            interactor.currentActiveExerciseInfo(findExercise(alternateIDs.get(alternateIndex)));
        } else {
            interactor.currentActiveExerciseInfo(null);
        }
    }

    public void getExerciseEquipments(ArrayList<String> equipmentIDs) {
        interactor.currentActiveExerciseEquipmentInfo(DatabaseAccessTables.getInstance(activity).getEquipments(equipmentIDs));
    }

    private ExerciseBean findExercise(String exerciseID) {
        ArrayList<ExerciseBean> exercises = DatabaseAccessTables.getInstance(activity).getExercise(exerciseID);
        // When one id yields several rows, the first is used.
        return exercises.isEmpty() ? null : exercises.get(0);
    }
}
