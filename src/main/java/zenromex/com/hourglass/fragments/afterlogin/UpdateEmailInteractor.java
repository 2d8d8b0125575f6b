/*
 * Callback for an email update, which reports either success values or an error string.
 */
package zenromex.com.hourglass.fragments.afterlogin;

public interface UpdateEmailInteractor {

    void onSuccessEmailUdate(String phone,String isVerify);
    void onErrorEmailUpdate(String error);

}
