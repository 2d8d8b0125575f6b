package zenromex.com.hourglass.helper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the countdown class that will help the android counter do the countdown for us in a background
 * thread in order not to block the main thread of the application.
 */
public abstract class CountDownStopWatch {

    private Timer timer;
    // default time is in milliseconds
    private final long timeInMillis;
    private final int countDownInterval;
    private int remainingTimeInSecs;

    /*This public constructor will accept a time to countdown in milliseconds and an interval value.
     * @Param timeInMillis - time to countdown in milliseconds.
     * @Param countDownInterval - delay and period of the timer in milliseconds.
     */
    public CountDownStopWatch(long timeInMillis, int countDownInterval) {
        this.timeInMillis = timeInMillis;
        this.countDownInterval = countDownInterval;
        // The duration is cast to int before dividing, so values beyond the int range overflow.
        // Whole seconds are kept, so 2500 ms gives 2.
        remainingTimeInSecs = ((int) timeInMillis) / 1000;
    }


    /*This public method is responsible to call the inner class definition and starts the timer.
     */
    public void start() {
        this.timer = new Timer();
        // The first run comes after one interval. Each run removes one second whatever the
        // interval is, so the tick values match real time only with a 1000 ms interval.
        this.timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                --remainingTimeInSecs;
                // The last second is not reported through onTick, so 3000 ms gives ticks of 2000
                // and 1000 followed by onFinish.
                if (remainingTimeInSecs > 0) {
                    // Runs on the timer's background thread, so subclasses must move any UI
                    // updates to the main thread.
                    onTick(remainingTimeInSecs * 1000);
                } else {
                    // run finished.
                    timer.cancel();
                    onFinish();
                }
            }
        }, countDownInterval, countDownInterval);
    }

    /*This public method will be called by the activity in order to cancel the countdown. It does not call
     * the onFinish method.
     */
    public void cancel() {
        // Throws if start was never called, because the timer is still null.
        timer.cancel();
        timer.purge();
    }

    /*This abstract method is called each countdown fired. The remaining time is passed as a parameter to use and
     * for you to display the countdown.
     */
    public abstract void onTick(long millisUntilFinished);

    /*This abstract method is called when the timer has reached zero
     */
    public abstract void onFinish();

}
