package zenromex.com.hourglass.interactor;

/**
 * Hears RegistrationDialog: the email the user submitted, together with the sign-in details the
 * dialog was given, a dismissal, and the message of a failed check.
 */
public interface RegistationDialogInteractor {

    /**
     * Only email comes from the user; the other three are handed back as the dialog received them.
     */
    void onClickSubmit(String email, String userName, String profilePic, String loginType);

    void onClickDismiss();

    void onError(String message);
}
