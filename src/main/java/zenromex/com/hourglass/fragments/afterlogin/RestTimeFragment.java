/*
 * Shows a rest countdown between the exercises or circuits of a workout, then moves to the next
 * screen. onCreateView reads the workout, circuit and count arguments and looks up the current
 * circuit and exercise through DatabaseAccessTables, using the shared AppConstant counters. It
 * fills in the next-exercise and tip text and starts a CountDownTimer for the rest period. When
 * the timer finishes, or Next is pressed, onFinish plays buzzer and start sounds and then adds
 * HiitCircuitFragment, ActiveCircuitFragment or CircuitCompletedFragment, chosen by the
 * "nextScreenFlag" argument. A back-pressed broadcast or onPause cancels the countdown, and
 * onPause also shuts down text-to-speech.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Implements OnInitListener so the TextToSpeech engine created in onCreateView reports its setup
 * result to onInit.
 */
public class RestTimeFragment extends Fragment implements TextToSpeech.OnInitListener {

    /**
     * Holder for newInstance: after the first call, every call returns this same object, so its
     * fields, including countDownTimer, carry over between uses.
     */
    private static RestTimeFragment restTimeFragment;
    /**
     * Copied from the arguments in onCreateView. A null circuitID sends the tip lookup to its
     * fallback, which reads the previous circuit of the workout. totalCircuitCount is parsed as an
     * int in onNextClicked.
     */
    private String workoutDayID = null, workoutID = null, circuitID = null, totalCircuitCount = null;
    private View root;
    /**
     * restTime is in milliseconds: the "restTime" argument in seconds times 1000, so "30" gives
     * 30000. It is set to 0 when no next exercise exists. tempRestTime keeps the value from before
     * that reset.
     */
    private int restTime, tempRestTime;
    private TextView timeElapsedText;
    private CountDownTimer countDownTimer;
    /**
     * Set to true just before a leftover timer's onFinish is forced. onFinish then only clears the
     * flag instead of playing sounds and navigating.
     */
    private boolean isTimerExist = false;
    private TextToSpeech tts = null;
    /**
     * True when the circuit label mentions tabata. On the from-rest path, this adds the start
     * sound after the buzzer before navigating.
     */
    private boolean isCurrentCircuitTabata = false;

    /**
     * Lazily creates the shared instance on the first call and returns it unchanged after that.
     */
    public static RestTimeFragment newInstance() {
        if (restTimeFragment == null) {
            restTimeFragment = new RestTimeFragment();
        }
        return restTimeFragment;
    }

    /**
     * Handles the back-pressed broadcast registered in onCreate. The countdown is cancelled only
     * when the "isBackPressed" extra is true. A missing extra defaults to false and changes
     * nothing.
     */
    private BroadcastReceiver mBackPressedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isBackPressed = intent.getBooleanExtra("isBackPressed", false);
            if (isBackPressed) {
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21. onDestroyView switches the bar back to
        // colorPrimary.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.theme));
        }
        Log.e("tOHJEWEWEWEWECNJM", "ON onCreate ");

        // Registered on the activity here and unregistered in onDestroyView, which ignores any
        // exception from unregistering.
        IntentFilter filter = new IntentFilter("zenromex.com.hourglass.backpressed");
        getActivity().registerReceiver(mBackPressedReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_rest_time, container, false);
        // The empty listener makes the root clickable, so touches on this screen are consumed here
        // and do not reach views underneath it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Engine setup is asynchronous. Its result arrives later in onInit, so tts cannot be
        // relied on to speak right after this line.
        tts = new TextToSpeech(getActivity(), this);

        Log.e("tOHJEWEWEWEWECNJM", "ON onCreateView ");
        // getArguments() must be non-null here. Each missing string key simply yields null.
        workoutDayID = getArguments().getString("workout_day_id");
        workoutID = getArguments().getString("workout_id");
        circuitID = getArguments().getString("circuit_id");
        totalCircuitCount = getArguments().getString("total_circuit_count");

