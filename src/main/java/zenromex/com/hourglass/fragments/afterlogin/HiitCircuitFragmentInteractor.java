/*
 * Callbacks through which HiitCircuitFragmentPresenter hands loaded circuit and exercise data to
 * the fragment.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import java.util.ArrayList;

import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;

public interface HiitCircuitFragmentInteractor {

    void circuitDetails(ArrayList<CircuitBean> ciruits);

    void exerciseDetails(ExerciseBean exerciseBean);
}
