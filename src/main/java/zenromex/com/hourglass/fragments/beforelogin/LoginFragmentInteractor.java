/*
 * Callbacks through which LoginFragment receives the server's login response or an error message.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import zenromex.com.hourglass.pojo.LoginResponseBean;

public interface LoginFragmentInteractor {
    void loginSuccessful(LoginResponseBean loginbean);
    void loginFailed(String errormessage);
}
