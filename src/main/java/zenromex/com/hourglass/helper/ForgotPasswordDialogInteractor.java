package zenromex.com.hourglass.helper;

/**
 * Reports the outcome of a password recovery sent from ForgotPasswordDialog.
 */
public interface ForgotPasswordDialogInteractor {

    /**
     * Called once the server has accepted the recovery request for the email.
     */
    void recoverPasswordSuccess();

    /**
     * error carries the reason recovery failed, ready to show as text.
     */
    void recoverPasswordFailed(String error);
}
