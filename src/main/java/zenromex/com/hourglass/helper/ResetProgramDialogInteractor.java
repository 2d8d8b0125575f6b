package zenromex.com.hourglass.helper;

/**
 * Callback contract through which the reset dialog reports success or a user-facing failure
 * message.
 */
public interface ResetProgramDialogInteractor {
    void onResetProfileSuccess();

    void onResetProfileFailed(String message);
}
