/*
 * Called by LogoutOfflineAlertDialog when the user confirms the offline logout.
 */
package zenromex.com.hourglass.helper;

public interface LogoutOfflineAlertDialogInteractor {
    void onOfflineLogoutSelected();
}
