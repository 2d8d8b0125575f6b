/*
 * Callbacks through which the presenter tells the hosting screen which kind of circuit to open or
 * report.
 */
package zenromex.com.hourglass.fragments.afterlogin;

public interface StartWorkoutOverviewFragmentInteractor {
    void openCircuit(String circuitID, String circuitName);
    void openHIIT(String circuitID, String circuitName);
    void openTABATA(String circuitID);
    void nextCircuit();
    void onNoAlternateCircuitFound();
}
