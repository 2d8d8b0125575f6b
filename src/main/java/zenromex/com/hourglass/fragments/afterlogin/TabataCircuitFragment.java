/*
 * Runs the timed work phase of one Tabata circuit, then moves on to a RestTimeFragment.
 * onCreateView reads the circuit by its circuit_id argument and fills the header from the shared
 * AppConstant counters. It then starts a CountDownTimer that redraws a circular progress bar and
 * an "MM : SS" label each second. The timer's onFinish and the next button both forward this
 * fragment's own argument bundle, with isFromRest set to false, to the rest screen. The back
 * button, the next button and onDestroyView all cancel the timer first, so the rest screen is not
 * opened a second time from a stale timer.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;

public class TabataCircuitFragment extends Fragment {
    private TextView timeElapsedText;
    private TextView circuitHeaderText;
    private CircularProgressBar timerIndicator;
    private ImageView backBtn;
    private static TabataCircuitFragment hiitCircuitFragment;
    private View root;
    private CountDownTimer activeTimer;

    public TabataCircuitFragment() {

    }


    /**
     * Keeps one instance in a static field, so every call after the first returns that same
     * fragment object.
     */
    public static TabataCircuitFragment newInstance() {
        if (hiitCircuitFragment == null) {
            hiitCircuitFragment = new TabataCircuitFragment();
        }
        return hiitCircuitFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_hiit_circuit, container, false);
        // An empty listener makes the root clickable, so taps on this screen are consumed and do
        // not reach views stacked behind it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Resets the shared StartWorkoutFragment.IS_HIIT_ACTIVE flag each time the view is built.
        StartWorkoutFragment.IS_HIIT_ACTIVE = false;
        // Only the all-zero state is moved to 1/1/1, so a header never reads "CIRCUIT 0"; any
        // other mix of counters is kept as it is.
        if (AppConstant.CURRENT_SET == 0 && AppConstant.CURRENT_EXERCISE == 0 && AppConstant.CURRENT_CIRCUIT == 0)
        {
            AppConstant.CURRENT_SET = 1;
            AppConstant.CURRENT_EXERCISE = 1;
            AppConstant.CURRENT_CIRCUIT = 1;
        }
        this.circuitHeaderText = (TextView) this.root.findViewById(R.id.hiit_toolbar_header);
        this.timeElapsedText = (TextView) this.root.findViewById(R.id.time_elapsed_text);
        this.timerIndicator = (CircularProgressBar) this.root.findViewById(R.id.timer_progress_indicator);
        final String circuitID = getArguments().getString("circuit_id");
        // Looks up a one-element id list and uses only the first circuit returned.
        final CircuitBean circuitBean = DatabaseAccessTables.getInstance(getActivity()).getCiruits(new ArrayList<String>(Arrays.asList( circuitID))).get(0);
        final CountDownTimer countDownTimer;
        // The circuit number shown is AppConstant.CURRENT_EXERCISE; the total comes from the
        // total_circuit_count argument.
        circuitHeaderText.setText("CIRCUIT " + AppConstant.CURRENT_EXERCISE + " OF " + getArguments().getString("total_circuit_count") + " | " + circuitBean.getLabel());
        // Integer division gives one cycle's share of the circuit time in milliseconds, and the
        // timer counts down from that value.
        final int totalTime = AppConstant.TABATA_CIRCUIT_TIME/AppConstant.TABATA_CIRCUIT_CYCLE;
        countDownTimer = new CountDownTimer(totalTime, 1000) {// 1000 means, onTick function will be called at every 1000 milliseconds

            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Both divisions are integer, so progress moves in whole percent steps; for
                // example with totalTime 20000, totalTime/100 is 200, and 15000 ms left gives 100
                // - 75 = 25.
                float progress = 100 - leftTimeInMilliseconds/(totalTime/100);
                timerIndicator.setProgress(progress);
                String minutes = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds));
                // Seconds within the current minute: for 65000 ms left, minutes is 1 and seconds
                // is 65 - 60 = 5, which the first branch shows as "01 : 05".
                String second = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(leftTimeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds)));

                if (Integer.parseInt(minutes) < 10 && Integer.parseInt(second) < 10)
                {
                      timeElapsedText.setText("0"+minutes + " : "+ "0"+second);
                }
                else if (Integer.parseInt(minutes) < 10)
                {
                    timeElapsedText.setText("0"+minutes + " : "+ second);
                }
                else if (Integer.parseInt(second) < 10)
                {
                    timeElapsedText.setText(minutes + " : "+ "0"+second);
                }
            }

            @Override
            public void onFinish() {

                // onTick is not called for the last moment, so the bar and label are set to their
                // end values here.
                timerIndicator.setProgress(100);
                timeElapsedText.setText("00 : 00");
                try {
                    RestTimeFragment startWorkoutFragment = new RestTimeFragment();
                    // The same arguments bundle, still holding circuit_id and the counts, is
                    // handed to the rest screen.
                    Bundle bundle = getArguments();
                    bundle.putBoolean("isFromRest",false);
                    startWorkoutFragment.setArguments(bundle);
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), startWorkoutFragment);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Kept in a field so onDestroyView can stop it; the listeners below use the local
        // reference.
        activeTimer = countDownTimer;
        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                      // Cancelling first stops a later onFinish from opening the rest screen after
                      // the user has left.
                      countDownTimer.cancel();
                      getActivity().onBackPressed();

            }
        });

        root.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                // Disabling the button blocks a second tap from adding another RestTimeFragment.
                root.findViewById(R.id.next_btn).setEnabled(false);
                try {
                    RestTimeFragment startWorkoutFragment = new RestTimeFragment();
                    Bundle bundle = getArguments();
                    bundle.putBoolean("isFromRest",false);
                    startWorkoutFragment.setArguments(bundle);
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), startWorkoutFragment);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        return this.root;
    }


    @Override
    public void onDestroyView() {
        // Stops ticks and onFinish from touching this view or the activity once the view is gone.
        if (activeTimer != null) {
            activeTimer.cancel();
            activeTimer = null;
        }
        super.onDestroyView();
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }
}
