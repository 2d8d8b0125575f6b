package zenromex.com.hourglass.helper;

/**
 * Receives a circuit countdown's remaining milliseconds on each tick, and its end.
 */
public interface CircuitTimerInteractor {
    void onTimeChanged(long currentTimeInMillis);
    void onTimerFinished();
}
