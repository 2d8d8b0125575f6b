/*
 * Runs a workout session. onCreate keeps the screen awake, resets the shared circuit, set and
 * exercise counters in AppConstant, and puts a StartWorkoutFragment into the fragment container;
 * later screens are pushed by name onto the back stack. Back presses are routed by the top entry's
 * name to a one-step rewind (onBackpressCalled, which reads the counters back out of names such as
 * circuit-set-exercise), to finishing, or to exit and back dialogs whose callbacks this class
 * implements. A countdown challenge timer lives in static fields and a static listener shared with
 * fragments, and its pause, resume and restart paths keep the remaining and total time. Coachmark
 * pages are shown in a view pager, but only on API 21 and above.
 */
package zenromex.com.hourglass.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Date;

import me.relex.circleindicator.CircleIndicator;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.adapters.ViewPagerAdapter;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.fragments.afterlogin.ActiveCircuitFragment;
import zenromex.com.hourglass.fragments.afterlogin.StartWorkoutFragment;
import zenromex.com.hourglass.fragments.afterlogin.StartWorkoutOverviewFragment;
import zenromex.com.hourglass.fragments.afterlogin.WorkoutCompletedFragment;
import zenromex.com.hourglass.fragments.afterlogin.WorkoutFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.BackPressDialog;
import zenromex.com.hourglass.helper.BackPressDialogInteractor;
import zenromex.com.hourglass.helper.ChallengeTimerListener;
import zenromex.com.hourglass.helper.CoachmarkInteractor;
import zenromex.com.hourglass.helper.Enable;
import zenromex.com.hourglass.helper.ExitWorkoutDialog;
import zenromex.com.hourglass.helper.ExitWorkoutDialogInteractor;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * This is the manager class for handling all workout related operations.
 * It is the base class for displaying all the workout related contents like, workout start frag
 * ment, all circuits, timing, video playback. All workout related fragments are configured by
 * this class.
 */
public class WorkoutActivity extends AppCompatActivity implements ExitWorkoutDialogInteractor, BackPressDialogInteractor, ViewPager.OnPageChangeListener, Enable {

    private ImageButton btnNext;
    private ImageButton btnFinish;
    RelativeLayout coachmarkLayout;
    private ViewPager intro_images;
    private LinearLayout pager_indicator;
    /**
     * One image per pager page, filled by setUiPageViewController.
     */
    private ImageView[] dots;
    private int dotsCount;
    private ViewPagerAdapter mAdapter;
    private ImageView mCoachmarkImageView;
    FrameLayout workout_activity_fragment_container;
    private CircleIndicator welcomeViewPagerIndicator;

    /**
     * Static so other classes can read them through the static getters; both are set from the
     * launching intent's id and workout_id extras in onCreate and keep their values after the
     * activity ends.
     */
    public static String currentWorkoutDayID = "";
    public static String currentWorkoutID = "";
    /**
     * Screen-bright wake lock, acquired in onCreate and released in onDestroy, which keeps the
     * display on for the whole session.
     */
    protected PowerManager.WakeLock mWakeLock;
    public static Boolean holdBackPressed = true;
    /**
     * Reset to zero on each onCreate.
     */
    public static int HIIT_TABATA_COUNT = 0;
    public static Boolean IS_HIIT_ACTIVE = true;
    public static Boolean isCircuitSplashPassedOnBackPress = false;
    /**
     * Set false whenever a back step leaves entries on the stack, and true when it empties the
     * stack just before the activity finishes.
     */
    private boolean isLastCircuitSplashReached;
    /**
     * Set by onMoveToPreviousScreen before it steps back one screen; nothing in this class clears
     * it.
     */
    public boolean isOneByOneBackPress;
    public boolean isTabata = false;
    /**
     * Set only through the two-argument manageCoachmarks and told when the coachmark image is
     * tapped away; it may stay null.
     */
    private CoachmarkInteractor interactor = null;


    /**
     * Signifies whether the challenge timer's finish callback is to be suppressed.
     */
    public static boolean isChallengeFinishInvoked = true;

    /**
     * Signifies whether TIMER FUNCTIONALITY in the slider is started or not
     */
    public static boolean isChallengeTimerStarted = false;

