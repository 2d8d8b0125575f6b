package zenromex.com.hourglass.fragments.afterlogin;

import java.util.ArrayList;

import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.EquipmentBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;

/**
 * Callbacks through which ActiveCircuitFragmentPresenter hands database rows back to the exercise
 * screen; a null exercise means none was found.
 */
public interface ActiveCircuitFragmentInteractor {

    /**
     * Called synchronously by the presenter, on the thread that called the presenter.
     */
    void currentActiveCircuitInfo(CircuitBean circuitBean);

    void currentActiveExerciseInfo(ExerciseBean exerciseBean);

    void currentActiveExerciseEquipmentInfo(ArrayList<EquipmentBean> equipments);
}
