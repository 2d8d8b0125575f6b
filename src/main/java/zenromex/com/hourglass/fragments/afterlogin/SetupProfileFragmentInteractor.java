/*
 * Callbacks for profile updates: one reports a failure message, and three overloads of the success
 * method carry the profile with its email, a user, or an image path.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import zenromex.com.hourglass.pojo.ProfileBean;
import zenromex.com.hourglass.pojo.UserBean;

public interface SetupProfileFragmentInteractor {

    public void profileSuccessfullyUpdtedOnServer(ProfileBean bean,String email);
    public void profileUpdtedOnServerFailed(String msg);
    public void profileSuccessfullyUpdtedOnServer(UserBean user);
    public void profileSuccessfullyUpdtedOnServer(String imagePath);


}
