package zenromex.com.hourglass.helper;

/**
 * Receives ChangePasswordDialog results: success, or failure with an enum or text reason.
 */
public interface ChangePasswordDialogInteractor {

    void successfullyUpdatedPassword();
    void failedUpdatingPassword(AppConstant.Reason reason);
    void failedUpdatingPassword(String reason);

}
