package zenromex.com.hourglass.helper;

import android.os.Handler;

/**
 * This is the countdown class that ticks down by posting delayed runnables on a Handler
 * of the thread that starts it.
 */
public abstract class CountDownTimer {

    // default time is in milliseconds
    private long timeInMillis = 0;
    private int remainingTimeInSecs = 0;
    private int countDownInterval = 0;
    private boolean isCancelCalled = false;
    private boolean isPostponedCalled = false;
    private int generation = 0;

    /*This public constructor will accept a time to countdown in milliseconds and an interval value.
     * @Param timeInMillis - time to countdown in milliseconds.
     * @Param countDownInterval - delay between two ticks in milliseconds.
     */
    public CountDownTimer(long timeInMillis, int countDownInterval) {
        this.timeInMillis = timeInMillis;
        this.countDownInterval = countDownInterval;
        isCancelCalled = false;
        isPostponedCalled = false;
    }

    /*This method is used to restart the countdown, it will also reset the timer value `remainingTimeInSecs`
     * and the two boolean values `isCancelCalled`, `isPostponedCalled`.
     */
    public void restartTimer() {
        // The int cast overflows for durations beyond the int range. Fractional seconds are
        // dropped.
        remainingTimeInSecs = ((int) timeInMillis) / 1000;
        ++generation;
        isCancelCalled = false;
        isPostponedCalled = false;
        startTimer();
    }


    /*This public method is responsible to call the inner class definition and starts the timer.
     */
    public void start() throws IllegalStateException {
        remainingTimeInSecs = ((int) timeInMillis) / 1000;
        startTimer();
    }

    /*This private method is the one responsible for ticking down the timer. This will be called recursively until
     * this timer's time is finished.
     */
    private void startTimer() {
        --remainingTimeInSecs;
        final int myGeneration = generation;
        if (!isPostponedCalled) {
            // The Handler binds to the calling thread's looper, so this must be started from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checking the cancel flag at run time stops any callback already posted
                    // before cancel or postponed was called.
                    if (!isCancelCalled && myGeneration == generation) {
                        // since postponed is not called, proceed counting down.
                        if (remainingTimeInSecs > 0) {
                            onTick(remainingTimeInSecs * 1000);
                            startTimer();
                        } else {
                            // run finished.
                            onFinish();
                        }
                    }
                }
            }, countDownInterval);
        }
    }

    /*This public method will be called by the activity in order to cancel the countdown. Please be noted that the
    * call of this will make call to the onFinish method.
     */
    public void cancel() {
        // Cancel calls onFinish at most once, and does nothing after a postpone.
        if (!isPostponedCalled && !isCancelCalled) {
            isCancelCalled = true;
            remainingTimeInSecs = 0;
            onFinish();
        }
    }

    /*This public method will be called when the user decides to postpone the countdown. This will suspend the timer.
     */
    public void postponed() {
        // Both flags are set, so a later cancel will not call onFinish. Only restartTimer clears
        // the flags.
        isPostponedCalled = true;
        isCancelCalled = true;
    }

    /*This abstract method is called each countdown fired. The remaining time is passed as a parameter to use and
     * for you to display the countdown.
     */
    public abstract void onTick(long millisUntilFinished);

    /*This abstract method is called when the timer has reached zero
     */
    public abstract void onFinish();

}
