/*
 * Callbacks reporting whether a profile update succeeded or failed with a message.
 */
package zenromex.com.hourglass.fragments.beforelogin;

public interface SubscribeProfileFragmentInteractor {
    void userProfileSuccessfullyUpdated();
    void userProfileUpdateFailed(String message);
}
