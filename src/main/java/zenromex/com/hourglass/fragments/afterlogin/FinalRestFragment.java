/*
 * Runs a one-minute rest countdown that shows the remaining time as mm:ss, then plays a buzzer and
 * opens RestTimeFragment with the same arguments this fragment received. The timer starts in
 * onActivityCreated, after the views are bound and the listeners are set. The timer finishing and
 * the next button both lead to the same buzzer-and-navigate step. The back button cancels the
 * timer and goes back. The single timer field is shared by these paths and is cancelled when the
 * view is destroyed, so no later tick touches a dead view.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;

public class FinalRestFragment extends Fragment implements View.OnClickListener {

    private View root;
    private TextView final_rest_text;
    private TextView final_rest_time_elapsed_text;
    private ImageView final_back_btn;
    private Button final_next_btn;
    private CountDownTimer countDownTimer = null;
    private String workoutID;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_final_rest, container, false);
        return root;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: views must be found before listeners are attached and before the
        // timer's first tick writes to the elapsed-time text.
        init();
        findViews();
        setListeners();
        setOperations();
    }

    @Override
    public void onResume() {
        // Hides the activity's shared toolbar each time this screen becomes visible.
        LoggedInActivity.mToolbar.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onTick and onFinish from updating text or navigating after the
        // view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private void init() {

    }

    private void findViews() {
        final_rest_text = (TextView) getView().findViewById(R.id.final_rest_text);
        final_rest_time_elapsed_text = (TextView) getView().findViewById(R.id.final_rest_time_elapsed_text);
        final_back_btn = (ImageView) getView().findViewById(R.id.final_back_btn);
        final_next_btn = (Button) getView().findViewById(R.id.final_next_btn);
    }

    private void setListeners() {

        final_back_btn.setOnClickListener(this);
        final_next_btn.setOnClickListener(this);

    }

    private void setOperations() {

        // The timer starts before the arguments are read. The bundle and workoutID are used only
        // when the countdown ends or next is pressed, and by then they are set.
        startCountDownTimer();
        // get bundle data
        bundle = getArguments();
        workoutID = bundle.getString("workout_id");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.final_back_btn:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                getActivity().onBackPressed();
                break;
            case R.id.final_next_btn:
                stopCountDownTimer();
                break;
        }
    }

    private void startCountDownTimer() {
        // 60 seconds in total, ticking every second; each tick receives the remaining
        // milliseconds.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long milliSecond) {
                /* update elapsed time text */
                final_rest_time_elapsed_text.setText(String.valueOf
                        (msTimeFormatter(milliSecond)));
            }

            @Override
            public void onFinish() {
                final_rest_time_elapsed_text.setText("00:00");
                AppConstant.playSound(getActivity(),"buzzer.mp3");
                // Forwards the original arguments unchanged to the rest screen.
                openNextFragment(bundle, workoutID);
            }
        };
        countDownTimer.start();
    }


    /**
     * Skips the rest of the countdown by cancelling it and taking the same buzzer-and-navigate
     * path as onFinish. Nothing happens if the timer was never created.
     */
    public void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            AppConstant.playSound(getActivity(),"buzzer.mp3");
            openNextFragment(bundle, workoutID);
        }
    }

    private void openNextFragment(Bundle bundle, String workoutID) {
        try {

            RestTimeFragment restTimeFragment = new RestTimeFragment();
            restTimeFragment.setArguments(bundle);
            // An IllegalAccessException from the helper is only logged, so when it occurs the user
            // stays on this screen.
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Formats milliseconds as zero-padded minutes within the hour and seconds within the minute.
     * For example, 75000 ms gives 1 - 0 = 1 minute and 75 - 60 = 15 seconds, so the text is
     * "01:15".
     */
    private String msTimeFormatter(long time) {
        return (String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                (TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)))));
    }

}
