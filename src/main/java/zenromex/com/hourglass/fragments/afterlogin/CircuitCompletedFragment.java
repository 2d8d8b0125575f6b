/*
 * Shows a circuit-completed screen with a five-second progress bar and then moves the workout
 * forward on its own. A CountDownTimer fills the bar in 20-point steps. When it finishes, it opens
 * a StartWorkoutFragment if AppConstant.CURRENT_CIRCUIT_BEAN is set; otherwise it loads the
 * workout day from the database and opens WorkoutCompletedFragment. The status bar takes the theme
 * colour while the fragment exists. onDestroyView resets that colour to colorPrimary and cancels
 * the timer. The arguments must hold "workout_day_id", "workout_id" and "circuite_name" before the
 * view is created.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class CircuitCompletedFragment extends Fragment {

    /**
     * Cached instance: after the first call, newInstance returns this same object, so the timer,
     * flag and progress fields carry over between displays.
     */
    private static CircuitCompletedFragment circuitCompletedFragment=null;
    private String workoutDayId=null,workoutID=null,circuitCompletedName=null;
    private int progress=0;
    private TextView completedCircuitText;
    private CountDownTimer countDownTimer = null;
    private boolean isTimerExist=false;
    private View root;

    public static CircuitCompletedFragment newInstance(){


        if(circuitCompletedFragment==null){
            circuitCompletedFragment= new CircuitCompletedFragment();
        }
        return circuitCompletedFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.theme));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root= inflater.inflate(R.layout.fragment_circuit_completed,container,false);

        // Prevent from clicking on upper and lower view(margin part)
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        completedCircuitText = (TextView) root.findViewById(R.id.circuit_completed_text);
        // Reset so that a reused instance starts its bar from zero.
        progress = 0;
        // getArguments() must be non-null here; a missing key yields a null string.
        workoutDayId= getArguments().getString("workout_day_id");
        workoutID= getArguments().getString("workout_id");
        completedCircuitText.setText(getArguments().getString("circuite_name"));

        // If an earlier timer exists, the flag is raised and its onFinish is called directly; that
        // call takes the else branch and clears the flag, so the earlier timer does not navigate.
        if (countDownTimer != null) {
            isTimerExist = true;
            countDownTimer.onFinish();
        }

        // Runs 5000 ms with 1000 ms ticks; each tick adds 20, and onFinish sets 100, so the bar
        // ends full however many ticks actually fire.
        countDownTimer = new CountDownTimer(5000,1000) {
            @Override
            public void onTick(long l) {
                progress+=20;
                ProgressBar mProgressBar=(ProgressBar)root.findViewById(R.id.progress_bar);
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {

                if (!isTimerExist) {
                    ProgressBar mProgressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
                    mProgressBar.setProgress(100);
                    if (AppConstant.CURRENT_CIRCUIT_BEAN != null) {

                        Bundle bundle = new Bundle();
                        bundle.putString("workout_day_id", workoutDayId);
                        bundle.putString("workout_id", workoutID);

                        // CURRENT_CIRCUIT is used as 1-based: for CURRENT_CIRCUIT 2 the entry at
                        // index 1 is read.
                        bundle.putString("circuit_id",
                                AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getID());
                        bundle.putString("circuit_name",
                                AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel());
                        bundle.putString("circuit_time",
                                AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getTime());
                        bundle.putString("total_circuit_count", String.valueOf(AppConstant.CURRENT_CIRCUIT_BEAN.size()));
                        try {

                            // Appends 1 to the shared static WorkoutFragment.lstManageCircuitFlow
                            // before the next screen is pushed.
                            WorkoutFragment.lstManageCircuitFlow.add(1);
                            StartWorkoutFragment splashWorkoutFragmentTwo = new StartWorkoutFragment();
                            Bundle bundleData = new Bundle();
                            // The next screen receives only the day id and the workout name saved
                            // in preferences, or "" if none is saved.
                            bundleData.putString("id", workoutDayId);
                            bundleData.putString("workout", PreferenceConnector.readString("currentworkoutname", "", getActivity()));
                            splashWorkoutFragmentTwo.setArguments(bundleData);
                            // The fragment tag is "splash-" plus the circuit number, for example
                            // "splash-2".
                            String logMsg = "splash-" + AppConstant.CURRENT_CIRCUIT;
                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), splashWorkoutFragmentTwo, logMsg);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {

                            // Only the first row returned for this day id is used.
                            ArrayList<WorkoutDaysBean> workoutDaysBeans = DatabaseAccessTables.getInstance(getActivity()).getWorkoutDays(workoutDayId);
                            // Day number = (week − 1) × 7 + weekday; for example, week 3 and
                            // weekday 2 give 16. Text that is not a number throws
                            // NumberFormatException.
                            int workoutDayCount = ((Integer.parseInt(workoutDaysBeans.get(0).getWeek()) - 1) *
                                    7) + Integer.parseInt(workoutDaysBeans.get(0).getWeekday());
                            Bundle bundle = new Bundle();
                            bundle.putString("workout_day_id", workoutDayId);
                            bundle.putString("workout_day_label", workoutDaysBeans.get(0).getLabel());
                            bundle.putInt("workout_day_count", workoutDayCount);
                            bundle.putString("plan_ID", workoutDaysBeans.get(0).getPlanID());
                            bundle.putString("week", workoutDaysBeans.get(0).getWeek());

                            WorkoutCompletedFragment workoutCompletedFragment = new WorkoutCompletedFragment();
                            workoutCompletedFragment.setArguments(bundle);
                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), workoutCompletedFragment, "workout_completed");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Clearing the flag lets the new timer's own onFinish navigate later.
                    isTimerExist = false;
                }
            }
        }.start();


        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // Cancelling stops pending ticks and onFinish, so no navigation starts after the view is
        // gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        // The shared static toolbar is hidden every time this screen resumes.
        LoggedInActivity.mToolbar.setVisibility(View.GONE);
        super.onResume();
    }
}
