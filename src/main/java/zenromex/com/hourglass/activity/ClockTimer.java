/*
 * Runs a countdown of minutes and seconds chosen on two number pickers, and shows the remaining
 * time as MM:SS text and on a circular progress bar. As the pickers change, each one rewrites its
 * half of the displayed time. Tapping the play/pause area calls startStop. On the first start,
 * startStop turns the picker values into milliseconds; on every start it builds a new
 * CountDownTimer from the time left, and on pause it cancels that timer. Because each tick stores
 * the time left, pausing and then pressing play resumes where the countdown stopped. At the end a
 * buzzer plays, and two seconds later the screen resets so the pickers are read again.
 */
package zenromex.com.hourglass.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.concurrent.TimeUnit;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.AppConstant;

public class ClockTimer extends AppCompatActivity implements View.OnClickListener {

    ImageView back_Img;
    TextView header_Text;
    Button start_Pause;
    CountDownTimer countDownTimer;
    EditText editTextMinute;
    TextView textViewTime;

    /**
     * Set once the picker values are loaded for the current countdown. It stays true across pauses
     * and is cleared only after the countdown finishes, so resuming does not read the pickers
     * again.
     */
    Boolean isRunning = false;
    Boolean toPlay = false;
    ImageView play_pause_icon;
    RelativeLayout relative_play_Pause;
    NumberPicker minuteTime, secondsTime;
    /**
     * Decides which way startStop goes: STOPPED starts or resumes the countdown, STARTED pauses
     * it.
     */
    private TimerStatus timerStatus = TimerStatus.STOPPED;

    private enum TimerStatus {
        STARTED,
        STOPPED
    }

