/*
 * Callbacks that BackPressDialog fires for its exit, back and skip-circuit buttons.
 */
package zenromex.com.hourglass.helper;

public interface BackPressDialogInteractor {
    void onMoveToPreviousScreen();
    void onSkipCircuitSelected();
    void onMoveToOverviewSelected();
}
