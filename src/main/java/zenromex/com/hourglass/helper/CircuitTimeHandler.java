package zenromex.com.hourglass.helper;

/**
 * Counts down a circuit time and reports ticks and completion to a CircuitTimerInteractor.
 */
public class CircuitTimeHandler {
    /**
     * Held per object, so newInstance can only reuse an instance that this same handler has
     * already made.
     */
    private CircuitTimeHandler instance;
    private long timeInMillis;
    private long currentTimeInMillis;
    private android.os.CountDownTimer mTimer;
    private CircuitTimerInteractor mInteractor;

    private CircuitTimeHandler(long timeInMillis) {
        this.timeInMillis = timeInMillis;
        this.currentTimeInMillis = this.timeInMillis;

        if(mTimer == null){
            // Ticks every second, starting from the full time.
            mTimer = new android.os.CountDownTimer(currentTimeInMillis, 1000L) {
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
    }

    public CircuitTimeHandler newInstance(int timeInMillis){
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
        // Cancelling discards progress, and restarting counts again from the full time.
        mTimer.cancel();
    }

    public void finishTimer(){
        // Calls the finish callback directly and clears the instance without cancelling the
        // running countdown.
        mTimer.onFinish();
    }
}