    /**
     * totalTime is the length of the whole countdown and scales the progress bar;
     * timeCountInMilliSeconds is the time still left, updated on every tick and used to build the
     * next timer.
     */
    private long totalTime, timeCountInMilliSeconds;
    ProgressBar progressBarCircle;
    Boolean timer = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_timer);
        init();
        findViews();
        setListeners();
        setOperations();
    }

    public void init() {

    }

    public void findViews() {
        back_Img = findViewById(R.id.timer_back_btn);
        header_Text = findViewById(R.id.timer_header_text);
        editTextMinute = findViewById(R.id.editTextMinute);
        textViewTime = findViewById(R.id.textViewTime);
        progressBarCircle= findViewById(R.id.progressBarCircle);
         play_pause_icon=findViewById(R.id.play_pause_icon);
        start_Pause=findViewById(R.id.timer_in_btn);
        relative_play_Pause=findViewById(R.id.relative_play_Pause);


        minuteTime = findViewById(R.id.minute_number_picker);
        secondsTime = findViewById(R.id.seconds_number_picker);
    }

    public void setListeners() {
        back_Img.setOnClickListener(this);
        start_Pause.setOnClickListener(this);
        relative_play_Pause.setOnClickListener(this);
    }

    public void setOperations() {
        start_Pause.setText("Start");
        minuteTime.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Expects the displayed text to contain a colon. The minute value replaces the
                // part before it, padded to two digits: for example, 7 turns 00:30 into 07:30.
                String  hours = textViewTime.getText().toString().split(":")[0];;
                String min =  textViewTime.getText().toString().split(":")[1];
                hours= newVal < 10 ? "0" + String.valueOf(newVal) : String.valueOf(newVal);
                textViewTime.setText(hours + ":" + min);
            }
        });

        secondsTime.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String  hours = textViewTime.getText().toString().split(":")[0];;
                String min =  textViewTime.getText().toString().split(":")[1];
                // Same as above for the part after the colon: 5 turns 07:00 into 07:05.
                min= newVal < 10 ? "0" + String.valueOf(newVal) : String.valueOf(newVal);
                textViewTime.setText(hours + ":" + min);
            }
        });

    }


    @Override
    protected void onResume() {
        // Hides the toolbar held in LoggedInActivity's static field while this screen is shown.
        LoggedInActivity.mToolbar.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Cancelling first stops any further ticks, and the finish sound, once the screen is left.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timer_back_btn:
                onBackPressed();
                break;
            case R.id.relative_play_Pause:
                startStop();
                break;
        }
    }

    private void startStop() {
        if (timerStatus == TimerStatus.STOPPED) {
            // call to initialize the timer values
            if (!isRunning) {
                // Only the first start of a countdown reads the pickers; resuming after a pause
                // keeps the stored time left.
                setTimerValues();
                isRunning = true;
            }
            start_Pause.setText("Pause");
            play_pause_icon.setImageResource(R.drawable.pause_white_icon);
            editTextMinute.setEnabled(false);
            // changing the timer status to started
            timerStatus = TimerStatus.STARTED;
            timer = true;

            minuteTime.setEnabled(false);
            secondsTime.setEnabled(false);
            // call to initiate the countdown timer
            startCountDownTimer();

        } else {
            // changing the button text to start
            start_Pause.setText("start");
            play_pause_icon.setImageResource(R.drawable.play_white_icon);
            editTextMinute.setEnabled(false);
            // changing the timer status to stopped
            timerStatus = TimerStatus.STOPPED;

            minuteTime.setEnabled(false);
            secondsTime.setEnabled(false);
            timer = false;
            // call to stop the count down timer
            stopCountDownTimer();
        }
    }

    private void setTimerValues() {
        long mins = 0;
        // With both pickers at zero, a toast asks for a time and both values stay 0. The timer
        // still starts and finishes at once, and onFinish skips the sound because totalTime is 0.
        if (minuteTime.getValue() == 0 && secondsTime.getValue() == 0) {
            Toast.makeText(getApplicationContext(),"Please select time",Toast.LENGTH_LONG).show();
        }else {
            // For example, 2 minutes and 30 seconds give 120000 + 30000 = 150000 ms.
            mins = convertMinutesToMilli(minuteTime.getValue())+ convertSecondsToMilli(secondsTime.getValue());
        }
        this.timeCountInMilliSeconds = mins;
        this.totalTime = mins;
    }

    private void startCountDownTimer() {
        // Ticks once per second from the remaining time; started once, below.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {

            @Override
            public void onTick(long leftTimeInMilliseconds) {

                timeCountInMilliSeconds = leftTimeInMilliseconds;
                // Integer division turns the time left into percent done. For totalTime 150000 the
                // step is 1500, so 75000 ms left gives 100 - 50 = 50.
                float progress =
                        100 - leftTimeInMilliseconds / (totalTime / 100);
                progressBarCircle.setProgress((int) progress);
                // Shown as MM:SS, so 65000 ms left displays 01:05.
                textViewTime.setText(String.valueOf(msTimeFormatter(leftTimeInMilliseconds)));
            }

            @Override
            public void onFinish() {
                progressBarCircle.setProgress(100);
                textViewTime.setText("00:00");
               // A zero-length countdown finishes without the buzzer.
               if (totalTime != 0) {
                   AppConstant.playSound(ClockTimer.this, "buzzer.mp3");
               }
               // reset the screen to its idle state after a short pause
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       try{
                           start_Pause.setText("start");
                           play_pause_icon.setImageResource(R.drawable.play_white_icon);
                           // Clearing isRunning here, and totalTime below, makes the next start
                           // read the pickers again.
                           isRunning = false;
                           editTextMinute.setEnabled(true);
                           timerStatus = TimerStatus.STOPPED;
                           progressBarCircle.setProgress(0);
                           minuteTime.setEnabled(true);
                           secondsTime.setEnabled(true);
                           totalTime = 0;
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                   }
               },2000);
            }
        };

        countDownTimer.start();
    }

    private void stopCountDownTimer() {
        // Reached only from the STARTED state, which startStop sets just before
        // startCountDownTimer creates the timer.
        countDownTimer.cancel();
    }


    /**
     * Method to convert minutes to milliseconds
     *
     * @param minutes to be converted
     * @return converted milli seconds
     */
    public long convertMinutesToMilli(int minutes) {
        // For example, 2 minutes become 120000 ms.
        return TimeUnit.MINUTES.toMillis(minutes);
    }


    /**
     * Method to convert seconds to milliseconds
     *
     * @param seconds to be converted
     * @return converted milli seconds
     */
    public long convertSecondsToMilli(int seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    /**
     * Method to format time in HH:MM:SS
     *
     * @param milliseconds time in milliseconds
     * @return formatted time
     */
    private String hmsTimeFormatter(long milliseconds) {

        // For 3723000 ms this gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3 seconds, which
        // formats as 01:02:03.
        String hms = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliseconds),
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
        return hms;
    }

    /**
     * Method to format time in MM:SS
     *
     * @param milliseconds time in milliseconds
     * @return formatted time
     */
    private String msTimeFormatter(long milliseconds) {

        // Whole hours are dropped from the minutes, so 125000 ms gives 02:05 and 3661000 ms gives
        // 01:01.
        String hms = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
        return hms;
    }

}