    /**
     * Signifies whether TIMER FUNCTIONALITY in the slider is paused or not
     */
    public static boolean isChallengeTimerPaused = false;

    /**
     * When true, the next initializeChallengeTimer keeps the saved total and remaining time
     * instead of overwriting them with its argument; every initializeChallengeTimer call clears it
     * at its end.
     */
    private static boolean isChallengeTimerRestartInvoked = false;

    /**
     * Signifies whether TIMER FUNCTIONALITY in the slider is to be executed or not.
     */
    public static boolean isChallengeTimerEnabled = false;

    /*
    *
    * Challenge timer stuff starts here
    *
    * */
    /**
     * Challenge timer count down.
     */
    public static CountDownTimer challengeTimer;

    /**
     * Challenge timer total time
     */
    public static long challengeTimerTotalTime;

    /**
     * Challenge timer pause time to restart
     */
    public static long challengeTimerPauseTime;

    /**
     * Challenge timer listener
     */
    public static ChallengeTimerListener mChallengeTimerListener;
    /**
     * Six pages for the exercise coachmark pager, passed to setReference for CM_EXERCISE.
     */
    public int[] mImageResources = {R.drawable.coachwrkouthead, R.drawable.coachwrktimerplypaus, R.drawable.coachworktimer,
    R.drawable.coachworkoutplay, R.drawable.coachwrkmute, R.drawable.coachwrkpager};
    /**
     * Three pages used for the CM_CIRCUIT_SPLASH coachmark.
     */
    public int[] mImageResourcesWorkout = {R.drawable.coachmarks_circuit_1, R.drawable.coachmarks_circuit_2,R.drawable.coachmarks_circuit_3};
    /**
     * Wall-clock milliseconds: startTime is taken in onCreate and endTime when the user quits, and
     * seconds is their difference divided by 1000.
     */
    long startTime;
    long endTime;
    long totalDifference;
    long seconds;
    /**
     * Set by onSkipCircuitSelected and read when the user moves to the overview.
     */
    public boolean isSkipped=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout);
        // The toolbar of the hosting flow is hidden for this session, and onResume hides it again.
        LoggedInActivity.mToolbar.setVisibility(View.GONE);
        workout_activity_fragment_container = (FrameLayout) findViewById(R.id.workout_activity_fragment_container);
        HIIT_TABATA_COUNT = 0;
        // A workout starts at its first circuit, whichever way the last one ended.
        AppConstant.CURRENT_CIRCUIT = 0;
        AppConstant.CURRENT_SET = 0;
        AppConstant.CURRENT_EXERCISE = 0;
        // Start of the session clock, which the quit handlers use to work out the elapsed time.
        startTime=System.currentTimeMillis();



        Log.e("CUREENTNTTTIME","Start time"+startTime);

        // getExtras() must be non-null: the id, workout_id, workout, circuits and description
        // extras are read from it here and again whenever the start screen is rebuilt.
        currentWorkoutDayID = getIntent().getExtras().getString("id");
        currentWorkoutID = getIntent().getExtras().getString("workout_id");
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        // Acquired without a timeout, so it stays held until onDestroy releases it.
        mWakeLock.acquire();
        // The helper must be bound to this activity, container and fragment manager before any
        // addFragment call, both below and in the dialog callbacks.
        FragmentHelper.getInstance().setupFragmentHandler(this, R.id.workout_activity_fragment_container, getSupportFragmentManager());
        try {
            //calling start workout fragment from the workout activity class.
            StartWorkoutFragment swFragment = new StartWorkoutFragment();
            Bundle args = new Bundle();
            args.putString("id", getIntent().getExtras().getString("id"));
            args.putString("workout", getIntent().getExtras().getString("workout"));
            args.putString("circuits", getIntent().getExtras().getString("circuits"));
            args.putString("description", getIntent().getExtras().getString("description"));
            swFragment.setArguments(args);
            // StartWorkout is the name that onBackPressed and onBackpressCalled later match to
            // recognise the start screen.
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(this, swFragment, "StartWorkout");

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        //Coach mark related views

        coachmarkLayout = (RelativeLayout) findViewById(R.id.coachmarkLayout);
        mCoachmarkImageView = (ImageView) findViewById(R.id.coachmark_imageview);
        // Tapping the single coachmark image hides it and, if a coachmark interactor was
        // registered, tells that interactor so its caller can continue.
        mCoachmarkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCoachmarkImageView.setVisibility(View.GONE);
                if (interactor != null) {
                    interactor.onCoachmarkVisibilityGone();
                }
            }
        });


    }
    /**
     * Gets current workout day.
     *
     * @return the current workout day
     */
    public static String getCurrentWorkoutDayID() {
        return currentWorkoutDayID;
    }

    /**
     * Gets current workout id.
     *
     * @return the current workout id
     */
    public static String getCurrentWorkoutID() {
        return currentWorkoutID;
    }

    /**
     * Pops all fragment back stack entries except the bottom two.
     */
    public void clearFragmentStack() {

        FragmentManager fm = getSupportFragmentManager();
        // popBackStack only queues a pop, so the entry count in the loop condition stays fixed
        // while the loop runs. With 5 entries, i runs from 0 to 2 and three pops are queued,
        // leaving the bottom two; with two or fewer entries nothing is popped.
        for (int i = 0; i < fm.getBackStackEntryCount() - 2; ++i) {
            fm.popBackStack();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the single acquire made in onCreate.
        this.mWakeLock.release();
        super.onDestroy();
    }

    /**
     * Keeps the toolbar hidden when the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoggedInActivity.mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Every back press is broadcast first, so registered receivers hear of it even when a
        // dialog is shown instead of going back.
        sendBroadcast(new android.content.Intent("zenromex.com.hourglass.backpressed").putExtra("isBackPressed", true).putExtra("isTimerExist", true));
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
           // Leaving the completion screen, or any back press while the completed flag is set,
           // moves the circuit counter past the last circuit (to the list size) and clears the
           // flag; the backup list is used if the current one was cleared.
           if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().contains("workout_completed") || AppConstant.isWorkoutCompleted) {
                if (AppConstant.CURRENT_CIRCUIT_BEAN == null) {
                    AppConstant.CURRENT_CIRCUIT_BEAN = AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP;
                }
                AppConstant.CURRENT_CIRCUIT = AppConstant.CURRENT_CIRCUIT_BEAN.size();
                AppConstant.isWorkoutCompleted = false;
            }
            // Splash and overview screens step back at once without a prompt, and the start screen
            // ends the activity. Any other screen asks first, unless the prev_Exercise preference
            // reads clicked; that value is cleared and taken as a one-time pass to step back.
            if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().contains("splash") || getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().contains("workout_overview")) {
                onBackpressCalled();
            } else if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().contains("StartWorkout")) {
                finish();
            } else {
                if (PreferenceConnector.readString(PreferenceConnector.prev_Exercise, "", WorkoutActivity.this).equalsIgnoreCase("clicked"))
                {
                    PreferenceConnector.writeString(PreferenceConnector.prev_Exercise, "", WorkoutActivity.this);
                    onBackpressCalled();
                }
                else {
                    new BackPressDialog(WorkoutActivity.this, this).show();

                }

            }


        } else {
            // With an empty back stack the user is asked whether to leave through
            // ExitWorkoutDialog, whose choices come back to this class's
            // ExitWorkoutDialogInteractor methods.
            if (isLastCircuitSplashReached) {
                new ExitWorkoutDialog(WorkoutActivity.this, this).show();
            } else {
                 new ExitWorkoutDialog(WorkoutActivity.this, this).show();
            }

        }


    }

    /**
     * Steps back one screen and restores the circuit, set and exercise counters from the name of
     * the entry now on top. super.onBackPressed pops at once (or finishes when nothing is left),
     * so the count and name read below already reflect the pop.
     */
    public void onBackpressCalled() {
        super.onBackPressed();
        AppConstant.REFRESH_FRAGMENT = true;
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            isLastCircuitSplashReached = false;
            String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            // Rest, circuit complete and final rest entries are passed over by stepping back
            // again, so one back press can pop several entries until a screen that carries
            // counters is on top.
            if (tag.equals("rest")) {
                onBackpressCalled();
            } else if (tag.equals("circuit_complete") || tag.equals("final_rest")) {
                onBackpressCalled();
            } else if (tag.contains("StartWorkout")) {

                // A dash-suffixed name is read only past the first circuit: for a name like
                // StartWorkout-3, the text after the first dash becomes circuit 3. A name with no
                // number fails to parse and leaves the counter as it was.
                if (AppConstant.CURRENT_CIRCUIT > 1) {
                    try {
                        AppConstant.CURRENT_CIRCUIT = Integer.parseInt(tag.substring(tag.indexOf("-") + 1));
                    } catch (Exception e) {
                    }
                }
                // Set and exercise restart at 1 on the start screen.
                AppConstant.CURRENT_SET = 1;
                AppConstant.CURRENT_EXERCISE = 1;
            } else {

                try {
                    // The name is read as circuit-set-exercise, so 3-2-4 restores circuit 3, set 2
                    // and exercise 4. A name that does not parse this way leaves the counters
                    // partly or wholly unchanged, because each assignment happens only after its
                    // own parse succeeds.
                    AppConstant.CURRENT_CIRCUIT = Integer.parseInt(tag.substring(0, tag.indexOf("-")));
                    AppConstant.CURRENT_SET = Integer.parseInt(tag.substring(tag.indexOf("-") + 1, tag.lastIndexOf("-")));
                    AppConstant.CURRENT_EXERCISE = Integer.parseInt(tag.substring(tag.lastIndexOf("-") + 1));
                } catch (Exception e) {
                }
                // Looking the fragment up by its back-stack name relies on each screen having been
                // added with that same string as its tag.
                Fragment currentFragment = fm.findFragmentByTag(tag);
                // Detaching and then reattaching the same fragment, each done at once, rebuilds
                // its view, so it redraws with the counters that were just restored.
                fm.beginTransaction().detach(currentFragment).commitNow();
                fm.beginTransaction().attach(currentFragment).commitNow();
            }
            // The overview screen gets a direct onResume call after each step back that lands on
            // it.
            Fragment currentFragment = fm.findFragmentByTag(tag);
            if (currentFragment instanceof StartWorkoutOverviewFragment) {
                currentFragment.onResume();
            }
        } else {
            // The stack is now empty, so the counters go back to 1 and the activity closes.
            isLastCircuitSplashReached = true;
            AppConstant.CURRENT_CIRCUIT = 1;
            AppConstant.CURRENT_SET = 1;
            AppConstant.CURRENT_EXERCISE = 1;
            finish();
        }

    }

    @Override
    public void onExitSelected() {
        endTime=System.currentTimeMillis();

        Log.e("CUREENTNTTTIME",""+startTime);
        // Elapsed time since onCreate is measured and logged; only finish() follows, so nothing
        // else is recorded on this path.
        totalDifference = endTime - startTime;



        seconds = totalDifference / 1000;

        Log.e("CUREENTNTTTIME",">???????"+(totalDifference / (1000)));
        finish();
    }

    @Override
    public void onMoveToOverviewSelected() {
        endTime=System.currentTimeMillis();

        Log.e("CUREENTNTTTIME",""+startTime);
        totalDifference = endTime - startTime;

        seconds = totalDifference / 1000;

        Log.e("CUREENTNTTTIME",">???????"+(totalDifference / (1000)));

        // The duration text keeps the minutes modulo 60 and the remaining seconds. For example,
        // 754,300 ms gives 754 s, shown as 12 minutes   34 seconds; whole hours are dropped, so
        // 3,720 s reads 2 minutes   0 seconds. The completed-workouts count defaults to 0 when the
        // preference is unset.
        if (isSkipped) {
            AppMethods.QuitWorkoutSkipCircuit("N", "N", "Y", PreferenceConnector.readInteger("pref_workouts_completed", 0, WorkoutActivity.this),
                     seconds/60 % 60+" minutes   "+seconds % 60+" seconds");

        }
        else {
            AppMethods.QuitWorkoutSkipCircuit("N", "N", "Y", PreferenceConnector.readInteger("pref_workouts_completed", 0, WorkoutActivity.this),
                   seconds/60 % 60+" minutes   "+seconds % 60+" seconds");

        }
        // The shared video view is stopped before the start fragment is shown, so playback does
        // not continue behind it.
        stopExerciseVideo();
        // The start screen is pushed again with the same four extras as in onCreate, on top of
        // whatever the back stack still holds.
        try {
            StartWorkoutFragment swFragment = new StartWorkoutFragment();
            Bundle args = new Bundle();
            args.putString("id", getIntent().getExtras().getString("id"));
            args.putString("workout", getIntent().getExtras().getString("workout"));
            args.putString("circuits", getIntent().getExtras().getString("circuits"));
            args.putString("description", getIntent().getExtras().getString("description"));
            swFragment.setArguments(args);
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(this, swFragment, "StartWorkout");

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the shared exercise video and detaches it from its layout; before any exercise screen
     * has shown in this process there is none.
     */
    private void stopExerciseVideo() {
        if (ActiveCircuitFragment.videoView != null) {
            ActiveCircuitFragment.videoView.stopPlayback();
            ActiveCircuitFragment.videoView.suspend();
            ActiveCircuitFragment.inflateVideoLayout.removeView(ActiveCircuitFragment.videoView);
        }
    }

    @Override
    public void onMoveToPreviousScreen() {
        stopExerciseVideo();
        // Marks the step as a single-screen back move, then rewinds the counters through
        // onBackpressCalled.
        isOneByOneBackPress = true;
        onBackpressCalled();
    }

    /**
     * Declining the dialog leaves the current screen and the counters untouched.
     */
    @Override
    public void onDenySelected() {

    }

    @Override
    public void onSkipCircuitSelected() {
            stopExerciseVideo();
            isSkipped=true;
            // Appends 1 to the circuit-flow list that WorkoutFragment exposes, once per skip.
            WorkoutFragment.lstManageCircuitFlow.add(1);
            FragmentManager fm = getSupportFragmentManager();
            // Each pass that finds a non-splash entry queues one pop of the top entry. The pops
            // run after this method, so the count stays fixed during the loop and the number of
            // pops equals the number of non-splash entries.
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                if (!fm.getBackStackEntryAt(i).getName().contains("splash")) {
                    fm.popBackStack();
                }
            }
        // With no circuit list nothing more happens. With one, a next circuit exists while the
        // list size is above the current index: for 4 circuits at circuit 2, the counter moves to
        // 3 and set and exercise restart at 1, while at circuit 4 the workout is marked complete
        // instead.
        if(AppConstant.CURRENT_CIRCUIT_BEAN!=null)
            if (AppConstant.CURRENT_CIRCUIT_BEAN.size() > AppConstant.CURRENT_CIRCUIT) {

            AppConstant.CURRENT_CIRCUIT = AppConstant.CURRENT_CIRCUIT + 1;
            AppConstant.CURRENT_EXERCISE = 1;
            AppConstant.CURRENT_SET = 1;
            Bundle bundle = new Bundle();
            bundle.putString("id", getIntent().getExtras().getString("id"));
            bundle.putString("workout", getIntent().getExtras().getString("workout"));
            // Only the id and workout extras are passed to this start screen.
            try {
                StartWorkoutFragment swFragment = new StartWorkoutFragment();
                swFragment.setArguments(bundle);
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(this, swFragment, "StartWorkout");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            } else {
            try {
                // Loads the workout day rows for the current day id; the first workout id listed
                // in the first row is stamped with status 3 and the current date's text form.
                ArrayList<WorkoutDaysBean> workoutBean = DatabaseAccessTables.getInstance(this).getWorkoutDays(currentWorkoutDayID);
                ArrayList<String> workOutIDs = AppConstant.getIDs(workoutBean.get(0).getWorkoutIDArray());
                DatabaseAccessTables.getInstance(getApplicationContext()).updateWorkoutStatus(workOutIDs.get(0), 3);
                DatabaseAccessTables.getInstance(getApplicationContext()).updateWorkoutCompletionDate(workOutIDs.get(0), new Date().toString());

                // The day count is (week - 1) * 7 + weekday, so week 2, weekday 3 gives day 10.
                int workoutDayCount = ((Integer.parseInt(workoutBean.get(0).getWeek()) - 1) * 7) + Integer.parseInt(workoutBean.get(0).getWeekday());
                Bundle bundle = new Bundle();
                bundle.putString("workout_day_id", currentWorkoutDayID);
                bundle.putString("workout_day_label", workoutBean.get(0).getLabel());
                bundle.putInt("workout_day_count", workoutDayCount);
                bundle.putString("plan_ID", workoutBean.get(0).getPlanID());
                bundle.putString("week", workoutBean.get(0).getWeek());
                WorkoutCompletedFragment frg = new WorkoutCompletedFragment();
                frg.setArguments(bundle);
                // Tagged workout_completed, the name onBackPressed checks to move the circuit
                // counter past the end.
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(this, frg, "workout_completed");

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the view of the top back-stack fragment by detaching and reattaching it
     * synchronously, and does nothing on an empty back stack. The fragment must have been added
     * with its back-stack name as its tag.
     */
    public void refreshFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            Fragment currentFragment = fm.findFragmentByTag(tag);
            fm.beginTransaction().detach(currentFragment).commitNow();
            fm.beginTransaction().attach(currentFragment).commitNow();
        }
    }

    /**
     * Coachmark operation handling.
     *
     * @param mCoachMarkReference the m coach mark reference
     */
    public void manageCoachmarks(AppConstant.COACHMARK mCoachMarkReference) {
        // Below API 21 no coachmark is handled at all; Context.getDrawable(int), used in the
        // completion case, needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (mCoachMarkReference) {
                // Both pager cases load their image set into the pager, set the coachmark layout
                // to GONE and store the shown flag, so the preference records the coachmark as
                // seen as soon as this runs.
                case CM_CIRCUIT_SPLASH:
                    setReference(mImageResourcesWorkout);
                    coachmarkLayout.setVisibility(View.GONE);
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(WorkoutActivity.this).setCoachMarkStatus(AppConstant.IsCMAppCircuitSplashShown, true);
                    break;
                case CM_EXERCISE:
                    setReference(mImageResources);
                    coachmarkLayout.setVisibility(View.GONE);
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(WorkoutActivity.this).setCoachMarkStatus(AppConstant.IsCMAppExerciseShown, true);
                    break;
                case CM_WORKOUT_COMPLETE:
                    // The completion image stays hidden while its drawable is set and an
                    // in-animation is started; the image listener set in onCreate hides it on tap.
                    mCoachmarkImageView.setVisibility(View.GONE);
                    mCoachmarkImageView.setImageDrawable(getDrawable(R.drawable.cm_workoutcomplete));
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(WorkoutActivity.this).setCoachMarkStatus(AppConstant.IsCMWorkOutComplete, true);
                    Animation animation = AnimationUtils.makeInAnimation(this, true);
                    mCoachmarkImageView.startAnimation(animation);
                    break;

            }
        }
    }

    /**
     * Overloading of Coachmark handling that also stores the given interactor.
     *
     * @param mCoachMarkReference the m coach mark reference
     * @param interactor notified when the coachmark image is dismissed
     */
    public void manageCoachmarks(AppConstant.COACHMARK mCoachMarkReference, CoachmarkInteractor interactor) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            switch (mCoachMarkReference) {
                case CM_CIRCUIT_SPLASH:
                    setReference(mImageResourcesWorkout);
                    coachmarkLayout.setVisibility(View.GONE);
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(WorkoutActivity.this).setCoachMarkStatus(AppConstant.IsCMAppCircuitSplashShown, true);
                    break;
                case CM_EXERCISE:
                    setReference(mImageResources);
                    coachmarkLayout.setVisibility(View.GONE);
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(WorkoutActivity.this).setCoachMarkStatus(AppConstant.IsCMAppExerciseShown, true);
                    break;
                case CM_WORKOUT_COMPLETE:
                    mCoachmarkImageView.setVisibility(View.GONE);
                    mCoachmarkImageView.setImageDrawable(getDrawable(R.drawable.cm_workoutcomplete));
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(WorkoutActivity.this).setCoachMarkStatus(AppConstant.IsCMWorkOutComplete, true);
                    Animation animation = AnimationUtils.makeInAnimation(this, true);
                    mCoachmarkImageView.startAnimation(animation);
                    break;

            }
            // The interactor is stored after the switch and only on API 21 and above; on older
            // devices any previous one is kept.
            this.interactor = interactor;

        }
    }

    /**
     * Sets the challenge timer listener.
     *
     * @param mChallengeTimerListener the m challenge timer listener
     */
    public void setupChallengeTimerListener(ChallengeTimerListener mChallengeTimerListener) {
        // The listener is static, so it stays registered until deinitializeChallengeTimerListener
        // or deInitializeTimer clears it, and only one listener is held at a time.
        WorkoutActivity.mChallengeTimerListener = mChallengeTimerListener;
    }

    /**
     * Return a boolean value indicating whether the challenge timer is started or not.
     */
    public boolean isChallengeTimerStarted() {
        // Without a timer object this reports false even if the started flag is still set.
        if (challengeTimer != null) {
            return isChallengeTimerStarted;
        }

        return false;
    }

    /**
     * Initializes the challenge timer.
     *
     * @param totalTime Total milli second to execute the timer.
     */
    public static void initializeChallengeTimer(long totalTime) {
        // A fresh init (no pending restart or resume) ends any existing timer first. With the
        // finish flag false, the manual onFinish call notifies the listener that the old timer
        // finished; then total and remaining time are both set to totalTime.
        if (!isChallengeTimerRestartInvoked) {
            if (challengeTimer != null) {
                challengeTimer.cancel();
                isChallengeFinishInvoked = false;
                challengeTimer.onFinish();
            }

            challengeTimerTotalTime = totalTime;
            challengeTimerPauseTime = totalTime;
        }

        // Ticks every 1000 ms, and each tick saves the remaining milliseconds so a pause can later
        // rebuild the timer from there. For example, a 60000 ms total paused after the tick
        // reporting 42000 resumes as a 42000 ms timer, while the total stays 60000 for restarts.
        challengeTimer = new CountDownTimer(totalTime, 1000) {
            public void onTick(long millisUntilFinished) {
                challengeTimerPauseTime = millisUntilFinished;

                if (mChallengeTimerListener != null)
                    mChallengeTimerListener.onChallengeTimerTick(millisUntilFinished);
            }

            public void onFinish() {
                // The listener hears of a finish only while isChallengeFinishInvoked is false; the
                // cancel paths set it true first, which keeps their manual onFinish calls silent.
                if (!isChallengeFinishInvoked) {
                    if (mChallengeTimerListener != null)
                        mChallengeTimerListener.onChallengeTimerFinish();

                    isChallengeFinishInvoked = false;
                }
            }
        };

        // Cleared on every call, so the next init is a fresh one unless resume or restart sets the
        // flag again.
        isChallengeTimerRestartInvoked = false;
    }

    /**
     * This method will start the challenge timer object
     */
    public static void startChallengeTimer() {
        if (challengeTimer != null) {
            // The started flag goes true only when there is a timer to start; calling this before
            // initializeChallengeTimer leaves it false.
            isChallengeTimerStarted = true;
            challengeTimer.start();
        } else {
            isChallengeTimerStarted = false;
        }
    }

    /**
     * This method will pause the current objective's timer.
     */
    public static void pauseTimer() {
        // Pausing works only on a started timer. The finish callback is silenced and the object
        // dropped, while isChallengeTimerStarted stays true so resumeTimer knows to rebuild the
        // timer from challengeTimerPauseTime.
        if (challengeTimer != null && isChallengeTimerStarted) {
            challengeTimer.cancel();
            isChallengeFinishInvoked = true;
            challengeTimer.onFinish();
            challengeTimer = null;
            isChallengeTimerPaused = true;
        }
    }

    /**
     * This method will resume a countdown that was paused by the pause method (Un-pause, if you will).
     *
     * The timer is only re-created when it was started and then paused.
     */
    public static void resumeTimer() {
        // This flag must be set before initializeChallengeTimer runs, so that call keeps the saved
        // pause time and total instead of replacing them. It is set only when a paused timer is rebuilt.
        isChallengeTimerRestartInvoked = isChallengeTimerStarted && isChallengeTimerPaused;

        // A started but unpaused timer is not rebuilt and only the paused flag is cleared; if the
        // timer was never started this does nothing.
        if (isChallengeTimerStarted) {
            if (isChallengeTimerPaused) {
                isChallengeFinishInvoked = true;
                if (challengeTimer != null) {
                    challengeTimer.cancel();
                    challengeTimer.onFinish();
                    challengeTimer = null;
                }

                // re-initialize timer with saved timer time
                initializeChallengeTimer(challengeTimerPauseTime);
                // start the newly initialized timer
                startChallengeTimer();
            }
            isChallengeTimerPaused = false;
        }
    }

    /**
     * This method will cancel the current timer (if any) and reinitialize and start the timer again with the total timer time.
     */
    public static void restartChallengeTimer() {
        // Set before the call, so initializeChallengeTimer keeps the saved times instead of ending
        // the old timer itself; the old one is cancelled silently just below.
        isChallengeTimerRestartInvoked = true;
        try {
            if (challengeTimer != null) {
                challengeTimer.cancel();
                isChallengeFinishInvoked = true;
                challengeTimer.onFinish();
                challengeTimer = null;
            }

            // re-initialize timer with total timer time
            initializeChallengeTimer(challengeTimerTotalTime);
            // start the newly initialized timer
            startChallengeTimer();
        } catch (NullPointerException nPE) {
            nPE.printStackTrace();
        }
    }

    /**
     * Method will finish the ongoing timer right away.
     */
    public static void finishChallengeTimer() {
        // Ends the timer now without notifying the listener. The object is kept, but
        // isChallengeTimerStarted() then reports false because the flag is cleared.
        if (challengeTimer != null) {
            challengeTimer.cancel();
            isChallengeFinishInvoked = true;
            challengeTimer.onFinish();
            isChallengeTimerStarted = false;
        }
    }

    /**
     * Method will de initialize the challenge timer listener.
     */
    public static void deinitializeChallengeTimerListener() {
        mChallengeTimerListener = null;
    }

    /**
     * Used to destroy ChallengeTimer listener and free its components.
     */
    public static void deInitializeTimer() {
        // Resets the finish flag to its notifying state, then drops the timer and the listener and
        // clears the started flag.
        isChallengeFinishInvoked = false;

        if (challengeTimer != null)
            challengeTimer.cancel();

        challengeTimer = null;
        mChallengeTimerListener = null;
        isChallengeTimerStarted = false;
    }

    /**
     * method to initialize coachmark references
     */
    public void setReference(int[] mImageResources) {

        intro_images = (ViewPager) findViewById(R.id.pager_introduction);
        btnNext = (ImageButton) findViewById(R.id.btn_next);
        btnFinish = (ImageButton) findViewById(R.id.btn_finish);


        welcomeViewPagerIndicator = (CircleIndicator) findViewById(R.id.view_pager_indicator3);

        // A new adapter is built on each call and given the coachmark layout and this activity as
        // its Enable callback, so page actions come back through isEnable.
        mAdapter = new ViewPagerAdapter(this, mImageResources, coachmarkLayout, this);

        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        intro_images.setOnPageChangeListener(this);

        welcomeViewPagerIndicator.setViewPager(intro_images);
    }

    /**
     * Builds one dot per adapter page in pager_indicator, all unselected except the first. It
     * needs mAdapter and pager_indicator to be set and at least one page, since dots[0] is marked
     * selected.
     */
    private void setUiPageViewController() {

        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins of 4 left and right are raw pixels, not density-scaled values.
            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Callback from ViewPagerAdapter: true hides the whole coachmark layout, and false moves the
     * pager to the given page.
     */
    @Override
    public void isEnable(Boolean flag, int position) {
        if (flag) {
            coachmarkLayout.setVisibility(View.GONE);
        } else {
            intro_images.setCurrentItem(position);

        }
    }
}
