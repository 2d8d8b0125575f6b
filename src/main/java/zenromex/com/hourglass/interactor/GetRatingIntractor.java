package zenromex.com.hourglass.interactor;

/**
 * Hears RatingPresentor: a successful call with its flag (for a lookup, whether the user has rated
 * already; for a send, true), or the error message of a failed call.
 */
public interface GetRatingIntractor {

    /**
     * RatingPresentor always calls this on the main thread.
     */
    void onSucess(boolean isSucess);

    void onError(String error);
}
