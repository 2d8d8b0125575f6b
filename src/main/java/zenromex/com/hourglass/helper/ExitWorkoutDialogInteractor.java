package zenromex.com.hourglass.helper;

/**
 * Receives the choice made in ExitWorkoutDialog.
 */
public interface ExitWorkoutDialogInteractor {
    /**
     * The user chose to quit; the dialog closes right after.
     */
    void onExitSelected();
    void onDenySelected();
}