        LoggedInActivity.mToolbar.setVisibility(View.GONE);

        // The match is equalsIgnoreCase "TABATA" or a contains check for three casings, so "Tabata
        // Blast" matches but "tAbAtA mix" does not. When circuitID is null, the flag stays false.
        if (circuitID != null) {
            ArrayList<String> circuitIDS = new ArrayList(Arrays.asList(circuitID));
            ArrayList<CircuitBean> circuitBeans = DatabaseAccessTables.getInstance(getActivity()).getCiruits(circuitIDS);
            if (circuitBeans.get(0).getLabel().equalsIgnoreCase("TABATA") || circuitBeans.get(0).getLabel().contains("tabata")
                    || circuitBeans.get(0).getLabel().contains("Tabata") || circuitBeans.get(0).getLabel().contains("TABATA")) {
                isCurrentCircuitTabata = true;
            } else {
                isCurrentCircuitTabata = false;
            }
        }

        // If "isNextExerciseExist" is absent or false, both next-exercise views are hidden.
        if (getArguments().containsKey("isNextExerciseExist")) {
            if (getArguments().getBoolean("isNextExerciseExist")) {

                // With a circuit, the label is built from the database. Without one, the text
                // comes directly from the "nextExcerciseLabel" argument.
                if (circuitID != null) {

                    ArrayList<String> circuitIDS = new ArrayList(Arrays.asList(circuitID));
                    ArrayList<CircuitBean> circuitBeans = DatabaseAccessTables.getInstance(getActivity()).getCiruits(circuitIDS);

                    // CURRENT_EXERCISE is 1-based, so it is reduced by one to index the circuit's
                    // exercise ID list. For example, CURRENT_EXERCISE 3 reads index 2, the third
                    // ID.
                    ArrayList<String> currExerciseID = AppConstant.getIDs(DatabaseAccessTables.getInstance(getContext()).getCiruits(circuitIDS).get(0).getExercisesIDArray());

                    ArrayList<ExerciseBean> exercises = DatabaseAccessTables.getInstance(getContext()).getExercise(currExerciseID.get(AppConstant.CURRENT_EXERCISE - 1));


                    // Sprint circuits always show time rather than reps, as label, seconds and
                    // position. For example, exercise 3 of 8 with time 20 reads "Run", "20 Secs",
                    // "3/8" on three lines.
                    if (circuitBeans.get(0).getLabel().equalsIgnoreCase("sprints") || circuitBeans.get(0).getLabel().contains("sprints")
                            || circuitBeans.get(0).getLabel().contains("Sprints") || circuitBeans.get(0).getLabel().equalsIgnoreCase("sprint")
                            || circuitBeans.get(0).getLabel().contains("sprint") || circuitBeans.get(0).getLabel().contains("Sprint")) {
                        Log.e("exerciselabel", "old:" + exercises.get(0).getLabel());
                        ((TextView) root.findViewById(R.id.next_exercise_label_text)).setText(exercises.get(0).getLabel() + "\n" + exercises.get(0).getTime() + " Secs\n" + AppConstant.CURRENT_EXERCISE + "/" + AppConstant.getIDs(circuitBeans.get(0).getExercisesIDArray()).size());
                    } else {

                        // Other circuits choose between a rep count and seconds in setRepValue.
                        setRepValue(circuitBeans, exercises);

                    }
                } else {
                    ((TextView) root.findViewById(R.id.next_exercise_label_text)).setText(getArguments().getString("nextExcerciseLabel"));
                }
            } else {
                root.findViewById(R.id.next_exercise_text).setVisibility(View.GONE);
                root.findViewById(R.id.next_exercise_label_text).setVisibility(View.GONE);
            }
        } else {
            root.findViewById(R.id.next_exercise_text).setVisibility(View.GONE);
            root.findViewById(R.id.next_exercise_label_text).setVisibility(View.GONE);
        }

