package zenromex.com.hourglass.interactor;

/**
 * Told by the exercise info pager when its lbs-to-kg dialog opens or closes, so the screen can
 * pause or resume the exercise video.
 */
public interface VideoPause {

    /**
     * Called both when the dialog opens and when it closes, so the listener has to track which
     * state it is in.
     */
    void isVideoPause();
}
