package zenromex.com.hourglass.helper;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Chronometer;

/*
 * Countdown driven by an internal android chronometer. Subclasses receive the remaining time in onTick
 * and are told in onFinish when the time has run out.
 */
public abstract class CountDownChronometer {

    /**
     * Created internally and never attached to a layout.
     */
    private final Chronometer chronometer;

    // default time is in milliseconds
    private long timeInMillis = 0;
    private int remainingTimeInSecs = 0;
    private int countDownInterval = 0;
    private boolean isCancelCalled = false;
    private boolean isPostponedCalled = false;


    /*
     * Creates its own android chronometer from the given context.
     * @Param timeInMillis - time to countdown in milliseconds.
     * @Param countDownInterval - divisor to get the interval of this timer to countdown into.
     * @Param context - context used to create the chronometer.
     */
    public CountDownChronometer(long timeInMillis, int countDownInterval, Context context) {
        this.timeInMillis = timeInMillis;
        this.countDownInterval = countDownInterval;

        chronometer = new Chronometer(context);
        // The base is set to the raw duration instead of a time derived from elapsedRealtime, so
        // the elapsed time computed in the tick depends on the current uptime.
        chronometer.setBase(timeInMillis);
        chronometer.setCountDown(true);

        final long finalTimeInMillis = timeInMillis;
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                long elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                long minuteSeconds = finalTimeInMillis - elapsedTime;

                // At zero or below onFinish runs instead of onTick. The chronometer keeps ticking
                // afterwards, so onFinish can be called again on later ticks.
                if (minuteSeconds > 0) {
                    onTick(minuteSeconds);
                } else {
                    onFinish();
                }

            }
        });


    }

    /*
     * This method resets the base of the android chronometer to the initial time.
     */
    public void restartTimer() {

        // Resets only the base. It neither starts nor stops the chronometer.
        chronometer.setBase(timeInMillis);
    }


    /*
     * This public method starts the chronometer.
     */
    public void start() throws IllegalStateException {

        chronometer.start();
    }



    public void stop(){

        chronometer.stop();

    }

    /*
     * This abstract method is called each countdown fired. The remaining time is passed as a parameter to use and
     * for you to display the countdown.
     */
    public abstract void onTick(long millisUntilFinished);

    /*
     * This abstract method is called when the timer has reached zero
     */
    public abstract void onFinish();

}