        // Rest screens reached with "isFromRest" show the current exercise's tip. Otherwise the
        // tip view is hidden.
        if (getArguments().getBoolean("isFromRest")) {
            ArrayList<ExerciseBean> tipArray = null;
            try {
                // If this lookup throws a NullPointerException and circuitID is null, the catch
                // takes the tip from the last exercise of an earlier circuit. If circuitID is not
                // null, tipArray stays null and no tip is shown.
                ArrayList<String> currExerciseID = AppConstant.getIDs(DatabaseAccessTables.getInstance(getContext()).getCiruits(new ArrayList<String>(Arrays.asList(circuitID))).get(0).getExercisesIDArray());
                tipArray = DatabaseAccessTables.getInstance(getContext()).getExercise(currExerciseID.get(AppConstant.CURRENT_EXERCISE - 1));
            } catch (NullPointerException e) {
                if (circuitID == null) {

                    int lastExerciseNo = 0;
                    String lastExerciseID = "";

                    // The circuit index is CURRENT_CIRCUIT - 2 into the workout's circuit list.
                    // With CURRENT_CIRCUIT 3, that is index 1, the second circuit.
                    ArrayList<String> exerciseIDS = AppConstant.getIDs(DatabaseAccessTables.getInstance(getContext()).getCiruits(AppConstant.getIDs(DatabaseAccessTables.getInstance(getContext()).getWorkout(workoutID).get(0).getCircuitIDArray())).get(AppConstant.CURRENT_CIRCUIT - 2).getExercisesIDArray());
                    lastExerciseNo = exerciseIDS.size();
                    // The last ID sits at size - 1. A circuit with 5 exercise IDs gives index 4.
                    lastExerciseID = exerciseIDS.get(lastExerciseNo - 1);
                    tipArray = DatabaseAccessTables.getInstance(getActivity()).getExercise(lastExerciseID);
                }
            }


            // A tip is shown only when it is non-blank after trimming. A blank tip leaves the view
            // as the layout set it.
            if (tipArray != null) {
                String tip = tipArray.get(0).getTip();
                if (tip.trim().length() != 0) {
                    ((TextView) root.findViewById(R.id.rest_increase_text)).setVisibility(View.VISIBLE);
                    ((TextView) root.findViewById(R.id.rest_increase_text)).setText("Tip – " + tip);
                }
            }

            // Reads the tip at CURRENT_EXERCISE directly, without the null fallback used above,
            // and sets the same view again when that tip is non-blank.
            if (getArguments().getBoolean("isCalledLastExercise")) {
                String tip = DatabaseAccessTables.getInstance(getContext()).getExercise(AppConstant.getIDs(DatabaseAccessTables.getInstance(getContext()).getCiruits(new ArrayList<String>(Arrays.asList(circuitID))).get(0).getExercisesIDArray()).get(AppConstant.CURRENT_EXERCISE - 1)).get(0).getTip();
                if (tip.trim().length() != 0) {
                    ((TextView) root.findViewById(R.id.rest_increase_text)).setVisibility(View.VISIBLE);
                    ((TextView) root.findViewById(R.id.rest_increase_text)).setText("Tip – " + tip);
                }
            }
        } else {
            root.findViewById(R.id.rest_increase_text).setVisibility(View.GONE);
        }

        // A missing "restTime" defaults to "1", giving 1000 ms. A non-numeric value throws
        // NumberFormatException.
        restTime = (Integer.parseInt(getArguments().getString("restTime", "1")) * 1000);
        tempRestTime = restTime;
        timeElapsedText = (TextView) root.findViewById(R.id.rest_time_elapsed_text);

        // Finish a timer left over from an earlier view without navigating
        if (countDownTimer != null) {
            // The old timer's onFinish reads this shared flag, takes its else branch, and resets
            // the flag to false before the new timer is created.
            isTimerExist = true;
            countDownTimer.onFinish();
        }

