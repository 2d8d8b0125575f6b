/*
 * Loads circuit and exercise rows from DatabaseAccessTables on the calling thread and passes them
 * straight to the given interactor. The presenter keeps no state, so a new one can be created for
 * each request.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;

public class HiitCircuitFragmentPresenter {

    public void getCircuitDetails(HiitCircuitFragmentInteractor interactor, Context mContext, String circuitID) {

        // The single circuit id is wrapped in a list because the circuit query takes a list of
        // ids.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList(circuitID));
        ArrayList<CircuitBean> circuits = DatabaseAccessTables.getInstance(mContext).getCiruits(ids);
        interactor.circuitDetails(circuits);
    }

    public void getExerciseDetails(HiitCircuitFragmentInteractor interactor, Context mContext, String exerciseID) {
        // Only the first matching exercise row is passed on.
        ExerciseBean exerciseBean = DatabaseAccessTables.getInstance(mContext).getExercise(exerciseID).get(0);
        interactor.exerciseDetails(exerciseBean);
    }
}
