package zenromex.com.hourglass.helper;

/**
 * Told by VideoDialog when its video cannot be played, so the caller can hand it to another app.
 */
public interface VideoDialogInteractor {
    /**
     * path is the exact path the dialog was given.
     */
    void onFailedToPlayVideo(String path);
}
