/*
 * Loads a workout day's circuits from DatabaseAccessTables and decides which screen a circuit
 * opens by matching words in its label. One shared instance is kept, and each newInstance call
 * replaces the static interactor, so callbacks go to whichever screen asked last. getCircuit and
 * getAlternateCircuit call openTABATA when the label mentions TABATA, then call either openHIIT
 * for sprint labels or openCircuit for all others.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;

public class StartWorkoutOverviewFragmentPresenter {
    private static StartWorkoutOverviewFragmentPresenter startWorkoutOverviewFragmentPresenter;
    /**
     * Static and overwritten on every newInstance call, so it always refers to the most recent
     * caller.
     */
    private static StartWorkoutOverviewFragmentInteractor interactor;

    private StartWorkoutOverviewFragmentPresenter() {

    }

    public static StartWorkoutOverviewFragmentPresenter newInstance(StartWorkoutOverviewFragmentInteractor interactorInstance) {
        if (startWorkoutOverviewFragmentPresenter == null) {
            startWorkoutOverviewFragmentPresenter = new StartWorkoutOverviewFragmentPresenter();
        }

        interactor = interactorInstance;

        return startWorkoutOverviewFragmentPresenter;
    }

    /**
     * Follows the chain from the workout day to its first workout ID, then to that workout's
     * circuit IDs and the matching circuits; it takes only the first row at each step and expects
     * each step to return at least one.
     */
    public ArrayList<CircuitBean> getAllCircuits(String workoutDayID, Context context) {
        DatabaseAccessTables databaseAccessTables = DatabaseAccessTables.getInstance(context);
        ArrayList<WorkoutDaysBean> workoutDaysBeanArrayList = databaseAccessTables.getWorkoutDays(workoutDayID);
        ArrayList<WorkoutBean> workoutBeanArrayList = databaseAccessTables.getWorkout(AppConstant.getIDs(workoutDaysBeanArrayList.get(0).getWorkoutIDArray()).get(0));
        ArrayList<CircuitBean> circuitBeanArrayList = databaseAccessTables.getCiruits(AppConstant.getIDs(workoutBeanArrayList.get(0).getCircuitIDArray()));

        return circuitBeanArrayList;
    }

    /**
     * Position 0 is read as the first circuit; any other value is treated as 1-based. At the other
     * positions the ID comes from the passed list and the label from
     * AppConstant.CURRENT_CIRCUIT_BEAN, which the fragment sets to that same list before calling.
     */
    public void getCircuit(ArrayList<CircuitBean> circuitBeanArrayList) {
        if (AppConstant.CURRENT_CIRCUIT == 0) {
            // The TABATA test does not stop the checks below, so after openTABATA one of openHIIT
            // or openCircuit is still called.
            if(circuitBeanArrayList.get(0).getLabel().contains("TABATA")) {
                interactor.openTABATA(circuitBeanArrayList.get(0).getID());
            }
            // Sprint labels are matched as in the other branches.
            if (circuitBeanArrayList.get(0).getLabel().contains("sprint") || circuitBeanArrayList.get(0).getLabel().contains("Sprint") || circuitBeanArrayList.get(0).getLabel().equalsIgnoreCase("sprint") || circuitBeanArrayList.get(0).getLabel().equalsIgnoreCase("sprints")) {
                interactor.openHIIT(circuitBeanArrayList.get(0).getID(), circuitBeanArrayList.get(0).getLabel());
            } else {
                interactor.openCircuit(circuitBeanArrayList.get(0).getID(), circuitBeanArrayList.get(0).getLabel());
            }
        } else {
            if((circuitBeanArrayList.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().contains("TABATA") || circuitBeanArrayList.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().equalsIgnoreCase("TABATA"))) {
                interactor.openTABATA(circuitBeanArrayList.get(AppConstant.CURRENT_CIRCUIT - 1).getID());
            }

            // Matching is case-sensitive except for exact labels: "Hill Sprints" contains "Sprint"
            // and opens HIIT, "SPRINTS" equals "sprints" ignoring case and opens HIIT, but "SPRINT
            // DRILL" matches no test and opens a normal circuit.
            if (AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().equalsIgnoreCase("sprints") || AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().contains("sprints") || AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().contains("Sprints") || AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().equalsIgnoreCase("sprint") || AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().contains("sprint") || AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().contains("Sprint")) {
                interactor.openHIIT(circuitBeanArrayList.get(AppConstant.CURRENT_CIRCUIT - 1).getID(), AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel());
            } else {
                interactor.openCircuit(circuitBeanArrayList.get(AppConstant.CURRENT_CIRCUIT - 1).getID(), AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel());
            }
        }
    }

    /**
     * A null circuit means no alternate exists and is reported through onNoAlternateCircuitFound;
     * otherwise it is routed the same way as in getCircuit.
     */
    public void getAlternateCircuit(CircuitBean circuitBean, Context context) {
        if (circuitBean != null) {
            // Only "TABATA" and "tabata" match here; mixed case such as "Tabata" does not.
            if(circuitBean.getLabel().contains("TABATA") || circuitBean.getLabel().contains("tabata")) {
                interactor.openTABATA(circuitBean.getID());
            }
            if (circuitBean.getLabel().equalsIgnoreCase("sprints") ||
                    circuitBean.getLabel().contains("sprints") ||
                    circuitBean.getLabel().contains("Sprints") ||
                    circuitBean.getLabel().equalsIgnoreCase("sprint") ||
                    circuitBean.getLabel().contains("sprint") ||
                    circuitBean.getLabel().contains("Sprint")) {
                interactor.openHIIT(circuitBean.getID(), circuitBean.getLabel());
            } else {
                interactor.openCircuit(circuitBean.getID(), circuitBean.getLabel());
            }
        } else {
            interactor.onNoAlternateCircuitFound();
        }
    }

    /**
     * Returns null for a null or empty ID; otherwise it returns the first row from the lookup of
     * that single ID.
     */
    public CircuitBean getCircuitBean(String circuitID, Context context) {
        CircuitBean circuitBean = null;

        if(circuitID != null && !circuitID.equals("")) {
            circuitBean = DatabaseAccessTables.getInstance(context).getCiruits(new ArrayList<String>(Arrays.asList(new String[]{circuitID}))).get(0);
        }

        return circuitBean;
    }
}
