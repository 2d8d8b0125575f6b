/*
 * Callbacks through which a registration request reports either the server response with the
 * user's details or a failure message.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import zenromex.com.hourglass.pojo.RegisterResponseBean;

public interface RegisterNewUserFragmentInteractor {
    void registerSuccessful(RegisterResponseBean registerResponseBean, String loginType, String userName, String userEmail, String profilePicUrl);

    void registerFailed(String message);
}
