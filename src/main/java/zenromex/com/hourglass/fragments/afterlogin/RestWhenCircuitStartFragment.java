/*
 * Shows a short get-ready screen before a circuit begins, naming its first exercise, then hands
 * off to the next exercise screen. It loads the circuit whose id arrives in the "circuit_id"
 * argument from the local database, along with that circuit's first exercise. It then picks a mode
 * from the "circuit_name" argument. Sprint circuits show the exercise time and wait for the start
 * button, which adds a HiitCircuitFragment. Other circuits run a four-second countdown whose
 * finish, or a tap, adds an ActiveCircuitFragment; tabata circuits play two sounds first. The
 * timer is cancelled on pause and when the view is destroyed, and isScreenTapped keeps the
 * hand-off from running twice.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;

public class RestWhenCircuitStartFragment extends Fragment {
	/**
	 * Built in onCreateView in every mode but started only for non-sprint circuits; onPause and
	 * onDestroyView cancel it.
	 */
	private CountDownTimer countDownTimer;
	private View root;
	private RelativeLayout root_layout;
	private TextView getReadyText;
	/**
	 * Becomes true once the hand-off has run, set in onFinish and by the tap listener. It goes
	 * back to false only when a tabata sound ends while the screen is not resumed.
	 */
	private boolean isScreenTapped = false;
	private TextView timeCounterText;
	private TextView restTip;
	private Button startCircuitBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without attaching to the container, since the fragment manager adds the
		// returned view itself.
		root = inflater.inflate(R.layout.fragment_rest_when_circuit_start,
				container, false);
		
		// The toolbar is a static field on LoggedInActivity, so this hides the activity's shared
		// toolbar; onResume hides it again each time the screen returns.
		LoggedInActivity.mToolbar.setVisibility(View.GONE);
		Log.e("ACTIVEEEEE", "RESTTTTTT   ");

		// An empty listener still makes the root clickable, so taps on blank areas are consumed
		// here instead of passing to views beneath it.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Looks up a single circuit id wrapped in a one-element list. The first circuit returned
		// must exist and list at least one exercise id, or the get(0) calls below throw.
		ArrayList<CircuitBean> circuits = DatabaseAccessTables.getInstance(
				getActivity()).getCiruits(
				new ArrayList<String>(Arrays.asList(getArguments().getString(
						"circuit_id"))));
		// Only the circuit's first exercise id is used; the first matching exercise supplies the
		// label, tip, time and repeat count shown on this screen.
		ArrayList<ExerciseBean> exercise = DatabaseAccessTables.getInstance(
				getActivity()).getExercise(
				AppConstant.getIDs(circuits.get(0).getExercisesIDArray()).get(0));
		TextView exerciseLabel = (TextView) root
				.findViewById(R.id.next_exercise_label_text);
		exerciseLabel.setText(exercise.get(0).getLabel());
		getReadyText = (TextView) root.findViewById(R.id.rest_text);
		timeCounterText = (TextView) root.findViewById(R.id.rest_time_elapsed_text);
		root_layout = (RelativeLayout) root.findViewById(R.id.root_layout);
		startCircuitBtn = (Button) root.findViewById(R.id.start_circuit_btn);
		restTip = (TextView) root.findViewById(R.id.rest_tip);
		restTip.setVisibility(View.GONE);
		exerciseTime = (TextView) root.findViewById(R.id.next_exercise_label_time);
		exerciseTime.setVisibility(View.GONE);
		exerciseCount = (TextView) root.findViewById(R.id.next_exercise_label_count);

		countDownTimer = new CountDownTimer(4000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Splits the remaining time into whole minutes (d) and leftover seconds (milli).
				// For 3,990 ms, d = 0 and milli = 3 - 0 = 3, so the counter reads 3; 65,000 ms
				// would give d = 1 and milli = 65 - 60 = 5.
				String d = String.valueOf(TimeUnit.MILLISECONDS
						.toMinutes(millisUntilFinished));
				String milli = String.valueOf(TimeUnit.MILLISECONDS
						.toSeconds(millisUntilFinished)
						- TimeUnit.MINUTES
						.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millisUntilFinished)));
				// Every branch writes the seconds part. The text is left unchanged only when both
				// parts are 10 or more, which a four-second timer never reaches.
				if (Integer.parseInt(d)<10&& Integer.parseInt(milli)<10){
					timeCounterText.setText(milli);
				}else if (Integer.parseInt(d)<10){
					timeCounterText.setText(milli);
				}else if (Integer.parseInt(milli) <10){
					timeCounterText.setText(milli);
				}
			}

			@Override
			public void onFinish() {
				// Set first so that, after a natural finish, a later tap on the layout does
				// nothing.
				isScreenTapped = true;
				timeCounterText.setText("0");
				
				try {
					// Same name test as the mode choice below: an exact match with "sprints" or
					// "sprint" ignoring case, or a lower-case or capitalised substring, so "Hill
					// Sprints" matches through "Sprint".
					if(getArguments().getString("circuit_name").equalsIgnoreCase("sprints")
							||getArguments().getString("circuit_name").contains("sprints")
							||getArguments().getString("circuit_name").contains("Sprints")
							|| getArguments().getString("circuit_name").equalsIgnoreCase("sprint")
							|| getArguments().getString("circuit_name").contains("sprint")
							|| getArguments().getString("circuit_name").contains("Sprint")){
						HiitCircuitFragment frag = new HiitCircuitFragment();
						frag.setArguments(getArguments());
						// Back-stack tag joining the current circuit, set and exercise counters
						// with hyphens; if they hold 2, 1 and 0 the tag is "2-1-0".
						final String stackTaG = AppConstant.CURRENT_CIRCUIT + "-"
								+ AppConstant.CURRENT_SET + "-"
								+ AppConstant.CURRENT_EXERCISE;
						FragmentHelper
								.getInstance()
								.addFragmentLongAnimEnterExitRight(getActivity(),
										frag, stackTaG);
					}else if(getArguments().getString("circuit_name").equalsIgnoreCase("tabata")
							||getArguments().getString("circuit_name").contains("tabata")
							||getArguments().getString("circuit_name").contains("Tabata")
							|| getArguments().getString("circuit_name").contains("TABATA")){
						// The buzzer and start sounds play in sequence, and the next screen is
						// added only after the second sound completes; each player is released in
						// its own completion callback. A screen that is no longer in front when a
						// sound ends goes no further, and a tap starts the sounds again.
						AppConstant.playSound(getActivity(), "buzzer.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								if (mp!=null){
									mp.release();
								}
								if (!isResumed()) {
									isScreenTapped = false;
									return;
								}
								AppConstant.playSound(getActivity(),"start.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										if (mp!=null) {
											mp.release();
										}
										if (!isResumed()) {
											isScreenTapped = false;
											return;
										}
										try {
											ActiveCircuitFragment frag = new ActiveCircuitFragment();
											frag.setArguments(getArguments());
											final String stackTaG = AppConstant.CURRENT_CIRCUIT + "-"
													+ AppConstant.CURRENT_SET + "-"
													+ AppConstant.CURRENT_EXERCISE;
											FragmentHelper
													.getInstance()
													.addFragmentLongAnimEnterExitRight(getActivity(),
															frag, stackTaG);
										} catch (IllegalAccessException e) {
											e.printStackTrace();
										}
									}
								});
							}
						});
					}
					else {
						// Any other name goes straight to the active circuit screen with the same
						// arguments.
						ActiveCircuitFragment frag = new ActiveCircuitFragment();
						frag.setArguments(getArguments());
						final String stackTaG = AppConstant.CURRENT_CIRCUIT + "-"
								+ AppConstant.CURRENT_SET + "-"
								+ AppConstant.CURRENT_EXERCISE;
						FragmentHelper
								.getInstance()
								.addFragmentLongAnimEnterExitRight(getActivity(),
										frag, stackTaG);
					}
				} catch (IllegalAccessException e) {
					// The fragment helper declares IllegalAccessException; it is only printed, and
					// this screen stays in place.
					e.printStackTrace();
				}
				
			}
		};
		// Sprint circuits wait for the start button; all others count down and start on their own.
		if(getArguments().getString("circuit_name").equalsIgnoreCase("sprints")
				||getArguments().getString("circuit_name").contains("sprints")
				||getArguments().getString("circuit_name").contains("Sprints")
				|| getArguments().getString("circuit_name").equalsIgnoreCase("sprint")
				|| getArguments().getString("circuit_name").contains("sprint")
				|| getArguments().getString("circuit_name").contains("Sprint")){
			getReadyText.setText("GET READY");
			// The tip row stays hidden unless the trimmed tip has text.
			if(exercise.get(0).getTip().trim().length()!=0){
				restTip.setVisibility(View.VISIBLE);
				restTip.setText("Tip – "+exercise.get(0).getTip());
			}

			exerciseTime.setVisibility(View.VISIBLE);
			// Sprints always show the exercise time rather than a repetition count; a time of 30
			// gives "30 Sec".
			exerciseTime.setText(exercise.get(0).getTime()+" Sec");

			exerciseCount.setVisibility(View.VISIBLE);
			// Position shown as 1 out of the number of exercise ids; five ids give "1/5".
			exerciseCount.setText("1/"+AppConstant.getIDs(circuits.get(0).getExercisesIDArray()).size());

			timeCounterText.setVisibility(View.GONE);

			// No layout tap handler in this mode, so only the start button moves on; the countdown
			// is never started here.
			root_layout.setOnClickListener(null);

			startCircuitBtn.setVisibility(View.VISIBLE);
			startCircuitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						HiitCircuitFragment frag = new HiitCircuitFragment();
						frag.setArguments(getArguments());
						final String stackTaG = AppConstant.CURRENT_CIRCUIT + "-"
								+ AppConstant.CURRENT_SET + "-"
								+ AppConstant.CURRENT_EXERCISE;
						FragmentHelper
								.getInstance()
								.addFragmentLongAnimEnterExitRight(getActivity(),
										frag, stackTaG);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}

				}
			});
		}else {
			getReadyText.setText("GET READY");
			// setReps fills the tip, the reps-or-seconds label and the 1/N count before the
			// countdown starts.
			setReps(circuits,exercise);
			timeCounterText.setVisibility(View.VISIBLE);
			countDownTimer.start();
			startCircuitBtn.setVisibility(View.GONE);

			// A tap skips the rest of the countdown by cancelling the timer and calling onFinish
			// directly; the flag, set by onFinish, makes a later tap do nothing, so the next screen
			// is not added twice.
			root_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isScreenTapped) {
						countDownTimer.cancel();
						countDownTimer.onFinish();
						isScreenTapped = true;
					}
				}
			});
		}

		return root;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onResume() {
		// Keeps the toolbar hidden whenever this screen comes back to the front.
		LoggedInActivity.mToolbar.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the countdown so onFinish does not add the next screen while this one is paused.
		// Nothing restarts it on resume, though a tap still runs onFinish if the hand-off has not
		// yet happened.
		countDownTimer.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Keeps any further tick or finish from touching text views after the view is gone.
		countDownTimer.cancel();
	}
	private TextView exerciseTime;
	/**
	 * Repeat count of the first exercise, set by setReps; zero or less means the exercise is
	 * timed.
	 */
	int totalReps = 0;
	private TextView exerciseCount;

	/**
	 * Fills the next-exercise labels for non-sprint circuits from the first item of each list;
	 * both lists must hold at least one item.
	 */
	public void setReps(ArrayList<CircuitBean> circuitBeanList,ArrayList<ExerciseBean> exersiceList) {

		if(exersiceList.get(0).getTip().trim().length()!=0){
			restTip.setVisibility(View.VISIBLE);
			restTip.setText("Tip – "+exersiceList.get(0).getTip());
		}
			// getRepeat must hold an integer string, or parseInt throws NumberFormatException. "1"
			// gives "1 REP" and "3" gives "3 REPS"; "0" with a time of 45 gives "45 SECS".
			totalReps = Integer.parseInt(exersiceList.get(0).getRepeat());
			String totalRepsStr = "";
			if (totalReps > 0) {
				if (totalReps == 1) {
					totalRepsStr = String.valueOf(totalReps) + " REP";
				} else {
					totalRepsStr = String.valueOf(totalReps) + " REPS";
				}
			} else {
				totalRepsStr = exersiceList.get(0).getTime() + " SECS";
			}
			exerciseTime.setVisibility(View.VISIBLE);
			exerciseTime.setText(totalRepsStr);

			exerciseCount.setVisibility(View.VISIBLE);
			exerciseCount.setText("1/"+AppConstant.getIDs(circuitBeanList.get(0).getExercisesIDArray()).size());

	}
}
