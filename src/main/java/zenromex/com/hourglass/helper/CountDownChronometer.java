package zenromex.com.hourglass.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Chronometer;

/*
 * Countdown driven by an internal android chronometer. Subclasses receive the remaining time in onTick
 * and are told in onFinish when the time has run out.
 */
public abstract class CountDownChronometer {

    /**
     * Created internally and never attached to a layout, so it never ticks by itself: the handler
     * below runs its tick listener once a second while started.
     */
    private final Chronometer chronometer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            chronometer.getOnChronometerTickListener().onChronometerTick(chronometer);
        }
    };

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
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setCountDown(true);

        final long finalTimeInMillis = timeInMillis;
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                long elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                long minuteSeconds = finalTimeInMillis - elapsedTime;

                // At zero or below the countdown stops and onFinish runs instead of onTick.
                if (minuteSeconds > 0) {
                    onTick(minuteSeconds);
                } else {
                    stop();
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
        chronometer.setBase(SystemClock.elapsedRealtime());
    }


    /*
     * This public method starts the chronometer.
     */
    public void start() throws IllegalStateException {

        chronometer.start();
        handler.post(tick);
    }



    public void stop(){

        chronometer.stop();
        handler.removeCallbacks(tick);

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