        // An absent or false "isNextExerciseExist" makes the rest zero, so the timer finishes at
        // once and onFinish takes the no-sound branch.
        if (!getArguments().getBoolean("isNextExerciseExist"))
            restTime = 0;

        // Ticks every 1000 ms. onFinish fires either when time runs out or when the Next button
        // calls it directly.
        countDownTimer = new CountDownTimer(restTime, 1000) {
            @Override
            public void onTick(long l) {
                // hms is whole minutes. hips is the leftover seconds: for l = 75000, that is 1
                // minute and 75 - 60 = 15 seconds.
                String hms = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(l));
                String hips = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)));


                // Each part gets a leading zero when below 10. So 75000 ms shows "01 : 15" and
                // 9000 ms shows "00 : 09".
                if (Integer.parseInt(hms) < 10 && Integer.parseInt(hips) < 10) {
                    timeElapsedText.setText("0" + hms + " : 0" + hips);
                } else if (Integer.parseInt(hms) < 10) {
                    timeElapsedText.setText("0" + hms + " : " + hips);
                } else if (Integer.parseInt(hips) < 10) {
                    timeElapsedText.setText(hms + " : 0" + hips);
                } else {
                    timeElapsedText.setText(hms + " : " + hips);
                }
            }

            @Override
            public void onFinish() {


                // Only a normal finish, with the flag false, plays sounds and navigates.
                if (!isTimerExist) {
                    // Next is disabled so it cannot start a second onFinish while the sounds play.
                    // It is enabled again if the screen is no longer resumed when a sound ends.
                    root.findViewById(R.id.next_btn).setEnabled(false);
                    timeElapsedText.setText("00 : 00");

                    // A positive rest plays the buzzer first and navigates only after the sounds
                    // finish. A zero rest navigates immediately with no sound. A screen that is no
                    // longer in front when a sound ends goes no further, and Next starts again.
                    if (restTime > 0) {
                        // Coming from rest, the buzzer plays first. The start sound follows only
                        // for tabata circuits, and the next screen is HiitCircuitFragment rather
                        // than ActiveCircuitFragment.
                        if (getArguments().getBoolean("isFromRest")) {

                            // For BUZZER
                            AppConstant.playSound(getActivity(), "buzzer.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    // playSound's MediaPlayer is released once its sound
                                    // completes, before anything else runs.
                                    if (mediaPlayer != null)
                                        mediaPlayer.release();
                                    if (!isResumed()) {
                                        root.findViewById(R.id.next_btn).setEnabled(true);
                                        return;
                                    }

                                    if (isCurrentCircuitTabata) {
                                        // For START
                                        AppConstant.playSound(getActivity(), "start.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mediaPlayer) {
                                                if (mediaPlayer != null)
                                                    mediaPlayer.release();
                                                if (!isResumed()) {
                                                    root.findViewById(R.id.next_btn).setEnabled(true);
                                                    return;
                                                }

                                                // Flag 1 opens the next exercise or set and flag 2
                                                // opens the circuit-completed screen. Any other
                                                // value stays on this screen with Next disabled.
                                                if (getArguments().getInt("nextScreenFlag") == 1) {
                                                    // Means to go to next Exercise/Set
                                                    HiitCircuitFragment hiitCircuitFragment = new HiitCircuitFragment();
                                                    // The next screen gets this fragment's entire
                                                    // argument bundle unchanged.
                                                    hiitCircuitFragment.setArguments(getArguments());
                                                    try {

                                                        // The tag encodes the AppConstant position as
                                                        // circuit-set-exercise. For example, circuit 2, set
                                                        // 1, exercise 3 gives "2-1-3".
                                                        String fragmentTag = AppConstant.CURRENT_CIRCUIT + "-" + AppConstant.CURRENT_SET + "-" + AppConstant.CURRENT_EXERCISE;

                                                        FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), hiitCircuitFragment, fragmentTag);
                                                    } catch (IllegalAccessException e) {
                                                        e.printStackTrace();
                                                    }

                                                }

                                                // "nextScreenFlag" is one int, so at most one of the
                                                // two adds runs.
                                                if (getArguments().getInt("nextScreenFlag") == 2) {
                                                    CircuitCompletedFragment circuitCompletedFragment = new CircuitCompletedFragment();
                                                    circuitCompletedFragment.setArguments(getArguments());
                                                    try {
                                                        FragmentHelper.getInstance().addFragmentTopDown(getActivity(), circuitCompletedFragment, "circuit_complete");
                                                    } catch (IllegalAccessException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // Non-tabata circuits navigate straight after the buzzer,
                                        // with no start sound.
                                        if (getArguments().getInt("nextScreenFlag") == 1) {
                                            // Means to go to next Exercise/Set
                                            HiitCircuitFragment hiitCircuitFragment = new HiitCircuitFragment();
                                            hiitCircuitFragment.setArguments(getArguments());
                                            try {

                                                String fragmentTag = AppConstant.CURRENT_CIRCUIT + "-" + AppConstant.CURRENT_SET + "-" + AppConstant.CURRENT_EXERCISE;

                                                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), hiitCircuitFragment, fragmentTag);
                                            } catch (IllegalAccessException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        if (getArguments().getInt("nextScreenFlag") == 2) {
                                            CircuitCompletedFragment circuitCompletedFragment = new CircuitCompletedFragment();
                                            circuitCompletedFragment.setArguments(getArguments());
                                            try {
                                                FragmentHelper.getInstance().addFragmentTopDown(getActivity(), circuitCompletedFragment, "circuit_complete");
                                            } catch (IllegalAccessException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }


                                }
                            });
                        } else {


                            // For BUZZER
                            AppConstant.playSound(getActivity(), "buzzer.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    // Not coming from rest, the start sound always follows the
                                    // buzzer, whatever the tabata flag says, and flag 1 opens
                                    // ActiveCircuitFragment.
                                    if (mediaPlayer != null)
                                        mediaPlayer.release();
                                    if (!isResumed()) {
                                        root.findViewById(R.id.next_btn).setEnabled(true);
                                        return;
                                    }

                                    // For START
                                    AppConstant.playSound(getActivity(), "start.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            if (mediaPlayer != null)
                                                mediaPlayer.release();
                                            if (!isResumed()) {
                                                root.findViewById(R.id.next_btn).setEnabled(true);
                                                return;
                                            }

                                            if (getArguments().getInt("nextScreenFlag") == 1) {
                                                ActiveCircuitFragment activeCircuitFragment = new ActiveCircuitFragment();
                                                activeCircuitFragment.setArguments(getArguments());
                                                try {
                                                    String fragmentTag = AppConstant.CURRENT_CIRCUIT + "-" + AppConstant.CURRENT_SET + "-" + AppConstant.CURRENT_EXERCISE;
                                                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), activeCircuitFragment, fragmentTag);
                                                } catch (IllegalAccessException e) {
                                                    e.printStackTrace();
                                                } catch (IllegalStateException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            if (getArguments().getInt("nextScreenFlag") == 2) {
                                                CircuitCompletedFragment circuitCompletedFragment = new CircuitCompletedFragment();
                                                circuitCompletedFragment.setArguments(getArguments());
                                                try {
                                                    FragmentHelper.getInstance().addFragmentTopDown(getActivity(), circuitCompletedFragment, "circuit_complete");
                                                } catch (IllegalAccessException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });

                                }
                            });
                        }

                    } else {
                        // A zero rest navigates with no sound even when "isFromRest" is set. Flag
                        // 1 then opens ActiveCircuitFragment, not HiitCircuitFragment.
                        if (getArguments().getInt("nextScreenFlag") == 1) {
                            ActiveCircuitFragment activeCircuitFragment = new ActiveCircuitFragment();
                            activeCircuitFragment.setArguments(getArguments());
                            try {
                                String fragmentTag = AppConstant.CURRENT_CIRCUIT + "-" + AppConstant.CURRENT_SET + "-" + AppConstant.CURRENT_EXERCISE;
                                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), activeCircuitFragment, fragmentTag);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        if (getArguments().getInt("nextScreenFlag") == 2) {
                            CircuitCompletedFragment circuitCompletedFragment = new CircuitCompletedFragment();
                            circuitCompletedFragment.setArguments(getArguments());
                            try {
                                FragmentHelper.getInstance().addFragmentTopDown(getActivity(), circuitCompletedFragment, "circuit_complete");
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else
                    isTimerExist = false;
            }
        };

        // When the stored "MYPROGRAMSELECTED" value equals "programSelected" ignoring case,
        // leaving asks for confirmation in a dialog. Otherwise the value is cleared and the
        // activity goes back.
        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String myProgramSelected = PreferenceConnector.readString("MYPROGRAMSELECTED", "", getActivity());
                if (myProgramSelected.equalsIgnoreCase("programSelected")) {

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.dialog_exit_workout);
                    dialog.show();
                    Button dialgoExitButton = (Button) dialog.findViewById(R.id.exit_btn);
                    Button dialogdenyExitButton = (Button) dialog.findViewById(R.id.exit_deny_btn);

                    dialgoExitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming restarts LoggedInActivity, and finishAffinity closes the
                            // activities beneath it in this task.
                            startActivity(new Intent(getActivity(), LoggedInActivity.class));
                            Intent intent = new Intent(getActivity(), LoggedInActivity.class);
                            startActivity(intent);
                            getActivity().finishAffinity();
                        }
                    });

                    dialogdenyExitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });


                } else {
                    PreferenceConnector.writeString("MYPROGRAMSELECTED", "", getActivity());

                    getActivity().onBackPressed();
                }

            }
        });

        // Next cancels the running countdown so no further ticks arrive and the timer's own finish
        // does not fire. It then runs onFinish at once, taking the same sound-then-navigate path
        // as a natural end.
        root.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countDownTimer.cancel();

                root.findViewById(R.id.next_btn).setEnabled(false);
                countDownTimer.onFinish();
            }
        });


        // Started only after both buttons have listeners, so a fast tap finds them in place.
        countDownTimer.start();
        return root;
    }

    @Override
    public void onResume() {
        Log.e("tOHJEWEWEWEWECNJM", "ON RESUME ");
        // The toolbar is hidden here as well as in onCreateView, so it stays hidden each time this
        // screen returns to the front.
        LoggedInActivity.mToolbar.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing in this class restarts the countdown after a pause, so on return the user moves
        // on with Next.
        countDownTimer.cancel();

        if (tts != null) {
            // The engine is shut down, not just stopped. A new one is created only when
            // onCreateView runs again.
            tts.stop();
            tts.shutdown();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }


        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That case and any other exception are ignored here.
        try {
            getActivity().unregisterReceiver(mBackPressedReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreateView ever created a timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Moves past a finished circuit. circuitID and totalCircuitCount must be set, and the two
     * branches are exact complements, so one of them always runs. With total "3" and
     * CURRENT_CIRCUIT 2, the counter becomes 3 and set and exercise go back to 1. With
     * CURRENT_CIRCUIT 3, the workout is marked complete instead.
     */
    public void onNextClicked() {
        CircuitBean circuitBean = DatabaseAccessTables.getInstance(getActivity()).getCiruits(new ArrayList<String>(Arrays.asList(circuitID))).get(0);
        String circutLabel = circuitBean.getLabel();

        if (AppConstant.CURRENT_CIRCUIT < (Integer.parseInt(totalCircuitCount))) {
            AppConstant.CURRENT_SET = 1;
            AppConstant.CURRENT_EXERCISE = 1;
            AppConstant.CURRENT_CIRCUIT++;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("workout_day_id", getArguments().getString("workout_day_id"));
                bundle.putString("workout_id", getArguments().getString("workout_id"));
                bundle.putString("circuite_name", circutLabel);
                CircuitCompletedFragment circuitCompletedFragment = new CircuitCompletedFragment();
                circuitCompletedFragment.setArguments(bundle);
                FragmentHelper.getInstance().addFragmentTopDown(getActivity(), circuitCompletedFragment);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (Integer.parseInt(totalCircuitCount) <= AppConstant.CURRENT_CIRCUIT) {
            try {
                // Clears all shared workout progress before the completed screen opens. It then
                // stores status 3 and the current Date's toString text as the completion date.
                AppConstant.CURRENT_SET = 0;
                AppConstant.CURRENT_REP = 0;
                AppConstant.TOTAL_EXERCISES = 0;
                AppConstant.CURRENT_EXERCISE = 0;
                AppConstant.CURRENT_CIRCUIT = 0;
                AppConstant.CURRENT_CIRCUIT_BEAN = null;
                AppConstant.ExerciseIDs = null;
                DatabaseAccessTables.getInstance(getContext()).updateWorkoutStatus(workoutID, 3);
                DatabaseAccessTables.getInstance(getContext()).updateWorkoutCompletionDate(workoutID, new Date().toString());

                Bundle bundle = new Bundle();
                bundle.putString("workout_day_id", workoutDayID);
                bundle.putString("workout_id", workoutID);
                bundle.putString("circuite_name", circutLabel);
                CircuitCompletedFragment circuitCompletedFragment = new CircuitCompletedFragment();
                circuitCompletedFragment.setArguments(bundle);
                FragmentHelper.getInstance().addFragmentTopDown(getActivity(), circuitCompletedFragment);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInit(int status) {
        // Only a successful init sets US English. A missing or unsupported language, or a failed
        // init, is only logged.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS_REST", "This language is not supported.");
            }
        } else {
            Log.e("TTS_REST", "Failed to initialize TTS.");
        }
    }

    private void speakOut(String text) {

        // QUEUE_FLUSH drops anything still queued or speaking and replaces it with this text.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Holds the repeat count last parsed by setRepValue.
     */
    int totalReps = 0;

    /**
     * A repeat count above 0 shows "N REP", or "N REPS" when N is not 1. Otherwise the exercise
     * time is shown as seconds. For example, repeat "12" at exercise 2 of 6 gives "Squat", "12
     * REPS", "2/6", and repeat "0" with time 30 gives "30 SECS" in the middle line.
     */
    public void setRepValue(ArrayList<CircuitBean> circuitBeans, ArrayList<ExerciseBean> exercises) {
        String secondText = "";
        String nextReps = "";

        TextView nextLabelText = (TextView) root.findViewById(R.id.next_exercise_label_text);

        // A repeat value that is not an integer throws NumberFormatException here.
        totalReps = Integer.parseInt(exercises.get(0).getRepeat());
        if (totalReps > 0) {
            if (totalReps == 1)
                nextReps = String.valueOf(totalReps) + " REP";
            else
                nextReps = String.valueOf(totalReps) + " REPS";
        } else {
            nextReps = exercises.get(0).getTime() + " SECS";
            ((TextView) root.findViewById(R.id.next_exercise_label_text)).setText(exercises.get(0).getLabel());

        }
        secondText = exercises.get(0).getLabel() + "\n" + nextReps + "\n" + AppConstant.CURRENT_EXERCISE + "/" + AppConstant.getIDs(circuitBeans.get(0).getExercisesIDArray()).size();

        // This sets the full three-line text, replacing the label-only text set in the seconds
        // branch.
        nextLabelText.setText(secondText);
    }


}
