/*
 * Callback pair for accepting or declining a profile update.
 */
package zenromex.com.hourglass.helper;

public interface ProfileUpdateAlertDialogInteractor {
    void onProfileUpdateSelected();
    void onDenyProfileUpdateSelected();
}
