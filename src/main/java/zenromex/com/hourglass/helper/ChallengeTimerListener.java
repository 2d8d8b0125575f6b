package zenromex.com.hourglass.helper;

/**
 * Receives challenge timer ticks with the remaining milliseconds and a call at completion.
 */
public interface ChallengeTimerListener {
    void onChallengeTimerFinish();
    void onChallengeTimerTick(long timeInMillis);
}
