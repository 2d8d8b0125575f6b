/*
 * Shows a short countdown before a workout. When it ends, the fragment pops itself off the back
 * stack and starts WorkoutActivity, passing this fragment's arguments as extras. The timer is
 * started in onCreateView and started again from the beginning in onResume. It is cancelled in
 * onPause and onDestroyView, so WorkoutActivity is launched only if the countdown finishes while
 * the fragment is showing.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.WorkoutActivity;

public class RestBeforeWorkoutFragment extends Fragment {
    private View root;
    private TextView timeCounterText;
    private CountDownTimer countDownTimer;
    private boolean isNextPressed;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_rest_before_workout, container, false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        timeCounterText = root.findViewById(R.id.rest_time_elapsed_text);
        // Four seconds in total, with a tick every second.
        countDownTimer=new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // sec is the seconds left after whole minutes: 3500 ms gives min 0 and sec 3. Each
                // branch shows only sec. Only min of 10 or more together with sec of 10 or more
                // shows nothing, which a 4-second timer never reaches.
                String min=String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                String sec=  String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                if(Integer.parseInt(min)<10&&Integer.parseInt(sec)<10){
                    timeCounterText.setText(sec);
                }
                else if(Integer.parseInt(min)<10){
                    timeCounterText.setText(sec);
                }
                else if(Integer.parseInt(sec)<10){
                    timeCounterText.setText(sec);
                }

            }

            @Override
            public void onFinish() {
                timeCounterText.setText("0");
                // The activity is kept in a local before the pop, then used for the intent and the
                // animation.
                final FragmentActivity activity = getActivity();
                try{
                    // popBackStackImmediate throws IllegalStateException once state has been
                    // saved. That exception is caught so the launch still happens.
                    activity.getSupportFragmentManager().popBackStackImmediate();
                }catch(IllegalStateException exception){
                    exception.printStackTrace();
                }
                Intent i = new Intent(activity, WorkoutActivity.class);
                i.putExtras(getArguments());
                // The scale-up starts from the display's width and height, measured relative to
                // root, at root's size.
                ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                activity.startActivity(i, options.toBundle());
            }
        };
        // The timer is also started in onResume, which cancels it first,
        // so the first showing counts from 4 without double ticks.
        countDownTimer.start();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a pause restarts the full countdown instead of continuing it.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the countdown so onFinish cannot start WorkoutActivity while the fragment is
        // paused.
        countDownTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the timer so no tick reaches timeCounterText after the view is gone.
        countDownTimer.cancel();
    }
}
