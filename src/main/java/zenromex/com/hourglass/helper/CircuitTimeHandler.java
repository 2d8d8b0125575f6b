package zenromex.com.hourglass.helper;

/**
 * Counts down a circuit time and reports ticks and completion to a CircuitTimerInteractor.
 */
public class CircuitTimeHandler {
    /**
     * Shared by the class, so newInstance reuses the one handler until its countdown finishes.
     */
    private static CircuitTimeHandler instance;
    private long timeInMillis;
    private long currentTimeInMillis;
    private android.os.CountDownTimer mTimer;
    private CircuitTimerInteractor mInteractor;

    private CircuitTimeHandler(long timeInMillis) {
        this.timeInMillis = timeInMillis;
        this.currentTimeInMillis = this.timeInMillis;

        if(mTimer == null){
            // Ticks every second, starting from the full time.
            mTimer = createTimer(currentTimeInMillis);
        }
    }

    public static CircuitTimeHandler newInstance(int timeInMillis){
        if(instance == null) instance = new CircuitTimeHandler(timeInMillis);
        return instance;
    }

    public void setCallback(CircuitTimerInteractor interactor){
        this.mInteractor = interactor;
    }

    public void startTimer(){
        mTimer.start();
    }

    public void pauseTimer(){
        // Cancelling keeps the remaining time, and restarting counts down from where it paused.
        mTimer.cancel();
        mTimer = createTimer(currentTimeInMillis);
    }

    private android.os.CountDownTimer createTimer(long millis) {
        return new android.os.CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentTimeInMillis = millisUntilFinished;
                // A callback must be set before the timer starts, because the tick calls it
                // with no null check.
                mInteractor.onTimeChanged(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mInteractor.onTimerFinished();
                // Clearing the instance lets the next newInstance call build a fresh timer.
                instance = null;
            }
        };
    }

    public void finishTimer(){
        // Cancels the running countdown, then calls the finish callback and clears the instance.
        mTimer.cancel();
        mTimer.onFinish();
    }
}
