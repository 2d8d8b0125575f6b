/*
 * Called when the user confirms logout in LogoutErrorSavingProgressAlertDialog.
 */
package zenromex.com.hourglass.helper;

public interface LogoutErrorSavingProgressAlertDialogInteractor {
    void onErrorSavingProgressLogoutSelected();
}
