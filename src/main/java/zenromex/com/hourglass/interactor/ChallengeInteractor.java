package zenromex.com.hourglass.interactor;

import zenromex.com.hourglass.pojo.ChallengeResponce;

/**
 * Answer of the challenge check: whether the user has paid for the challenge plan.
 */
public interface ChallengeInteractor {
    void onPaidUser(ChallengeResponce challengeResponce);

    void onUnpaidUser(ChallengeResponce challengeResponce);

    /**
     * Gets a message when the check could not be made, rather than a paid or unpaid answer.
     */
    void onError(String error);
}
