/*
 * Runs one timed exercise of a HIIT circuit. It loads the circuit and the current exercise from
 * the database, counts down the exercise time on a circular progress indicator, and when the time
 * is up plays a buzzer and routes to RestTimeFragment. The position in the workout lives in shared
 * AppConstant counters (current exercise and circuit, both 1-based). onNextPressed advances or
 * resets these counters, and onCreateView reads them on later loads. Loading goes through
 * HiitCircuitFragmentPresenter, which calls back circuitDetails and then exerciseDetails, and
 * exerciseDetails starts the timer. Pause/resume, next, back, onPause, onDestroyView and a
 * back-press broadcast all cancel or restart the one countDownTimer field.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;

public class HiitCircuitFragment extends Fragment implements HiitCircuitFragmentInteractor {

    /**
     * Values sent as nextScreenFlag to RestTimeFragment: 1 after an exercise within the circuit, 2
     * after a circuit ends or the whole workout ends.
     */
    private static int FLAG_ACTIVE_CIRCUIT_FRAGMENT = 1;
    private static int FLAG_CIRCUIT_COMPLETED_FRAGMENT = 2;

    private TextView circuitHeaderText;
    private TextView timeElapsedText;
    private CircularProgressBar timerIndicator;
    private View root;
    private boolean isCountDownTimePlaying;
    private CountDownTimer countDownTimer;
    /**
     * Remaining milliseconds of the current exercise, rewritten on every tick so that a resumed
     * timer starts where the pause left off. progressTime keeps the full length for the progress
     * bar.
     */
    private long totalTime;
    private long progressTime;
    private static HiitCircuitFragment hiitCircuitFragment;
    private ImageView backBtn;
    private String workoutDayID = null;
    private String workoutID = null;
    private String circuitID = null;
    private String totalCircuitCount = null;
    private String exerciseRestTime = "0";
    private Boolean isTimeInMinute = false;
    private String currentCircuitName;
    /**
     * Set when onCreateView finds an existing timer, so that the onFinish call made there only
     * clears this flag instead of playing the buzzer and navigating.
     */
    private boolean isTimerExist = false;

    /**
     * Returns one shared instance held in a static field, creating it on the first call; later
     * calls get the same fragment object.
     */
    public static HiitCircuitFragment newInstance() {
        if (hiitCircuitFragment == null) {
            hiitCircuitFragment = new HiitCircuitFragment();
        }
        return hiitCircuitFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window1 = getActivity().getWindow();
            window1.setStatusBarColor(
                    getResources().getColor(R.color.colorPrimary));
        }

        //for back action
        IntentFilter intentFilter = new IntentFilter("zenromex.com.hourglass.backpressed");
        // Registered here in onCreate and unregistered in onDestroyView.
        getActivity().registerReceiver(mBackPressedReceiver, intentFilter);

        // All four ids arrive as strings; totalCircuitCount is parsed as an int only in
        // onNextPressed.
        workoutDayID = getArguments().getString("workout_day_id");
        workoutID = getArguments().getString("workout_id");
        circuitID = getArguments().getString("circuit_id");
        totalCircuitCount = getArguments().getString("total_circuit_count");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_hiit_circuit, container, false);
        // Consumes taps on the root so that they do not reach views underneath this fragment.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Do nothing
            }
        });


        // When the same instance builds a new view while a timer is left over, onFinish runs with
        // isTimerExist set, so it only resets the flag.
        if (countDownTimer != null) {
            isTimerExist = true;
            countDownTimer.onFinish();
        }


        StartWorkoutFragment.IS_HIIT_ACTIVE = true;
        // All three counters at zero means no workout is in progress, so each starts at 1.
        // Otherwise the position saved by onNextPressed is kept.
        if (AppConstant.CURRENT_SET == 0 && AppConstant.CURRENT_EXERCISE == 0 && AppConstant.CURRENT_CIRCUIT == 0) {
            AppConstant.CURRENT_SET = 1;
            AppConstant.CURRENT_EXERCISE = 1;
            AppConstant.CURRENT_CIRCUIT = 1;
        }

        circuitHeaderText = root.findViewById(R.id.hiit_toolbar_header);
        timeElapsedText = root.findViewById(R.id.time_elapsed_text);
        timerIndicator = root.findViewById(R.id.timer_progress_indicator);


        // Get circuit details....
        HiitCircuitFragmentPresenter presenter = new HiitCircuitFragmentPresenter();
        // The presenter queries the database on this thread and calls circuitDetails, which in
        // turn requests exerciseDetails. The timer starts only when that chain completes.
        presenter.getCircuitDetails(this, getActivity(), circuitID);


        //Timer Indicator click listner...
        timerIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A short 50 ms vibration confirms the tap.
                Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibe.vibrate(50);
                // Taps do nothing until exerciseDetails has created a timer. Pausing cancels the
                // timer. Resuming builds a new timer from totalTime, which the last tick set to
                // the remaining time; for example, pausing with 18000 ms left resumes an 18-second
                // countdown.
                if (countDownTimer != null) {
                    if (isCountDownTimePlaying) {
                        countDownTimer.cancel();
                        isCountDownTimePlaying = false;
                        root.findViewById(R.id.pause_sprint_icon).setVisibility(View.GONE);
                        root.findViewById(R.id.play_sprint_icon).setVisibility(View.VISIBLE);
                    } else {
                        countDownTimer = setCountDownTimer();
                        countDownTimer.start();
                        isCountDownTimePlaying = true;
                        root.findViewById(R.id.play_sprint_icon).setVisibility(View.GONE);
                        root.findViewById(R.id.pause_sprint_icon).setVisibility(View.VISIBLE);

                    }
                }
            }
        });


        /*Back button Handler*/
        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled before leaving so it cannot fire after the screen is
                // gone.
                countDownTimer.cancel();
                getActivity().onBackPressed();
            }
        });


        /*next button Handler*/
        root.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
                try {
                    // The button is disabled for 2 seconds so a double tap cannot advance twice.
                    root.findViewById(R.id.next_btn).setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            root.findViewById(R.id.next_btn).setEnabled(true);
                        }
                    }, 2000);
                    // Calling onFinish directly plays the buzzer and advances once the sound ends,
                    // the same as a natural finish. With no timer, it advances at once.
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                    } else {
                        onNextPressed();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        LoggedInActivity.mToolbar.setVisibility(View.GONE);
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the exercise and shows the play icon, so the user must tap to
        // resume.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            if (isCountDownTimePlaying) {
                isCountDownTimePlaying = false;
                root.findViewById(R.id.pause_sprint_icon).setVisibility(View.GONE);
                root.findViewById(R.id.play_sprint_icon).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores the status bar colour set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window1 = getActivity().getWindow();
            window1.setStatusBarColor(
                    getResources().getColor(R.color.colorPrimary));
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        try {
            // Any exception from unregistering is ignored, for example when the receiver is not
            // registered.
            getActivity().unregisterReceiver(mBackPressedReceiver);
        } catch (Exception e) {

        }
    }


    /**
     * Builds, but does not start, a timer with one-second ticks for the current totalTime.
     */
    public CountDownTimer setCountDownTimer() {
        return new CountDownTimer(totalTime, 1000) {

            @Override

            public void onTick(long millisUntilFinished) {
                totalTime = millisUntilFinished;
                // progressTime / 100 is long division, so progress is the percentage of time
                // elapsed. For example, a 30000 ms exercise gives 300 ms per percent, and with
                // 15000 ms left the progress is 100 - 50 = 50.
                float progress = 100 - (millisUntilFinished / (progressTime / 100));
                timerIndicator.setProgress(progress);
                // Splits the remaining time into whole minutes and leftover seconds. The branches
                // below pad each part with a zero when it is under 10, so 65000 ms shows "01 :
                // 05".
                String minutes = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)), seconds = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));


                if (Integer.parseInt(minutes) < 10 && Integer.parseInt(seconds) < 10) {

                    timeElapsedText.setText("0" + minutes + " : 0" + seconds);
                } else if (Integer.parseInt(minutes) < 10) {

                    timeElapsedText.setText("0" + minutes + " : " + seconds);
                } else if (Integer.parseInt(seconds) < 10) {

                    timeElapsedText.setText(minutes + " : 0" + seconds);
                } else {

                    timeElapsedText.setText(minutes + " : " + seconds);
                }
            }

            @Override

            public void onFinish() {
                if (!isTimerExist) {
                    timerIndicator.setProgress(100);
                    timeElapsedText.setText("00 : 00");
                    try {
                        // The next step waits for the buzzer to finish. The player is then
                        // released, and advancing is skipped if the fragment is no longer resumed,
                        // for example when the user left during the sound.
                        AppConstant.playSound(getActivity(), "buzzer.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                if (mp != null) {
                                    mp.release();
                                }
                                if (!isResumed()) {
                                    return;
                                }
                                onNextPressed();
                            }
                        });
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    isTimerExist = false;
                }
            }
        };
    }

    @Override
    public void circuitDetails(ArrayList<CircuitBean> ciruits) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first circuit in the list is used; its exercise ids become the shared
                // list that onNextPressed indexes.
                AppConstant.ExerciseIDs = AppConstant.getIDs(ciruits.get(0).getExercisesIDArray());
                String label = ciruits.get(0).getLabel();
                // The header reads like "2 OF 5 | label", using the 1-based current exercise.
                circuitHeaderText.setText(AppConstant.CURRENT_EXERCISE + " OF " + AppConstant.ExerciseIDs.size() + " | " + label);
                currentCircuitName = label;

                // Now get exercise details
                HiitCircuitFragmentPresenter presenter = new HiitCircuitFragmentPresenter();
                // CURRENT_EXERCISE is 1-based, so index CURRENT_EXERCISE - 1 is the current
                // exercise.
                presenter.getExerciseDetails(HiitCircuitFragment.this, getActivity(), AppConstant.getIDs(ciruits.get(0).getExercisesIDArray()).get(AppConstant.CURRENT_EXERCISE - 1));

            }
        });

    }

    @Override
    public void exerciseDetails(ExerciseBean exerciseBean) {
        exerciseRestTime = exerciseBean.getGapBetweenRep();
        // Exercise time is stored in seconds; both the remaining and the full length start at that
        // many milliseconds, so "45" gives 45000.
        totalTime = Long.valueOf(exerciseBean.getTime()) * 1000;
        progressTime = Long.valueOf(exerciseBean.getTime()) * 1000;
        // The timer starts here, before the labels are filled in, and the icons switch to the
        // pause state.
        countDownTimer = setCountDownTimer().start();
        isCountDownTimePlaying = true;
        root.findViewById(R.id.play_sprint_icon).setVisibility(View.GONE);
        root.findViewById(R.id.pause_sprint_icon).setVisibility(View.VISIBLE);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) root.findViewById(R.id.sprint_exercise_name_label)).setText(exerciseBean.getLabel());
                // Holds the exercise length in milliseconds. It is formatted the same way as
                // onTick, so the full time shows before the first tick arrives.
                int seconds = Integer.parseInt(exerciseBean.getTime()) * 1000;
                String minutes = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(seconds)), actualSeconds = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(seconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(seconds)));


                if (Integer.parseInt(minutes) < 10 && Integer.parseInt(actualSeconds) < 10) {
                    timeElapsedText.setText("0" + minutes + " : 0" + actualSeconds);
                } else if (Integer.parseInt(minutes) < 10) {
                    timeElapsedText.setText("0" + minutes + " : " + actualSeconds);
                } else if (Integer.parseInt(actualSeconds) < 10) {
                    timeElapsedText.setText(minutes + " : 0" + actualSeconds);
                } else {
                    timeElapsedText.setText(minutes + " : " + actualSeconds);
                }


                ((TextView) root.findViewById(R.id.sprint_total_time_text)).setText(String.valueOf(seconds / 1000));
                ((TextView) root.findViewById(R.id.sprint_time_label)).setText("SECONDS");
            }
        });
    }

    /**
     * Advances the shared workout position and opens RestTimeFragment. There are three cases:
     * another exercise remains in this circuit; the circuit has ended but more circuits remain; or
     * the last circuit has ended, which also records completion in the database.
     */
    private void onNextPressed() throws NullPointerException {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        Bundle bundle = new Bundle();
        bundle.putString("workout_day_id", workoutDayID);
        bundle.putString("workout_id", workoutID);
        bundle.putString("circuit_id", circuitID);
        bundle.putString("total_circuit_count", totalCircuitCount);
        try {


            // ExerciseIDs is 0-based and CURRENT_EXERCISE is 1-based, so index CURRENT_EXERCISE is
            // the following exercise. Any failure, such as running past the end of the list on the
            // last exercise, marks that no next exercise exists.
            ExerciseBean exerciseBean = DatabaseAccessTables.getInstance(getActivity()).getExercise(AppConstant.ExerciseIDs.get(AppConstant.CURRENT_EXERCISE)).get(0);
            bundle.putBoolean("isNextExerciseExist", true);
            bundle.putString("nextExcerciseLabel", exerciseBean.getLabel());
        } catch (Exception e) {
            bundle.putBoolean("isNextExerciseExist", false);
        }
        // These marker flags are tested against the position before it is advanced. With 4
        // exercises, position 1 sets the first flag, 2 sets the second-last flag and 3 sets the
        // last flag.
        if (AppConstant.CURRENT_EXERCISE == 1) {
            bundle.putBoolean("isCalledFirstExercise", true);
        }
        if (AppConstant.CURRENT_EXERCISE == AppConstant.ExerciseIDs.size() - 2) {
            bundle.putBoolean("isCalledSecondLastExercise", true);
        }
        if (AppConstant.CURRENT_EXERCISE == AppConstant.ExerciseIDs.size() - 1) {
            bundle.putBoolean("isCalledLastExercise", true);
        }


        // For example, with 4 exercises, positions 1 to 3 move on to 2 to 4 within the circuit; at
        // position 4 the circuit is done.
        if (AppConstant.CURRENT_EXERCISE < AppConstant.ExerciseIDs.size()) {
            // move to Next Exercise in the same Circuit
            AppConstant.CURRENT_EXERCISE = AppConstant.CURRENT_EXERCISE + 1;

            try {
                RestTimeFragment restTimeFragment = new RestTimeFragment();
                bundle.putString("restTime", exerciseRestTime);
                bundle.putBoolean("isFromRest", true);
                bundle.putInt("nextScreenFlag", FLAG_ACTIVE_CIRCUIT_FRAGMENT);

                restTimeFragment.setArguments(bundle);
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if ((AppConstant.CURRENT_CIRCUIT < Integer.parseInt(totalCircuitCount))) {
            //move to next Circuit
            AppConstant.CURRENT_EXERCISE = 1;
            AppConstant.CURRENT_CIRCUIT = AppConstant.CURRENT_CIRCUIT + 1;
            try {
                Bundle circuitCompleteBundle = new Bundle();
                circuitCompleteBundle.putString("workout_day_id", workoutDayID);
                circuitCompleteBundle.putString("workout_id", workoutID);
                circuitCompleteBundle.putString("circuite_name", currentCircuitName);
                circuitCompleteBundle.putString("restTime", exerciseRestTime);
                circuitCompleteBundle.putBoolean("isFromRest", true);
                circuitCompleteBundle.putInt("nextScreenFlag", FLAG_CIRCUIT_COMPLETED_FRAGMENT);
                RestTimeFragment restTimeFragment = new RestTimeFragment();
                restTimeFragment.setArguments(circuitCompleteBundle);
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else if (Integer.parseInt(totalCircuitCount) <= AppConstant.CURRENT_CIRCUIT) {
            try {
                AppConstant.isWorkoutCompleted = true;
                AppConstant.CURRENT_SET = 0;
                AppConstant.CURRENT_REP = 0;
                AppConstant.TOTAL_EXERCISES = 0;
                AppConstant.CURRENT_EXERCISE = 0;
                AppConstant.CURRENT_CIRCUIT = 0;
                AppConstant.CURRENT_CIRCUIT_BEAN = null;
                AppConstant.ExerciseIDs = null;

                // Update workout status in database
                DatabaseAccessTables.getInstance(getContext()).updateWorkoutStatus(workoutID, 3);
                // Marks the workout with status 3 and stores the completion time in Date's string
                // form.
                DatabaseAccessTables.getInstance(getContext()).updateWorkoutCompletionDate(workoutID, String.valueOf(new Date()));

                Bundle circuitCompleteBundle = new Bundle();
                circuitCompleteBundle.putString("workout_day_id", workoutDayID);
                circuitCompleteBundle.putString("workout_id", workoutID);
                circuitCompleteBundle.putString("circuite_name", currentCircuitName);
                circuitCompleteBundle.putString("restTime", exerciseRestTime);
                // isFromRest is false here, unlike in the other two cases.
                circuitCompleteBundle.putBoolean("isFromRest", false);
                circuitCompleteBundle.putInt("nextScreenFlag", FLAG_CIRCUIT_COMPLETED_FRAGMENT);
                RestTimeFragment restTimeFragment = new RestTimeFragment();
                restTimeFragment.setArguments(circuitCompleteBundle);
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Cancels the timer only when a broadcast on this action carries isBackPressed set to true;
     * any other broadcast leaves the timer running.
     */
    private BroadcastReceiver mBackPressedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isOnBackPressed = intent.getBooleanExtra("isBackPressed", false);
            if (isOnBackPressed) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    };
}
