/*
 * Runs the screen for one exercise of a workout circuit. It shows the exercise video, a rep count
 * or count-down timer, alternate-exercise tabs and a detail pager, then sends the workout on to a
 * rest screen, the next set or circuit, or completion. Progress is held in the static AppConstant
 * counters CURRENT_CIRCUIT, CURRENT_SET and CURRENT_EXERCISE. These are 1-based while a workout
 * runs and are reset to 0 by the completion paths. Content arrives through a chain of presenter
 * requests and interactor callbacks. The video's info callback enables the controls and starts the
 * timers; the timer's finish or the next button plays cue sounds before onNextPressed.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.adapters.CurrentExcerciseViewPagerAdapter2;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.customwidgets.MutedVideoView;
import zenromex.com.hourglass.customwidgets.TextViewOswaldRegular;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.EquipmentBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.BackPressDialog;
import zenromex.com.hourglass.helper.BackPressDialogInteractor;
import zenromex.com.hourglass.helper.ChallengeTimerListener;
import zenromex.com.hourglass.helper.CoachmarkInteractor;
import zenromex.com.hourglass.helper.ExitWorkoutDialogInteractor;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.VideoDialog;
import zenromex.com.hourglass.helper.VideoDialogInteractor;
import zenromex.com.hourglass.helper.VideoViewSingleton;
import zenromex.com.hourglass.interactor.VideoPause;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Implements many listener interfaces so that the fragment itself receives dialog choices, pager
 * page changes, presenter results, cache progress, TTS start-up, tab clicks, coachmark and
 * challenge-timer events. One instance is kept in a static field and handed out by newInstance.
 */
public class ActiveCircuitFragment extends Fragment implements ExitWorkoutDialogInteractor, BackPressDialogInteractor, ViewPager.OnPageChangeListener,
        ActiveCircuitFragmentInteractor, VideoDialogInteractor, CacheListener, TextToSpeech.OnInitListener, View.OnClickListener, CoachmarkInteractor
        , ChallengeTimerListener, VideoPause {

    /**
     * Polls the video position every 500 ms. It is started at the end of onCreateView and stopped
     * in onPause.
     */
    private final VideoProgressUpdater updater = new VideoProgressUpdater();
    public String exerciseName;
    /**
     * Set by onSkipCircuitSelected and read when the quit event is logged in
     * onMoveToOverviewSelected.
     */
    public boolean isSkipped = false;
    /**
     * Captured from the first onInfo callback of the video view. It stays null until then;
     * setVolume catches the resulting NullPointerException, so volume changes made before that
     * moment have no effect.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Prevents the exercise count-down from being started twice for the same exercise. It is
     * cleared when a tab switches to another exercise.
     */
    private boolean isCountDownTimerStarted = false;
    private static Boolean isNextPressable = true;

    /**
     * Static, so every instance shares whether the count-down is running or paused. Taps, the
     * video play control and onPause toggle it.
     */
    private static Boolean isCountDownTimePlaying = false;
    /**
     * Passed to RestTimeFragment as nextScreenFlag: 1 when another exercise or set of the same
     * circuit follows, 2 when the circuit or the whole workout is over.
     */
    private static int FLAG_ACTIVE_CIRCUIT_FRAGMENT = 1;
    private static int FLAG_CIRCUIT_COMPLETED_FRAGMENT = 2;
    private ActiveCircuitFragmentPresenter presenter = null;
    private ViewPager exerciseDetailsPager;
    private ImageView leftDot, centerDot, rightDot, endDot, backBtn, selectedLikeBtn, deselectLikeBtn;
    private TextView suggestedTextBtn, alternateOneTextBtn, alternateTwoTextBtn;
    HorizontalScrollView tab_horizontal_scrollview;
    private ImageView more, more_lt;
    private TextView totalSetText, totalRepText, repLabelText, currentSetText;
    private Integer totalSets;
    /**
     * The chained assignment sets both totalSets and totalReps to 0. totalReps stays 0 for timed
     * exercises, and the code uses that value to tell timed exercises from rep-based ones.
     */
    private Integer totalReps = totalSets = 0;
    private LinearLayout repTimerLayout, progressBarRegion;
    private Button nextBtn;
    private String workoutDayID = null;
    private String workoutID = null;
    private String circuitID = null;
    /**
     * Kept as the string from the arguments and parsed with Integer.parseInt each time the next
     * screen is chosen; a non-numeric value throws NumberFormatException there.
     */
    private String totalCircuitCount = null;
    private ArrayList<String> equipments = new ArrayList<>();
    private String currentExerciseID = "";
    private TextView circuitHeaderText, exerciseHeaderText, circuit_Set, challengeCircuitTimeElapsed;
    private String currentCircuitName = null;
    private CurrentExcerciseViewPagerAdapter2 currentExcerciseViewPagerAdapter;
    private Boolean noVideoFlag = false;
    /**
     * Space-encoded URL of the current exercise video. A tab tap clears it, and the video-region
     * click opens the player dialog only while it is non-null.
     */
    private String videoPath = null;
    /**
     * des and weightRange hold the tip and the step text of the current exercise, or null when
     * either is empty. Together with equipments they decide how many detail pages and page dots
     * are shown.
     */
    private String des = null;
    private String weightRange = null;
    private CountDownTimer countDownTimer = null;
    private Boolean alternateTabFlag = true;
    private DatabaseAccessTables myDB = null;
    /**
     * Rest seconds, kept as a string and parsed before each cue sound: a value above 0 plays the
     * rest cue, otherwise the start cue. setExerciseDetails replaces it with 5 when the exercise
     * has no gap value.
     */
    private String exerciseRestTime = "0";
    private View root;
    private ImageView playPause, hamburg_favorite_btn;
    /**
     * Set when the video finishes its first pass. After that, loops are muted and onInfo keeps the
     * mute icon shown unless the user unmutes.
     */
    private boolean isVideoFirstLoopCompleted;
    /**
     * Set in onCreateView when a retained timer survives a rebuild of the view. The onFinish call
     * made there then only clears this flag instead of playing cues and moving on.
     */
    private boolean isTimerExist = false;
    private boolean isVideoPausedOnPause = false;
    private TextToSpeech tts = null;
    /**
     * Starts at 0 and is set only for timed exercises. The next button plays the cue chain itself
     * only when this is above 0 and no timer object exists.
     */
    private Long exerciseTime = 0L;
    /**
     * Set when the count-down finishes. The next button clears it again 5 seconds after a press.
     */
    private boolean isFinishInvoked = false;
    /**
     * Set by a tab tap so that the next rendering start builds a fresh timer for the newly loaded
     * exercise.
     */
    private boolean isExerciseChanged = false;
    /**
     * Reset in onCreateView. After the first rendering start that starts a timer it becomes true,
     * and a later rendering start for the same exercise restarts the existing timer instead of
     * building a new one.
     */
    private boolean isInfoListenerInvoked = false;
    Context context;
    ExerciseBean exerciseBean;
    private GestureDetector challengeGestDetector;
    /**
     * Remaining count-down in milliseconds, static and therefore shared. Each tick stores the
     * remaining time here, so a timer rebuilt by setCountDownTimer after a pause continues from
     * where it stopped.
     */
    private static long countDownTime;

    private LinearLayout exerciseLayoutTab;
    private boolean isLastCircuitSplashReached;
    BackPressDialogInteractor backPressDialogInteractor;

    /**
     * Public static so other classes can reach the one shared video view. It comes from
     * VideoViewSingleton and is attached to inflateVideoLayout again each time the view is
     * created.
     */
    public static MutedVideoView videoView;
    public static RelativeLayout inflateVideoLayout;

    /**
     * Layout values recorded by changeVideoViewToFullScreen and put back by restoreToPortraitView.
     * Each of them is 0 until the first switch to full screen.
     */
    private int EXERCISE_PARENT_LAYOUT_MARGIN_TOP;
    private int VIDEO_MARGIN_TOP;
    private int EXERCISE_DETAIL_CONTAINER_MARGIN_TOP;
    private int VIDEO_PORTRAIT_HEIGHT;
    private int VIDEO_PORTRAIT_WIDTH;
    private static final int FULLSCREEN_ACTIVITY_RESULT_CODE = 100;

    private int EXERCISE_PARENT_LAYOUT_PADDING_BOTTOM;

    /**
     * Holds the object that newInstance hands out, so repeated calls return the same fragment.
     */
    private static ActiveCircuitFragment activeCircuitFragment;

    /* Fragment constructor */
    public ActiveCircuitFragment() {
    }

    /**
     * Creates the fragment lazily on the first call and returns that same object on every later
     * call. Its arguments must be set before onCreate reads them.
     */
    public static ActiveCircuitFragment newInstance() {
        if (activeCircuitFragment == null) {
            activeCircuitFragment = new ActiveCircuitFragment();
        }
        return activeCircuitFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained when the activity is recreated, so fields such as
        // countDownTimer survive and can already be set when onCreateView runs again.
        setRetainInstance(true);
        Log.e("ACTIVEEEEE", "11111>   ");
        System.gc();
        AppConstant.expandedVideo = "N";
        backPressDialogInteractor = this;
        // TextToSpeech starts asynchronously and reports back through onInit. onPause stops it and
        // shuts it down.
        tts = new TextToSpeech(getActivity(), this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // The receiver stays registered until onDestroyView unregisters it. It acts only on
        // broadcasts whose isTimerExist extra is true.
        IntentFilter homeFilter = new IntentFilter("zenromex.com.hourglass.backpressed");
        getActivity().registerReceiver(mBackPressedReceiver, homeFilter);
        // All four values are read as strings from the fragment arguments, so getArguments must
        // not be null. They are passed on unchanged in every bundle built for the rest screen.
        workoutDayID = this.getArguments().getString("workout_day_id");
        workoutID = this.getArguments().getString("workout_id");
        circuitID = this.getArguments().getString("circuit_id");
        totalCircuitCount = this.getArguments().getString("total_circuit_count");
        myDB = DatabaseAccessTables.getInstance(getActivity());
        context = getActivity();
        AppConstant.isVideoExpanded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_active_circuit, container, false);
        LoggedInActivity.challenge_Rl.setVisibility(View.GONE);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Dummy onClick to prevent unnecessary onclick call on the background layout
            }
        });
        // With a retained instance the old timer can still exist here. isTimerExist makes its
        // onFinish only reset state instead of playing the cues and advancing the workout.
        if (countDownTimer != null) {
            isTimerExist = true;
            countDownTimer.onFinish();
        }
        presenter = ActiveCircuitFragmentPresenter.newInstance(this, getActivity());
        // All three counters are 0 only before a workout starts or after a completion path has
        // reset them. In that case the workout starts at the first circuit, set and exercise.
        if (AppConstant.CURRENT_SET == 0 && AppConstant.CURRENT_EXERCISE == 0 && AppConstant.CURRENT_CIRCUIT == 0) {
            AppConstant.CURRENT_SET = 1;
            AppConstant.CURRENT_EXERCISE = 1;
            AppConstant.CURRENT_CIRCUIT = 1;
        }
        isNextPressable = true;
        exerciseDetailsPager = root.findViewById(R.id.view_pager_exercise);
        leftDot = root.findViewById(R.id.left);
        centerDot = root.findViewById(R.id.center);
        rightDot = root.findViewById(R.id.right);
        endDot = root.findViewById(R.id.end);
        backBtn = root.findViewById(R.id.back_btn);
        selectedLikeBtn = root.findViewById(R.id.selected_favorite_btn);
        deselectLikeBtn = root.findViewById(R.id.deselected_favorite_btn);
        circuitHeaderText = root.findViewById(R.id.circuit_header_text);
        exerciseHeaderText = root.findViewById(R.id.active_exercise_name_label);
        totalSetText = root.findViewById(R.id.total_set_text);
        totalRepText = root.findViewById(R.id.total_rep_text);
        repTimerLayout = root.findViewById(R.id.rep_timer_layout);
        repLabelText = root.findViewById(R.id.rep_label);
        currentSetText = root.findViewById(R.id.current_set_text);
        suggestedTextBtn = root.findViewById(R.id.tab_suggested);
        alternateOneTextBtn = root.findViewById(R.id.tab_alternate_one);
        alternateTwoTextBtn = root.findViewById(R.id.tab_alternate_two);
        challengeCircuitTimeElapsed = root.findViewById(R.id.challenge_circuit_time_elapse_text);
        //alternate tab reposnsiveness
        exerciseLayoutTab = root.findViewById(R.id.alternate_exercise_indicator);

        tab_horizontal_scrollview = root.findViewById(R.id.tab_horizontal_scrollview);
        nextBtn = root.findViewById(R.id.next_btn);
        more = root.findViewById(R.id.more);
        more_lt = root.findViewById(R.id.more_lt);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the root so the scroll runs after layout. Child 3 is the third
                        // alternate tab; it exists whenever the arrows are visible, because the
                        // arrows appear only for three or more alternates.
                        tab_horizontal_scrollview.smoothScrollTo(exerciseLayoutTab.getChildAt(3).getLeft(), 0);
                    }
                });
            }
        });
        more_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("Jordan", "clicked");
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first argument of smoothScrollTo is the x offset, so 0 returns the
                        // tab row to its start, where the suggested tab sits.
                        tab_horizontal_scrollview.smoothScrollTo(0, exerciseLayoutTab.getChildAt(0).getLeft());
                    }
                });
            }
        });

        circuit_Set = root.findViewById(R.id.circuit_header_set_Count);
        playPause = root.findViewById(R.id.play_PauseImage);
        hamburg_favorite_btn = root.findViewById(R.id.hamburg_favorite_btn);
        progressBarRegion = root.findViewById(R.id.progress_bar_region);
        inflateVideoLayout = root.findViewById(R.id.inflate_video_layout);

        myGestDetector = new GestureDetector(getActivity(), new GestureListener());
        challengeGestDetector = new GestureDetector(getActivity(), new ChallengeGestureListener());
        videoView = null;
        // The video view is a single shared object. It is fetched again here and sized to fill
        // inflateVideoLayout on all four sides.
        videoView = VideoViewSingleton.getVideoView(getActivity());
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoView.setLayoutParams(videoParams);

        // addView throws IllegalStateException when the shared view still has a parent. The retry
        // removes the view from this layout and adds it once more; a second failure is only
        // logged.
        try {
            inflateVideoLayout.addView(videoView);
        } catch (IllegalStateException e) {
            try {
                inflateVideoLayout.removeView(videoView);
                inflateVideoLayout.addView(videoView);
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            }
        }
        // Returning true marks the error as handled, so the media player does not go on to call
        // the completion listener. The video area and its option panel are swapped for the
        // no-video image, and noVideoFlag is set.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                MessageHelper.show(ActiveCircuitFragment.this.root, getActivity(), "Unable to play video.");
                noVideoFlag = true;
                ActiveCircuitFragment.this.root.findViewById(R.id.video_region).setVisibility(View.GONE);
                ActiveCircuitFragment.this.root.findViewById(R.id.video_option_panel).setVisibility(View.GONE);
                ImageView noVideoText = ActiveCircuitFragment.this.root.findViewById(R.id.no_video_message_text);
                noVideoText.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_video_msg));
                noVideoText.setVisibility(View.VISIBLE);
                return true;
            }
        });
        // The shared view may still be playing from an earlier screen. Playback is therefore
        // stopped and suspended before the new listeners and video are set.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the media is prepared, the view height is set to the video's height in
                // pixels; the width keeps the layout's MATCH_PARENT.
                mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();
                ViewGroup.LayoutParams vidLayout = videoView.getLayoutParams();
                vidLayout.height = videoHeight;
                videoView.setLayoutParams(vidLayout);

            }
        });


        // Chooses how to leave the exercise. A running count-down is ended through its own
        // onFinish. A timed exercise without a timer plays the cues here. A rep-based exercise
        // goes straight to onNextPressed.
        root.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggedInActivity.challenge_Rl.setVisibility(View.GONE);

                AppMethods.excerciseScreen("Y", AppConstant.expandedVideo, "N", exerciseName, "N");

                // The button is disabled for 5 seconds to block repeated presses. Re-enabling it
                // also clears isFinishInvoked, so a later finish of the timer is handled again.
                root.findViewById(R.id.next_btn).setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        root.findViewById(R.id.next_btn).setEnabled(true);
                        if (isFinishInvoked) {
                            isFinishInvoked = false;
                        }
                    }
                }, 5000);

                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                } else if (exerciseTime > 0) {
                    try {
                        // The cues play as buzzer then rest when rest seconds are above 0,
                        // otherwise buzzer then start; the video is silenced first. Each
                        // completion releases its player and stops the chain if the fragment is no
                        // longer resumed, so leaving the screen during a cue does not advance the
                        // workout.
                        if (Integer.parseInt(exerciseRestTime) > 0) {
                            setVolume(0);
                            AppConstant.playSound(getActivity(), "buzzer.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (mp != null) {
                                        mp.release();
                                    }
                                    if (!isResumed()) {
                                        return;
                                    }
                                    AppConstant.playSound(getActivity(), "rest.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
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
                                }
                            });
                        } else {
                            setVolume(0);
                            AppConstant.playSound(getActivity(), "buzzer.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (mp != null) {
                                        mp.release();
                                    }
                                    if (!isResumed()) {
                                        return;
                                    }
                                    AppConstant.playSound(getActivity(), "start.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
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
                                }
                            });
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    onNextPressed();
                }
            }
        });
        myDB.getWorkoutDaysFavourite(workoutDayID);


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches show the same back dialog. When the stored value is not
                // programSelected, it is first overwritten with an empty string.
                if (PreferenceConnector.readString("MYPROGRAMSELECTED", "", getActivity()).equalsIgnoreCase("programSelected")) {
                    BackPressDialog dialog = new BackPressDialog(getActivity(), backPressDialogInteractor);
                    dialog.show();
                } else if (!PreferenceConnector.readString("MYPROGRAMSELECTED", "", getActivity()).equalsIgnoreCase("programSelected")) {
                    PreferenceConnector.writeString("MYPROGRAMSELECTED", "", getActivity());
                    BackPressDialog dialog = new BackPressDialog(getActivity(), backPressDialogInteractor);
                    dialog.show();
                }

                // The count-down is cancelled while the dialog is open; its remaining time stays
                // in countDownTime.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });

        // The two like buttons swap visibility and write 1 or 0 as the favourite status of the
        // workout day. The bounce animation runs only when the day is marked as a favourite.
        selectedLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLikeBtn.clearAnimation();
                deselectLikeBtn.setVisibility(View.VISIBLE);
                selectedLikeBtn.setVisibility(View.GONE);
                DatabaseAccessTables.getInstance(getActivity()).updateWorkoutFavouriteStatus(workoutDayID, "0");
            }
        });
        deselectLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectLikeBtn.setVisibility(View.GONE);
                selectedLikeBtn.setVisibility(View.VISIBLE);
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                selectedLikeBtn.startAnimation(shake);
                DatabaseAccessTables.getInstance(getActivity()).updateWorkoutFavouriteStatus(workoutDayID, "1");
            }
        });

        hamburg_favorite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any playing media player before opening the workout overview. The first
                // row returned for the workout day supplies the label and description, so the
                // query must return at least one row.
                if (mediaPlayer != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StartWorkoutFragment preDashboardFragment = new StartWorkoutFragment();
                ArrayList<WorkoutDaysBean> workoutDaysArrayList = DatabaseAccessTables.getInstance(getContext()).getWorkoutDays(workoutDayID);
                Bundle bundle = new Bundle();
                bundle.putString("id", workoutDayID);
                bundle.putString("workout", workoutDaysArrayList.get(0).getLabel());
                bundle.putString("circuits", "");
                bundle.putString("description", workoutDaysArrayList.get(0).getDescription());
                bundle.putBoolean("isFromCircuitSplash", true);
                preDashboardFragment.setArguments(bundle);
                try {
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), preDashboardFragment, "workout_overview");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        root.findViewById(R.id.video_operation_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play icon's visibility stands for the paused state: hidden means playing.
                // Pausing also cancels a running count-down. Resuming builds a new timer from
                // countDownTime, so the count-down continues with the remaining time and does not
                // restart.
                if (ActiveCircuitFragment.this.root.findViewById(R.id.play_icon).getVisibility() == View.GONE) {
                    if (videoView.isPlaying()) {
                        ActiveCircuitFragment.this.root.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                        videoView.pause();
                        if (countDownTimer != null) {
                            if (isCountDownTimePlaying) {
                                countDownTimer.cancel();
                                playPause.setImageResource(R.drawable.playvideo);
                                isCountDownTimePlaying = false;
                            }
                        }
                    }
                } else if (ActiveCircuitFragment.this.root.findViewById(R.id.play_icon).getVisibility() == View.VISIBLE) {
                    if (!videoView.isPlaying()) {
                        ActiveCircuitFragment.this.root.findViewById(R.id.play_icon).setVisibility(View.GONE);
                        videoView.start();
                        if (countDownTimer != null) {
                            if (!isCountDownTimePlaying) {
                                countDownTimer = setCountDownTimer();
                                countDownTimer.start();
                                playPause.setImageResource(R.drawable.pausevideo);
                                isCountDownTimePlaying = true;
                            }
                        }
                    }
                }
            }
        });

        // Stays disabled until the first rendering-start info enables it, so the dialog cannot
        // open before the video has drawn a frame.
        root.findViewById(R.id.video_region).setEnabled(false);
        root.findViewById(R.id.video_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Spaces are encoded as %20 before the path reaches the dialog or the fallback
                // intent. If the dialog cannot be created or shown, an external player is tried
                // with the video type.
                if (videoPath != null) {
                    String path = videoPath.replaceAll(" ", "%20");
                    try {
                        VideoDialog videoDialog = new VideoDialog(getActivity(), path, ActiveCircuitFragment.this, AppConstant.IsAppInMuteMode, exerciseHeaderText.getText().toString());
                        videoDialog.show();
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(path), "video");
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException anf) {
                            MessageHelper.show(ActiveCircuitFragment.this.root, getActivity(), "No player found in your device to play the video.");
                        }
                    }
                }
            }
        });

        // The volume, mute and full-screen controls stay disabled until onInfo first reports on
        // the video.
        root.findViewById(R.id.volume_icon).setEnabled(false);
        root.findViewById(R.id.mute_icon).setEnabled(false);
        root.findViewById(R.id.fullscreen_mode_btn).setEnabled(false);
        root.findViewById(R.id.volume_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mute choice is kept in the static AppConstant.IsAppInMuteMode, so it carries
                // over to later exercises and to the video dialog.
                AppConstant.IsAppInMuteMode = true;
                setVolume(0);
                ActiveCircuitFragment.this.root.findViewById(R.id.volume_icon).setVisibility(View.GONE);
                ActiveCircuitFragment.this.root.findViewById(R.id.mute_icon).setVisibility(View.VISIBLE);
            }
        });

        root.findViewById(R.id.mute_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.IsAppInMuteMode = false;
                setVolume(100);
                ActiveCircuitFragment.this.root.findViewById(R.id.volume_icon).setVisibility(View.VISIBLE);
                ActiveCircuitFragment.this.root.findViewById(R.id.mute_icon).setVisibility(View.GONE);
            }
        });

        root.findViewById(R.id.fullscreen_mode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is stored globally as a flag and as a Y or N string. The
                // string is sent with the next-button event, and onNextPressed reads the flag to
                // leave full screen first.
                AppConstant.isVideoExpanded = true;
                AppConstant.expandedVideo = "Y";
                changeVideoViewToFullScreen();
            }
        });

        root.findViewById(R.id.exit_fullscreen_mode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.isVideoExpanded = false;
                AppConstant.expandedVideo = "N";
                restoreToPortraitView();
            }
        });

        // Reset so that the first rendering start of this view builds a new count-down timer.
        isInfoListenerInvoked = false;
        videoView.setOnInfoListener(onInfoToPlayStateListener);

        // The progress poll starts and the pager is filled with whatever detail data is currently
        // held. The circuit request then starts the presenter chain that replaces that data, and
        // updateTab builds the alternate tabs for the current exercise.
        updater.start();
        ((Button) root.findViewById(R.id.next_btn)).setEnabled(true);
        exerciseDetailsPager.setCurrentItem(0);
        setExerciseDescription();
        ArrayList<String> tempCircuitIdList = new ArrayList<>(Arrays.asList(circuitID));
        presenter.getCircuitDetails(tempCircuitIdList);
        updateTab();
        return root;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Undoes changeVideoViewToFullScreen. It clears the full-screen flag, forces portrait, puts
     * back the saved bottom padding, video height and top margins, and shows the hidden controls
     * again. It relies on the values captured by changeVideoViewToFullScreen.
     */
    private void restoreToPortraitView() {
        getActivity().getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams vidLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        root.findViewById(R.id.excerise_details_parent_layout).setPadding(0, 0, 0, EXERCISE_PARENT_LAYOUT_PADDING_BOTTOM);
        root.findViewById(R.id.excerise_details_parent_layout).setLayoutParams(vidLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VIDEO_PORTRAIT_HEIGHT);
        params.setMargins(0, VIDEO_MARGIN_TOP, 0, 0);
        root.findViewById(R.id.parent_video_layout).setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, EXERCISE_DETAIL_CONTAINER_MARGIN_TOP, 0, 0);
        root.findViewById(R.id.container1).setLayoutParams(params1);
        root.findViewById(R.id.workout_toolbar).setVisibility(View.VISIBLE);
        root.findViewById(R.id.tab_horizontal_scrollview).setVisibility(View.VISIBLE);
        root.findViewById(R.id.active_exercise_name_label).setVisibility(View.VISIBLE);
        root.findViewById(R.id.exercise_detail_layout).setVisibility(View.VISIBLE);
        root.findViewById(R.id.indicator_exercise).setVisibility(View.VISIBLE);
        root.findViewById(R.id.view_pager_exercise).setVisibility(View.VISIBLE);
        root.findViewById(R.id.next_btn).setVisibility(View.VISIBLE);
        root.findViewById(R.id.exit_fullscreen_mode_btn).setVisibility(View.GONE);
        root.findViewById(R.id.fullscreen_mode_btn).setVisibility(View.VISIBLE);
    }

    /**
     * Records the portrait layout values first, so that restoreToPortraitView can put them back.
     * It then sets the full-screen window flag, forces landscape, removes margins and padding, and
     * hides every control except the exit button. It also writes Yes to the pref_started_timer
     * preference.
     */
    private void changeVideoViewToFullScreen() {
        PreferenceConnector.writeString("pref_started_timer", "Yes", getActivity());
        VIDEO_PORTRAIT_WIDTH = root.findViewById(R.id.parent_video_layout).getHeight();
        VIDEO_PORTRAIT_HEIGHT = root.findViewById(R.id.parent_video_layout).getHeight();
        VIDEO_MARGIN_TOP = ((LinearLayout.LayoutParams) root.findViewById(R.id.parent_video_layout).getLayoutParams()).topMargin;
        EXERCISE_PARENT_LAYOUT_MARGIN_TOP = ((RelativeLayout.LayoutParams) root.findViewById(R.id.excerise_details_parent_layout).getLayoutParams()).topMargin;
        EXERCISE_PARENT_LAYOUT_PADDING_BOTTOM = root.findViewById(R.id.excerise_details_parent_layout).getPaddingBottom();
        EXERCISE_DETAIL_CONTAINER_MARGIN_TOP = ((LinearLayout.LayoutParams) root.findViewById(R.id.container1).getLayoutParams()).topMargin;
        getActivity().getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams excerciseDetailParentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        excerciseDetailParentLayoutParams.setMargins(0, 0, 0, 0);

        root.findViewById(R.id.excerise_details_parent_layout).setPadding(0, 0, 0, 0);
        root.findViewById(R.id.excerise_details_parent_layout).setLayoutParams(excerciseDetailParentLayoutParams);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        root.findViewById(R.id.parent_video_layout).setPadding(0, 0, 0, 0);
        root.findViewById(R.id.parent_video_layout).setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        root.findViewById(R.id.container1).setPadding(0, 0, 0, 0);
        root.findViewById(R.id.container1).setLayoutParams(params1);
        root.findViewById(R.id.workout_toolbar).setVisibility(View.GONE);
        root.findViewById(R.id.tab_horizontal_scrollview).setVisibility(View.GONE);
        root.findViewById(R.id.active_exercise_name_label).setVisibility(View.GONE);
        root.findViewById(R.id.exercise_detail_layout).setVisibility(View.GONE);
        root.findViewById(R.id.indicator_exercise).setVisibility(View.GONE);
        root.findViewById(R.id.view_pager_exercise).setVisibility(View.GONE);
        root.findViewById(R.id.next_btn).setVisibility(View.GONE);
        root.findViewById(R.id.exit_fullscreen_mode_btn).setVisibility(View.VISIBLE);
        root.findViewById(R.id.fullscreen_mode_btn).setVisibility(View.GONE);
    }

    /**
     * Reads the current exercise from the database using the 1-based CURRENT_EXERCISE. Tabs are
     * built only when the exercise's alternate ID string is non-empty and yields at least one ID;
     * an empty string hides the scroll arrows.
     */
    public void updateTab() {
        ArrayList<ExerciseBean> exerciseBeanArrayList = DatabaseAccessTables.getInstance(getActivity())
                .getExercise(AppConstant.ExerciseIDs.get(AppConstant.CURRENT_EXERCISE - 1));
        final ExerciseBean currentExercise = exerciseBeanArrayList.get(0);

        if (!(currentExercise.getAlternateExerciseIDArray().equals(""))) {
            if (AppConstant.getIDs(currentExercise.getAlternateExerciseIDArray()).size() > 0) {
                createDynamicExerciseTabs(AppConstant.getIDs(currentExercise.getAlternateExerciseIDArray()).size());
            }
        } else {
            more.setVisibility(View.GONE);
            more_lt.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves full screen first. After a 1-second delay it stops and detaches the video and opens
     * the rest screen. The bundle tells the rest screen whether another exercise follows and what
     * it is called. The counters move in this order of priority: next exercise, then next set,
     * then next circuit, then completion of the workout.
     */
    private void onNextPressed() throws NullPointerException {
        if (AppConstant.isVideoExpanded) {
            restoreToPortraitView();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                videoView.stopPlayback();
                videoView.suspend();
                inflateVideoLayout.removeView(videoView);
                RestTimeFragment restTimeFragment = null;

                Bundle bundle = new Bundle();
                bundle.putString("workout_day_id", workoutDayID);
                bundle.putString("workout_id", workoutID);
                bundle.putString("circuit_id", circuitID);
                bundle.putString("total_circuit_count", totalCircuitCount);
                try {
                    // The counters have not been advanced yet at this point. The index
                    // CURRENT_EXERCISE used as a 0-based lookup reads the entry after the
                    // current one, which becomes the label of the next exercise. On the last
                    // exercise the index is out of range and the catch is used instead.
                    ArrayList<ExerciseBean> exerciseBeanArrayList = DatabaseAccessTables.getInstance(getActivity()).getExercise(AppConstant.ExerciseIDs.get(AppConstant.CURRENT_EXERCISE));
                    ExerciseBean currentExercise = exerciseBeanArrayList.get(0);
                    bundle.putBoolean("isNextExerciseExist", true);
                    bundle.putString("nextExcerciseLabel", currentExercise.getLabel());
                } catch (Exception e) {
                    // Reached when the direct lookup fails. If the circuit's exercises are used up
                    // but sets remain, the next set starts again at the first exercise, so that
                    // exercise's label is sent. Example: with 3 exercises, 2 sets,
                    // CURRENT_EXERCISE 3 and set 1, the label of exercise 1 is used.
                    try {
                        if (AppConstant.CURRENT_EXERCISE >= AppConstant.ExerciseIDs.size()) {
                            if (AppConstant.CURRENT_SET < totalSets) {
                                ArrayList<ExerciseBean> exerciseBeanArrayList = DatabaseAccessTables.getInstance(getActivity()).getExercise(AppConstant.ExerciseIDs.get(0));
                                ExerciseBean currentExercise = exerciseBeanArrayList.get(0);
                                bundle.putBoolean("isNextExerciseExist", true);
                                bundle.putString("nextExcerciseLabel", currentExercise.getLabel());
                            } else {
                                bundle.putBoolean("isNextExerciseExist", false);
                            }
                        } else {
                            bundle.putBoolean("isNextExerciseExist", false);
                        }
                    } catch (Exception e1) {
                        bundle.putBoolean("isNextExerciseExist", false);
                    }
                }
                try {
                    // Example: 3 exercises, 2 sets, CURRENT_EXERCISE 3 and CURRENT_SET 1 skip the
                    // first branch (3 < 3 is false) and take the second, giving set 2 and exercise
                    // 1. With CURRENT_SET 2 the circuit branch runs instead.
                    if (AppConstant.CURRENT_EXERCISE < AppConstant.ExerciseIDs.size()) {
                        AppConstant.CURRENT_EXERCISE = AppConstant.CURRENT_EXERCISE + 1;
                        try {
                            restTimeFragment = new RestTimeFragment();
                            bundle.putString("restTime", exerciseRestTime);
                            bundle.putBoolean("isFromRest", false);
                            bundle.putInt("nextScreenFlag", FLAG_ACTIVE_CIRCUIT_FRAGMENT);
                            restTimeFragment.setArguments(bundle);
                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else if (AppConstant.CURRENT_SET < totalSets) {
                        AppConstant.CURRENT_SET = AppConstant.CURRENT_SET + 1;
                        AppConstant.CURRENT_EXERCISE = 1;
                        restTimeFragment = new RestTimeFragment();
                        bundle.putString("restTime", exerciseRestTime);
                        bundle.putBoolean("isFromRest", false);
                        bundle.putInt("nextScreenFlag", FLAG_ACTIVE_CIRCUIT_FRAGMENT);
                        restTimeFragment.setArguments(bundle);
                        try {
                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else if (AppConstant.CURRENT_CIRCUIT < Integer.parseInt(totalCircuitCount)) {
                        // In a challenge circuit, its timer is finished and torn down before the
                        // workout moves to the next circuit.
                        if (currentCircuitName.toLowerCase().contains("challenge")) {
                            WorkoutActivity.finishChallengeTimer();
                            WorkoutActivity.deInitializeTimer();
                        }
                        AppConstant.CURRENT_SET = 1;
                        AppConstant.CURRENT_EXERCISE = 1;
                        AppConstant.CURRENT_CIRCUIT = AppConstant.CURRENT_CIRCUIT + 1;
                        try {
                            // The path for a completed circuit builds a new bundle with the
                            // circuit name and flag 2 instead of using the per-exercise bundle.
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("workout_day_id", workoutDayID);
                            bundle1.putString("workout_id", workoutID);
                            bundle1.putString("circuite_name", currentCircuitName);
                            bundle1.putString("restTime", exerciseRestTime);
                            bundle1.putBoolean("isFromRest", false);
                            bundle1.putInt("nextScreenFlag", FLAG_CIRCUIT_COMPLETED_FRAGMENT);
                            restTimeFragment = new RestTimeFragment();
                            restTimeFragment.setArguments(bundle1);
                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else if (Integer.parseInt(totalCircuitCount) <= AppConstant.CURRENT_CIRCUIT) {
                        // The last circuit is done. The global counters and lists are cleared to 0
                        // and null, so the next onCreateView starts again at 1. The workout is
                        // stored with status 3 and the current date text.
                        AppConstant.isWorkoutCompleted = true;
                        if (currentCircuitName.toLowerCase().contains("challenge")) {
                            WorkoutActivity.finishChallengeTimer();
                            WorkoutActivity.deInitializeTimer();
                        }
                        try {
                            AppConstant.CURRENT_SET = 0;
                            AppConstant.CURRENT_REP = 0;
                            AppConstant.TOTAL_EXERCISES = 0;
                            AppConstant.CURRENT_EXERCISE = 0;
                            AppConstant.CURRENT_CIRCUIT = 0;
                            AppConstant.CURRENT_CIRCUIT_BEAN = null;
                            AppConstant.ExerciseIDs = null;
                            DatabaseAccessTables.getInstance(getContext()).updateWorkoutStatus(workoutID, 3);
                            DatabaseAccessTables.getInstance(getContext()).updateWorkoutCompletionDate(workoutID, new Date().toString());
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("workout_day_id", workoutDayID);
                            bundle1.putString("workout_id", workoutID);
                            bundle1.putString("circuite_name", currentCircuitName);
                            bundle1.putString("restTime", exerciseRestTime);
                            bundle1.putBoolean("isFromRest", false);
                            bundle1.putInt("nextScreenFlag", FLAG_CIRCUIT_COMPLETED_FRAGMENT);
                            restTimeFragment = new RestTimeFragment();
                            restTimeFragment.setArguments(bundle1);
                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException e) {
                }
            }
        }, 1000);
    }

    /**
     * Decides which page dots to show from how many of the three detail parts are present: a
     * non-empty equipment list, a non-null des and a non-null weightRange. It then rebuilds the
     * pager adapter from those parts. Example: equipment and a tip without steps counts as two
     * parts, so the centre and right dots are shown and the end dot is hidden.
     */
    private void setExerciseDescription() {
        Log.e("equipmentsize", equipments.size() + "");
        if ((equipments.size() == 0 && des == null && weightRange != null)
                || (equipments.size() == 0 && des != null && weightRange == null) ||
                (equipments.size() > 0 && des == null && weightRange == null)) {
            // Exactly one part is present. Steps text alone turns on the left and end dots;
            // equipment alone or a tip alone hides all four dots.
            if (weightRange != null) {
                leftDot.setVisibility(View.VISIBLE);
                endDot.setVisibility(View.VISIBLE);
            } else {
                leftDot.setVisibility(View.GONE);
                centerDot.setVisibility(View.GONE);
                rightDot.setVisibility(View.GONE);
                endDot.setVisibility(View.GONE);
            }
        } else if ((equipments.size() > 0 && des == null && weightRange != null)
                || (equipments.size() == 0 && des != null && weightRange != null)
                || (equipments.size() > 0 && des != null && weightRange == null)) {
            if (weightRange != null) {
                leftDot.setVisibility(View.VISIBLE);
                centerDot.setVisibility(View.VISIBLE);
                rightDot.setVisibility(View.VISIBLE);
            } else {
                centerDot.setVisibility(View.VISIBLE);
                rightDot.setVisibility(View.VISIBLE);
            }
            endDot.setVisibility(View.GONE);
        } else if (equipments.size() == 0 && des == null && weightRange == null) {
            leftDot.setVisibility(View.GONE);
            centerDot.setVisibility(View.GONE);
            rightDot.setVisibility(View.GONE);
            endDot.setVisibility(View.GONE);
        } else {
            // All three parts are present. There are four pages, so all dots show and the pager
            // keeps three pages beside the current one in memory.
            exerciseDetailsPager.setOffscreenPageLimit(3);
            leftDot.setVisibility(View.VISIBLE);
            centerDot.setVisibility(View.VISIBLE);
            rightDot.setVisibility(View.VISIBLE);
            endDot.setVisibility(View.VISIBLE);
        }
        // A new adapter is set on each call, so the pager shows the fields as they are at this
        // moment; onPageSelected then moves the highlighted dot.
        currentExcerciseViewPagerAdapter = new CurrentExcerciseViewPagerAdapter2(getActivity(), equipments, des, weightRange, this);
        exerciseDetailsPager.setAdapter(currentExcerciseViewPagerAdapter);
        exerciseDetailsPager.addOnPageChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns the pager to its first page whenever the fragment starts again.
        exerciseDetailsPager.setCurrentItem(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity's own toolbar is hidden, because this screen has its own toolbar.
        LoggedInActivity.mToolbar.setVisibility(View.GONE);
        // This resumes only a video that onPause paused, so a video the user paused stays
        // paused.
        if (isVideoPausedOnPause) {
            isVideoPausedOnPause = false;
            videoView.start();
        }

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onPause() {
        // Stops the progress poll, pauses a playing video and records that, and cancels the
        // count-down with the play icon shown; the remaining time stays in countDownTime. The
        // TextToSpeech engine is also shut down here.
        super.onPause();

        updater.stop();
        if (videoView.isPlaying()) {
            videoView.pause();
            isVideoPausedOnPause = true;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            isCountDownTimePlaying = false;
            playPause.setImageResource(R.drawable.playvideo);
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public void onDestroyView() {
        // Puts the layout back to portrait and, for a challenge circuit, detaches the
        // challenge-timer listener; currentCircuitName must be set by this point. Then it removes
        // and stops the shared video and unregisters the cache listener and the back-press
        // receiver. Any exception in that last block is ignored, so an unregistered receiver does
        // not stop the teardown.
        super.onDestroyView();
        restoreToPortraitView();
        if (currentCircuitName.toLowerCase().contains("challenge")) {
            WorkoutActivity.deinitializeChallengeTimerListener();
            challengeCircuitTimeElapsed.setVisibility(View.GONE);
        }

        try {
            inflateVideoLayout.removeView(videoView);
            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
            proxy.unregisterCacheListener(this);
            getActivity().unregisterReceiver(mBackPressedReceiver);
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        // Closes the database helper and cancels any timer that still exists.
        super.onDestroy();

        myDB.closeDB();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Highlights the dot that matches page index 0 to 3 with the theme drawable and greys the
        // others; any other position changes nothing.
        switch (position) {
            case 0:
                leftDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_theme));
                centerDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                rightDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                endDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                break;
            case 1:
                leftDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                centerDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_theme));
                rightDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                endDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                break;
            case 2:
                leftDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                centerDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                rightDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_theme));
                endDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                break;
            case 3:
                leftDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                centerDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                rightDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_gray));
                endDot.setImageDrawable(getResources().getDrawable(R.drawable.custom_dot_theme));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Stores the circuit name, which later decides the challenge handling throughout the fragment.
     * For a challenge circuit, the circuit's stored time is shown as mm : ss with both parts
     * zero-padded to two digits. For example, 125 seconds gives 2 minutes and 5 seconds, shown as
     * 02 : 05. Minutes of 10 or more are printed without padding.
     */
    private void setCircuitHeader(String circuitName, int setCount) {
        currentCircuitName = circuitName;

        if (currentCircuitName.toLowerCase().contains("challenge")) {
            challengeCircuitTimeElapsed.setVisibility(View.VISIBLE);
            // The circuit time is stored in seconds. CURRENT_CIRCUIT is 1-based, hence the minus
            // one when indexing the list.
            long millis = Long.valueOf(AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getTime()) * 1000;
            String minuteText = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis));
            String secondText = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
            if (Integer.parseInt(minuteText) > 0 && Integer.parseInt(minuteText) < 10 && Integer.parseInt(secondText) > 0 && Integer.parseInt(secondText) < 10) {
                challengeCircuitTimeElapsed.setText("0" + minuteText + " : " + "0" + secondText);
            } else if (Integer.parseInt(minuteText) > 0 && Integer.parseInt(minuteText) < 10 && Integer.parseInt(secondText) == 0) {
                challengeCircuitTimeElapsed.setText("0" + minuteText + " : " + "00");
            } else if (Integer.parseInt(minuteText) > 0 && Integer.parseInt(minuteText) < 10 && Integer.parseInt(secondText) >= 10) {
                challengeCircuitTimeElapsed.setText("0" + minuteText + " : " + secondText);
            } else if (Integer.parseInt(minuteText) == 0 && Integer.parseInt(secondText) > 0 && Integer.parseInt(secondText) < 10) {
                challengeCircuitTimeElapsed.setText("00" + " : " + "0" + secondText);
            } else if (Integer.parseInt(minuteText) == 0 && Integer.parseInt(secondText) == 0) {
                challengeCircuitTimeElapsed.setText("00" + " : " + "00");
            } else if (Integer.parseInt(minuteText) == 0 && Integer.parseInt(secondText) >= 10) {
                challengeCircuitTimeElapsed.setText("00" + " : " + secondText);
            } else if (Integer.parseInt(minuteText) >= 10 && Integer.parseInt(secondText) > 0 && Integer.parseInt(secondText) < 10) {
                challengeCircuitTimeElapsed.setText(minuteText + " : " + "0" + secondText);
            } else if (Integer.parseInt(minuteText) >= 10 && Integer.parseInt(secondText) == 0) {
                challengeCircuitTimeElapsed.setText(minuteText + " : " + "00");
            } else if (Integer.parseInt(minuteText) >= 10 && Integer.parseInt(secondText) >= 10) {
                challengeCircuitTimeElapsed.setText(minuteText + " : " + secondText);
            }
        } else {
            challengeCircuitTimeElapsed.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circuitHeaderText.setLetterSpacing(0.2f);
        }
        circuitHeaderText.setText(circuitName);
        // Shows the 1-based set number against the given count, e.g. SET 2 OF 3.
        circuit_Set.setText("SET " + AppConstant.CURRENT_SET + " OF " + setCount);
    }

    /**
     * Fills the header, the rep or timer display and the video for one exercise. A
     * NumberFormatException from the repeat, time or per-side values ends the first block early,
     * but the video is still handled below.
     */
    private void setExerciseDetails(ExerciseBean exerciseBean) {
        try {
            if (TextUtils.isEmpty(exerciseBean.getGapBetweenRep())) {
                exerciseRestTime = "5";
            } else {
                exerciseRestTime = exerciseBean.getGapBetweenRep();
            }
            this.currentExerciseID = exerciseBean.getID();
            this.totalReps = Integer.parseInt(exerciseBean.getRepeat());
            this.exerciseBean = exerciseBean;
            exerciseHeaderText.setText(exerciseBean.getLabel());
            exerciseName = exerciseBean.getLabel();
            // In a challenge circuit, touches on the elapsed-time label go to the challenge
            // gesture detector.
            if (AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().toLowerCase().contains("challenge")) {
                challengeCircuitTimeElapsed.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        challengeGestDetector.onTouchEvent(event);
                        return true;
                    }
                });
            }
            // A positive repeat count means a rep-based exercise. The count is shown with REP or
            // REPS, the play control is hidden, and the timer's tap handlers are removed.
            if (totalReps > 0) {
                totalRepText.setText(totalReps.toString());
                if (totalReps == 1) {
                    repLabelText.setText("REP");
                } else {
                    repLabelText.setText("REPS");
                }
                playPause.setVisibility(View.GONE);

                repTimerLayout.setOnClickListener(null);
                repTimerLayout.setOnTouchListener(null);
                if (Integer.parseInt(exerciseBean.getPerSide().trim()) == 1) {
                    root.findViewById(R.id.per_side_text).setVisibility(View.VISIBLE);
                } else {
                    root.findViewById(R.id.per_side_text).setVisibility(View.GONE);
                }
            } else {
                // Zero or negative repeats mean a timed exercise. Its time in seconds becomes
                // countDownTime in milliseconds; for example, 45 becomes 45000 and is shown as 45.
                // The timer itself starts on the video's rendering start or on a single tap.
                repLabelText.setText("REMAINING TIME");
                root.findViewById(R.id.per_side_text).setVisibility(View.GONE);
                isCountDownTimePlaying = true;
                this.exerciseTime = Long.valueOf(exerciseBean.getTime());
                countDownTime = exerciseTime * 1000;
                playPause.setVisibility(View.VISIBLE);
                playPause.setImageResource(R.drawable.playvideo);
                totalRepText.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(countDownTime)));

                repTimerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(50);
                        Toast.makeText(getActivity(), "Click", Toast.LENGTH_SHORT).show();
                    }
                });
                // The touch listener returns true, so every touch is consumed after it is fed to
                // the gesture detector.
                repTimerLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        myGestDetector.onTouchEvent(event);
                        return true;
                    }
                });
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // An empty video string shows the no-video image. Otherwise the previous playback and
        // cache listener are cleared, the path is space-encoded, and the finally block runs
        // startVideo even if the cache check throws.
        if (!exerciseBean.getVideo().equalsIgnoreCase("")) {
            videoView.stopPlayback();
            try {
                HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
                proxy.unregisterCacheListener(this);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            videoPath = exerciseBean.getVideo().replaceAll(" ", "%20");
            try {
                checkCachedState(videoPath);
            } finally {
                startVideo(videoPath);
            }
        } else {
            noVideoFlag = true;
            root.findViewById(R.id.video_region).setVisibility(View.GONE);
            root.findViewById(R.id.video_option_panel).setVisibility(View.GONE);
            ImageView noVideoText = root.findViewById(R.id.no_video_message_text);
            noVideoText.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.no_video_msg));
            noVideoText.setVisibility(View.VISIBLE);
        }
        exerciseBean.getEquipmentIDArray();
    }

    private void checkCachedState(String mUrl) {
        try {
            HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
            proxy.isCached(mUrl);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void startVideo(String mUrl) {
        try {
            Log.e("VIDEO PATH :", mUrl);
            if (!mUrl.contains("http://") && !mUrl.contains("https://")) {
                mUrl = "http://" + mUrl;
                Log.e("VIDEO PATH MODIFIED :", mUrl);
            }
            File folder = null;
            String jsonString = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadCompleteJson();
            // folder stays null unless the downloads record contains workoutDayID; a null folder
            // later selects the streaming branch.
            if (jsonString.contains(workoutDayID)) {
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + ".Twl" + File.separator + workoutDayID);
                File[] files = folder.listFiles();
                Log.e("VIDEO", "path exits:" + folder.exists() + "path:" + folder.getAbsolutePath());
                Log.e("VIDEO", "count:" + (files != null ? files.length : 0));
                Log.e("VIDEO", "" + currentExerciseID);
                Log.e("VIDEO path", "path:" + folder.exists());
                Log.e("VIDEO path", "path:" + (files != null ? files.length : 0));
                if (files != null) {
                    for (File file : files) {
                        Log.e("VIDEO File Name", "name:" + file.getName());
                        if (file.isFile()) {
                            if (file.getName().contains(currentExerciseID)) {
                                Log.e("VIDEO File Status", "Video found in local storage");
                                mUrl = file.getAbsolutePath();
                                break;
                            } else {
                                Log.e("VIDEO File Status", "Video not found in local storage");
                            }
                        }
                    }
                } else {
                    Log.e("VIDEO", "path not exist");
                }
            }
            if (!videoView.isPlaying()) {
                if (folder != null) {
                    // A downloaded file is played by its local path. Only remote URLs are played
                    // through the caching proxy's URL.
                    if (mUrl.contains(folder.getAbsolutePath())) {
                        if (mUrl.contains(" ")) {
                            mUrl = mUrl.replaceAll(" ", "%20");
                        }
                        HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
                        proxy.registerCacheListener(this, mUrl);
                        String proxyUrl = proxy.getProxyUrl(mUrl);

                        Log.e("VIDEO", "Use proxy url " + proxyUrl + " instead of original url " + mUrl);
                        if (proxyUrl.contains(" ")) {
                            proxyUrl = proxyUrl.replaceAll(" ", "%20");
                        }
                        videoView.setVideoPath(mUrl);
                        Log.e("VIDEO", "Local video path: " + mUrl);
                    } else {
                        HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
                        proxy.registerCacheListener(this, mUrl);
                        String proxyUrl = proxy.getProxyUrl(mUrl);
                        Log.e("VIDEO", "Use proxy url " + proxyUrl + " instead of original url " + mUrl);
                        if (proxyUrl.contains(" ")) {
                            proxyUrl = proxyUrl.replaceAll(" ", "%20");
                        }
                        videoView.setVideoPath(proxyUrl);
                    }
                } else {
                    HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
                    proxy.registerCacheListener(this, mUrl);
                    String proxyUrl = proxy.getProxyUrl(mUrl);
                    Log.e("VIDEO", "Use proxy url " + proxyUrl + " instead of original url " + mUrl);
                    if (proxyUrl.contains(" ")) {
                        proxyUrl = proxyUrl.replaceAll(" ", "%20");
                    }
                    videoView.setVideoPath(proxyUrl);
                }
                Log.e("VIDEO", "Use proxy url1 " + mUrl);
                videoView.start();
                videoView.start();
                // Each time a pass ends, the video is muted and restarted, so sound plays only
                // during the first pass unless the user unmutes.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isVideoFirstLoopCompleted = true;
                        setVolume(0);
                        ActiveCircuitFragment.this.root.findViewById(R.id.volume_icon).setVisibility(View.GONE);
                        ActiveCircuitFragment.this.root.findViewById(R.id.mute_icon).setVisibility(View.VISIBLE);
                        videoView.start();
                    }
                });
                // A hidden play icon marks the video as playing for the tap handler on the video
                // operation view.
                root.findViewById(R.id.play_icon).setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setDimension() {
        float videoProportion = getVideoProportion();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float screenProportion = (float) screenHeight / (float) screenWidth;

        android.view.ViewGroup.LayoutParams lp = videoView.getLayoutParams();

        if (videoProportion < screenProportion) {
            lp.height = screenHeight;
            lp.width = (int) ((float) screenHeight / videoProportion);
        } else {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth * videoProportion);
        }
        videoView.setLayoutParams(lp);
    }

    private float getVideoProportion() {
        return (float) 1.5;
    }

    public boolean isVideoPathExists(final String filePath) {
        final Boolean[] flag = new Boolean[1];
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection.setFollowRedirects(false);
                    HttpURLConnection con = (HttpURLConnection) new URL(filePath).openConnection();
                    con.setRequestMethod("HEAD");
                    System.out.println(con.getResponseCode());
                    flag[0] = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    flag[0] = false;
                }
            }
        });
        return flag[0];
    }

    /**
     * Builds a timer over the current countDownTime with one-second ticks but does not start it;
     * callers start it and keep it in countDownTimer. Each tick stores the remaining milliseconds
     * in AppConstant.PAUSED_TIME and countDownTime and shows whole seconds, truncated, so 12400 ms
     * shows 12.
     */
    public CountDownTimer setCountDownTimer() {
        CountDownTimer countDownTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppConstant.PAUSED_TIME = millisUntilFinished;
                countDownTime = millisUntilFinished;

                String _countDownTime = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                totalRepText.setText(_countDownTime);

                // Once the display reads 1, the full-screen button is disabled; onInfo enables it
                // again on its next event.
                if (Integer.parseInt(_countDownTime) == 1) {
                    root.findViewById(R.id.fullscreen_mode_btn).setEnabled(false);

                }
            }

            @Override
            public void onFinish() {
                // onFinish is also called directly by the next button and by onCreateView, so it
                // cancels the timer first.
                cancel();
                totalRepText.setText("0");
                if (!isFinishInvoked || totalRepText.getText().equals("0")) {
                    isFinishInvoked = true;
                    // isTimerExist is true only for the call made from onCreateView. That call
                    // clears the flag and skips the cues and the move to the next screen.
                    if (!isTimerExist) {
                        try {
                            if (Integer.parseInt(exerciseRestTime) > 0) {
                                setVolume(0);
                                AppConstant.playSound(getActivity(), "buzzer.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        if (mp != null) {
                                            mp.release();
                                        }
                                        if (!isResumed()) {
                                            return;
                                        }
                                        AppConstant.playSound(getActivity(), "rest.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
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
                                    }
                                });
                            } else {
                                setVolume(0);
                                AppConstant.playSound(getActivity(), "buzzer.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        if (mp != null) {
                                            mp.release();
                                        }
                                        if (!isResumed()) {
                                            return;
                                        }
                                        AppConstant.playSound(getActivity(), "start.mp3").setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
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
                                    }
                                });
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    } else {
                        isTimerExist = false;
                    }
                }
            }
        };
        return countDownTimer;
    }

    @Override
    public void currentActiveCircuitInfo(CircuitBean circuitBean) {
        // First step of the presenter chain. It parses the circuit's exercise IDs into the global
        // list, then requests the exercise at the 1-based CURRENT_EXERCISE. totalSetText shows a
        // slash and the exercise count, and currentSetText shows the exercise position: with 5
        // exercises, on the second it reads 2 and /5. A set count of 0 is shown as 1 in the
        // header.
        AppConstant.ExerciseIDs = AppConstant.getIDs(circuitBean.getExercisesIDArray());
        totalSets = Integer.parseInt(circuitBean.getSets());
        totalSetText.setText("/" + AppConstant.ExerciseIDs.size());
        currentSetText.setText(String.valueOf(AppConstant.CURRENT_EXERCISE));
        if (totalSets == 0) {
            setCircuitHeader(circuitBean.getLabel(), 1);
        } else {
            setCircuitHeader(circuitBean.getLabel(), totalSets);
        }
        presenter.getExercises(AppConstant.ExerciseIDs.get(AppConstant.CURRENT_EXERCISE - 1));
    }

    @Override
    public void currentActiveExerciseInfo(ExerciseBean exerciseBean) {
        // Second step of the chain. It fills the screen through setExerciseDetails, then sets des
        // from the tip and weightRange from the steps table, and asks for the equipment. An empty
        // tip becomes null, while a null tip leaves des unchanged. Steps are read only when
        // hasSteps parses as true. A null bean only shows a message.
        if (exerciseBean != null) {
            setExerciseDetails(exerciseBean);
            if (exerciseBean.getTip() != null) {
                if (!exerciseBean.getTip().equals("")) {
                    des = exerciseBean.getTip();
                } else {
                    des = null;
                }
            }
            if (Boolean.parseBoolean(exerciseBean.getHasSteps())) {
                String weightsRange = DatabaseAccessTables.getInstance(getActivity()).getSteps(exerciseBean.getID());
                if (weightsRange != null && !weightsRange.equals("")) {
                    weightRange = weightsRange;
                } else {
                    weightRange = null;
                }
            } else {
                weightRange = null;
            }
            ArrayList<String> equipIDs = AppConstant.getIDs(exerciseBean.getEquipmentIDArray());
            presenter.getExerciseEquipments(equipIDs);
        } else {
            MessageHelper.show(root, getActivity(), "No alternative exercise found!");
        }
    }

    @Override
    public void currentActiveExerciseEquipmentInfo(ArrayList<EquipmentBean> equipmentsData) {
        // Last step of the chain. It replaces the equipment labels and rebuilds the detail pager,
        // so the pager reflects the values set in the previous step.
        equipments.clear();
        if (equipmentsData != null && equipmentsData.size() > 0) {
            for (int i = 0; i < equipmentsData.size(); i++) {
                equipments.add(equipmentsData.get(i).getLabel());
            }
        }
        setExerciseDescription();

    }

    @Override
    public void onExitSelected() {
    }

    @Override
    public void onDenySelected() {
    }

    @Override
    public void onFailedToPlayVideo(String path) {
        // Falls back to any installed app that can view the video type; a message is shown when no
        // such app exists.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(path), "video");
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            MessageHelper.show(root, getActivity(), "No player found in your device to play the video.");
        }

    }

    private void updateVideoProgress() {
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        int percentage = (100 * position) / duration;
    }

    private void setCachedState(boolean isCached) {
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        setCachedState(percentsAvailable == 100);

        // Logs how much of the video URL the proxy has cached so far.
        Log.d("VIDEO", String.format("onCacheAvailable. percents: %d, file: %s, url: %s", percentsAvailable, file, url));
    }


    /**
     * A Handler that reschedules itself: start posts message 0, each handling posts it again 500
     * ms later, and stop removes the pending message so the loop ends.
     */
    private final class VideoProgressUpdater extends Handler {
        public void start() {
            sendEmptyMessage(0);
        }

        public void stop() {
            removeMessages(0);
        }

        @Override
        public void handleMessage(Message msg) {
            updateVideoProgress();
            sendEmptyMessageDelayed(0, 500);
        }
    }


    @Override
    public void onMoveToOverviewSelected() {
        endTime = System.currentTimeMillis();
        Log.e("CUREENTNTTTIME", "" + startTime);
        // The quit event logs the elapsed time as minutes and seconds. For example, 3725 seconds
        // gives 62 % 60 = 2 minutes and 5 seconds, because any whole hours are dropped.
        totalDifference = endTime - (startTime);
        seconds = totalDifference / 1000;
        Log.e("CUREENTNTTTIME", ">???????" + totalDifference / 1000);
        if (isSkipped) {
            AppMethods.QuitWorkoutSkipCircuit("N", "N", "Y", PreferenceConnector.readInteger("pref_workouts_completed", 0, getActivity()), seconds / 60 % 60 + " minutes   " + seconds % 60 + " seconds");

        } else {
            AppMethods.QuitWorkoutSkipCircuit("N", "N", "Y", PreferenceConnector.readInteger("pref_workouts_completed", 0, getActivity()), seconds / 60 % 60 + " minutes   " + seconds % 60 + " seconds");

        }
        // The video is released, and the start-workout screen opens with the id, workout, circuits
        // and description extras from the activity's intent; that intent must carry extras.
        videoView.stopPlayback();
        videoView.suspend();
        inflateVideoLayout.removeView(videoView);
        try {
            StartWorkoutFragment startWorkoutFragment = new StartWorkoutFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", getActivity().getIntent().getExtras().getString("id"));
            bundle.putString("workout", getActivity().getIntent().getExtras().getString("workout"));
            bundle.putString("circuits", getActivity().getIntent().getExtras().getString("circuits"));
            bundle.putString("description", getActivity().getIntent().getExtras().getString("description"));
            startWorkoutFragment.setArguments(bundle);
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), startWorkoutFragment, "StartWorkout");
        } catch (IllegalAccessException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onMoveToPreviousScreen() {
        // Releases the shared video before going back. onBackpressCalled writes clicked to the
        // prev_Exercise preference and then calls the activity's onBackPressed.
        videoView.stopPlayback();
        videoView.suspend();
        inflateVideoLayout.removeView(videoView);
        onBackpressCalled();
    }

    private void onBackpressCalled() {

        PreferenceConnector.writeString(PreferenceConnector.prev_Exercise, "clicked", getActivity());
        getActivity().onBackPressed();

    }

    @Override
    public void onSkipCircuitSelected() {
        // Adds 1 to WorkoutFragment's circuit-flow list and releases the video. If
        // CURRENT_CIRCUIT_BEAN holds more circuits than the 1-based CURRENT_CIRCUIT, the counters
        // move to the next circuit's first set and exercise and the start-workout screen opens.
        // Otherwise the day's first workout is stored with status 3 and the current date, and the
        // completed screen opens.
        videoView.stopPlayback();
        videoView.suspend();
        inflateVideoLayout.removeView(videoView);
        this.isSkipped = true;
        WorkoutFragment.lstManageCircuitFlow.add(1);
        if (AppConstant.CURRENT_CIRCUIT_BEAN != null) {
            if (AppConstant.CURRENT_CIRCUIT_BEAN.size() > AppConstant.CURRENT_CIRCUIT) {
                AppConstant.CURRENT_CIRCUIT = AppConstant.CURRENT_CIRCUIT + 1;
                AppConstant.CURRENT_EXERCISE = 1;
                AppConstant.CURRENT_SET = 1;
                Bundle bundle = new Bundle();
                bundle.putString("id", workoutDayID);
                try {
                    StartWorkoutFragment startWorkoutFragment = new StartWorkoutFragment();
                    startWorkoutFragment.setArguments(bundle);
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), startWorkoutFragment, "StartWorkout");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ArrayList<WorkoutDaysBean> workoutDaysBeanArrayList = DatabaseAccessTables.getInstance(getActivity()).getWorkoutDays(workoutDayID);
                    ArrayList<String> workoutIDList = AppConstant.getIDs(workoutDaysBeanArrayList.get(0).getWorkoutIDArray());
                    DatabaseAccessTables.getInstance(getActivity()).updateWorkoutStatus(workoutIDList.get(0), 3);
                    DatabaseAccessTables.getInstance(getActivity()).updateWorkoutCompletionDate(workoutIDList.get(0), new Date().toString());
                    // The day number within the plan is (week - 1) * 7 + weekday; for example,
                    // week 3 and weekday 2 give 16.
                    int workoutNum = ((Integer.parseInt(workoutDaysBeanArrayList.get(0).getWeek()) - 1) * 7) + Integer.parseInt(workoutDaysBeanArrayList.get(0).getWeekday());
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("workout_day_id", workoutDayID);
                    bundle1.putString("workout_day_label", workoutDaysBeanArrayList.get(0).getLabel());
                    bundle1.putInt("workout_day_count", workoutNum);
                    bundle1.putString("plan_ID", workoutDaysBeanArrayList.get(0).getPlanID());
                    bundle1.putString("week", workoutDaysBeanArrayList.get(0).getWeek());
                    WorkoutCompletedFragment workoutCompletedFragment = new WorkoutCompletedFragment();
                    workoutCompletedFragment.setArguments(bundle1);
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), workoutCompletedFragment, "workout_completed");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the back-press broadcast. Only when its isTimerExist extra is true does it cancel
     * the timer, stop the video and drop the cache listener.
     */
    private BroadcastReceiver mBackPressedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("isTimerExist", false)) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                videoView.stopPlayback();
                try {
                    HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());
                    proxy.unregisterCacheListener(ActiveCircuitFragment.this);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Maps a level from 0 to 100 onto a logarithmic gain: gain = 1 - ln(100 - level) / ln(100),
     * with ln(0) taken as 0. Level 0 gives 0 (silent), 100 gives 1, and 50 gives about 1 - 3.91 /
     * 4.61 = 0.15. It acts only on the captured mediaPlayer.
     */
    private void setVolume(int _volume) {
        final int MAX_VOLUME = 100;
        int volume = MAX_VOLUME - _volume;
        try {
            final float numerator = volume > 0 ? (float) Math.log(volume) : 0;
            final float denominator = (float) Math.log(MAX_VOLUME);
            float logVolume = (float) (1 - numerator / denominator);
            mediaPlayer.setVolume(logVolume, logVolume);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the video view's info events. Each call captures the player, applies the mute state
     * and enables the volume and full-screen controls. The switch then drives the buffering
     * indicator and, on the first drawn frame, enables the video region and starts the timers.
     */
    final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            mediaPlayer = mp;
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            // A stored mute choice takes precedence; otherwise sound is on only during the first
            // pass of the video.
            if (AppConstant.IsAppInMuteMode) {
                setVolume(0);
                root.findViewById(R.id.mute_icon).setVisibility(View.VISIBLE);
                root.findViewById(R.id.volume_icon).setVisibility(View.GONE);
            } else {
                if (!isVideoFirstLoopCompleted) {
                    setVolume(100);
                    root.findViewById(R.id.mute_icon).setVisibility(View.GONE);
                    root.findViewById(R.id.volume_icon).setVisibility(View.VISIBLE);
                } else {
                    setVolume(0);
                    root.findViewById(R.id.mute_icon).setVisibility(View.VISIBLE);
                    root.findViewById(R.id.volume_icon).setVisibility(View.GONE);
                }
            }
            root.findViewById(R.id.mute_icon).setEnabled(true);
            root.findViewById(R.id.volume_icon).setEnabled(true);
            root.findViewById(R.id.fullscreen_mode_btn).setEnabled(true);
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    progressBarRegion.setVisibility(View.VISIBLE);
                    return true;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    progressBarRegion.setVisibility(View.GONE);
                    root.findViewById(R.id.video_region).setEnabled(true);
                    // CURRENT_CIRCUIT_BEAN can have been cleared to null by a completion path, so
                    // the backup list is used in its place.
                    if (AppConstant.CURRENT_CIRCUIT_BEAN == null) {
                        AppConstant.CURRENT_CIRCUIT_BEAN = AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP;
                    }

                    if (AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel().toLowerCase().contains("challenge")) {
                        // The challenge timer starts only while WorkoutActivity's enabled flag is
                        // false, and setting the flag stops further rendering starts from starting
                        // it again.
                        if (!WorkoutActivity.isChallengeTimerEnabled) {
                            WorkoutActivity.initializeChallengeTimer(Long.valueOf(AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getTime()) * 1000);
                            WorkoutActivity.startChallengeTimer();
                            WorkoutActivity.isChallengeTimerEnabled = true;
                        }
                    }

                    // Only timed exercises (totalReps 0) whose count-down has not started get a
                    // timer here. A new timer is built from countDownTime when none exists, when a
                    // tab changed the exercise, or on the first rendering start since the view was
                    // created. Otherwise the existing timer is started again, and a CountDownTimer
                    // restarts from its full original duration.
                    if (totalReps == 0 && !isCountDownTimerStarted) {
                        if (countDownTimer == null) {
                            countDownTimer = setCountDownTimer();
                            countDownTimer.start();
                        } else if (isExerciseChanged) {
                            countDownTimer = setCountDownTimer();
                            countDownTimer.start();
                        } else {
                            if (!isInfoListenerInvoked) {
                                countDownTimer = setCountDownTimer();
                                countDownTimer.start();
                            } else {
                                countDownTimer.start();
                            }
                        }
                        isInfoListenerInvoked = true;
                        isCountDownTimePlaying = true;
                        isCountDownTimerStarted = true;
                        playPause.setImageResource(R.drawable.pausevideo);
                    }
                    return true;

                // This error code arrives here as an info value: the message is shown and false is
                // returned.
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    MessageHelper.show(root, getActivity(), "Unable to render video. Please check your internet connection.");
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    progressBarRegion.setVisibility(View.GONE);
                    return true;
                default:
                    return false;
            }
            return false;
        }
    };


    private GestureDetector myGestDetector;

    /**
     * Handles taps on the timed-exercise display. After a pause, resume or reset, isTimerTapped
     * ignores further taps for 1 second.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        boolean isTimerTapped = false;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!isTimerTapped) {
                // A first tap before any automatic start begins the count-down. Later single taps
                // toggle it, and resuming rebuilds the timer from countDownTime so it continues
                // with the remaining time.
                if (totalReps == 0 && !isCountDownTimerStarted) {
                    countDownTimer = setCountDownTimer();
                    countDownTimer.start();
                    playPause.setImageResource(R.drawable.pausevideo);
                    isInfoListenerInvoked = true;
                    isCountDownTimePlaying = true;
                    isCountDownTimerStarted = true;
                } else {
                    try {
                        if (countDownTimer != null) {
                            if (isCountDownTimePlaying) {
                                countDownTimer.cancel();
                                isCountDownTimePlaying = false;
                                playPause.setImageResource(R.drawable.playvideo);
                            } else {
                                countDownTimer.cancel();
                                countDownTimer = setCountDownTimer();
                                countDownTimer.start();
                                isCountDownTimePlaying = true;
                                playPause.setImageResource(R.drawable.pausevideo);
                            }
                        }
                    } catch (NullPointerException nullPointerException) {
                        nullPointerException.printStackTrace();
                    }
                    isTimerTapped = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isTimerTapped = false;
                        }
                    }, 1000);
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Resets countDownTime to the full exercise length and starts a fresh timer, so a
            // 45-second exercise goes back to 45000 ms. Nothing happens while no timer exists.
            if (!isTimerTapped) {
                try {
                    if (countDownTimer != null) {
                        countDownTime = exerciseTime * 1000;
                        if (isCountDownTimePlaying) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = setCountDownTimer();
                        countDownTimer.start();
                        isCountDownTimePlaying = true;
                        playPause.setImageResource(R.drawable.pausevideo);
                    }
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
                isTimerTapped = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isTimerTapped = false;
                    }
                }, 1000);
            }
            return true;
        }
    }

    //alternate tab reposnsiveness
    private void createDynamicExerciseTabs(int tabCount) {
        RelativeLayout tabView;
        TextViewOswaldRegular tabTextView;
        View separatorView;
        RelativeLayout.LayoutParams params;
        int width = 0;
        // Old tabs are removed first, so rebuilding for a new exercise does not add to an existing
        // row.
        if (exerciseLayoutTab != null && exerciseLayoutTab.getChildCount() > 0) {
            exerciseLayoutTab.removeAllViews();
        }
        // Tab width depends on the number of alternates. One alternate gives half the screen, so
        // two tabs fill it. Two give a third, for three tabs. Three or more give a third minus 10
        // px, so the row overflows and scrolls; for example, a 1080 px screen with 3 alternates
        // gives 350 px tabs, 1400 px in all.
        switch (tabCount) {
            case 1:
                width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;

                break;
            case 2:
                width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3;

                break;
            default:
                width = (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3) - 10;
                break;
        }


        tabView = new RelativeLayout(getActivity());
        tabView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        // The suggested tab is tagged exercise_tab_0 and the alternates exercise_tab_1 onward.
        // onExerciseSelected matches taps by these tags, and for alternates the tag number minus
        // one is the index passed to the presenter.
        tabView.setTag("exercise_tab_0");
        tabView.setOnClickListener(ActiveCircuitFragment.this);

        tabTextView = new TextViewOswaldRegular(getActivity());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabTextView.setLayoutParams(params);
        tabTextView.setText("SUGGESTED");
        tabTextView.setAllCaps(true);
        tabTextView.setPadding(15, 15, 15, 15);
        tabTextView.setTextSize(15);
        tabTextView.setTextColor(getResources().getColor(R.color.black));
        tabTextView.setTag("exercise_tab_text_0");

        separatorView = new View(getActivity());
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(4, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        viewLayoutParams.setMargins(0, 15, 0, 15);
        separatorView.setLayoutParams(viewLayoutParams);
        separatorView.setBackgroundColor(getResources().getColor(R.color.fieldBorder));

        tabView.addView(tabTextView);
        tabView.addView(separatorView);
        exerciseLayoutTab.addView(tabView);
        // The scroll arrows appear only when there are three or more alternates, which is when the
        // row is wider than the screen.
        if ((tabCount) >= 3) {
            more.setVisibility(View.VISIBLE);
            more_lt.setVisibility(View.VISIBLE);

        } else {
            more.setVisibility(View.GONE);
            more_lt.setVisibility(View.GONE);
        }
        for (int i = 0; i < tabCount; i++) {
            tabView = new RelativeLayout(getActivity());
            tabView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            tabView.setTag("exercise_tab_" + (i + 1));
            tabView.setOnClickListener(ActiveCircuitFragment.this);

            tabTextView = new TextViewOswaldRegular(getActivity());
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tabTextView.setLayoutParams(params);
            tabTextView.setText("ALTERNATE");
            tabTextView.setAllCaps(true);
            tabTextView.setPadding(15, 15, 15, 15);
            tabTextView.setTextSize(15);
            tabTextView.setTextColor(getResources().getColor(R.color.fieldBorder));
            tabTextView.setTag("exercise_tab_text_" + (i + 1));
            tabView.addView(tabTextView);

            if (i != tabCount - 1) {
                separatorView = new View(getActivity());
                viewLayoutParams = new RelativeLayout.LayoutParams(4, RelativeLayout.LayoutParams.MATCH_PARENT);
                viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                viewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                viewLayoutParams.setMargins(0, 15, 0, 15);
                separatorView.setLayoutParams(viewLayoutParams);
                separatorView.setBackgroundColor(getResources().getColor(R.color.fieldBorder));

                tabView.addView(separatorView);

            }
            if (tabView.getParent() != null) {
                ((ViewGroup) tabView.getParent()).removeAllViews();
            }

            exerciseLayoutTab.addView(tabView);

        }

    }


    @Override
    public void onClick(View view) {
        onExerciseSelected(view);
    }


    /**
     * Compares the tapped view's tag with exercise_tab_0 through exercise_tab_N, where N is the
     * alternate count. The matching tab turns black and its content loads, and every other tab
     * turns grey. Tab 0 reloads the circuit, which fetches the suggested exercise again; tab i
     * asks for alternate i - 1. Both paths cancel the timer, clear videoPath, restore sound unless
     * muted, and bring back the video area.
     */
    private void onExerciseSelected(View view) {
        // Marks the change so that the next rendering start builds a new count-down for the new
        // exercise.
        isExerciseChanged = true;
        isCountDownTimerStarted = false;
        ArrayList<ExerciseBean> exerciseBeanArrayList = DatabaseAccessTables.getInstance(getActivity()).getExercise(AppConstant.ExerciseIDs.get(AppConstant.CURRENT_EXERCISE - 1));
        final ExerciseBean currentExercise = exerciseBeanArrayList.get(0);
        for (int i = 0; i <= AppConstant.getIDs(currentExercise.getAlternateExerciseIDArray()).size(); i++) {
            if (view.getTag().equals("exercise_tab_" + i)) {
                updateActiveTabTextColor(view);

                if (i == 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    videoPath = null;
                    if (!AppConstant.IsAppInMuteMode) {
                        setVolume(100);
                        isVideoFirstLoopCompleted = false;
                    }

                    ImageView noVideoText = root.findViewById(R.id.no_video_message_text);
                    if (noVideoText.getVisibility() == View.VISIBLE) {
                        noVideoText.setVisibility(View.GONE);
                        root.findViewById(R.id.video_region).setVisibility(View.VISIBLE);
                        root.findViewById(R.id.video_option_panel).setVisibility(View.VISIBLE);
                    }


                    ArrayList<String> tempCircuitIdList = new ArrayList<>(Arrays.asList(circuitID));

                    presenter.getCircuitDetails(tempCircuitIdList);

                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    videoPath = null;

                    if (!AppConstant.IsAppInMuteMode) {
                        setVolume(100);
                        isVideoFirstLoopCompleted = false;
                    }

                    ImageView noVideoText = root.findViewById(R.id.no_video_message_text);
                    if (noVideoText.getVisibility() == View.VISIBLE) {
                        noVideoText.setVisibility(View.GONE);
                        root.findViewById(R.id.video_region).setVisibility(View.VISIBLE);
                        root.findViewById(R.id.video_option_panel).setVisibility(View.VISIBLE);
                    }

                    if (currentExercise.getAlternateExerciseIDArray() != null) {

                        if (!currentExercise.getAlternateExerciseIDArray().equals("")) {
                            // Alternates are looked up by the current suggested exercise's ID and
                            // the zero-based alternate index.
                            presenter.getAlternateExercises(AppConstant.ExerciseIDs.get(AppConstant.CURRENT_EXERCISE - 1), i - 1);
                        } else {
                            MessageHelper.show(root, getActivity(), "No alternative found for this exercise!");
                        }
                    }
                }
            } else {
                updateInactiveTabTextColor("exercise_tab_" + i);
            }
        }
    }


    /**
     * Finds the tab with the given tag among the row's children and greys its text; a tag that
     * matches no tab changes nothing.
     */
    private void updateInactiveTabTextColor(String exerciseTabTag) {

        for (int i = 0; i < (exerciseLayoutTab.getChildCount()); i++) {
            if (exerciseLayoutTab.getChildAt(i) instanceof RelativeLayout && exerciseLayoutTab.getChildAt(i).getTag().equals(exerciseTabTag)) {
                for (int j = 0; j < ((RelativeLayout) exerciseLayoutTab.getChildAt(i)).getChildCount(); j++) {
                    if (((RelativeLayout) exerciseLayoutTab.getChildAt(i)).getChildAt(j) instanceof TextViewOswaldRegular) {
                        ((TextViewOswaldRegular) ((RelativeLayout) exerciseLayoutTab.getChildAt(i)).getChildAt(j)).setTextColor(getResources().getColor(R.color.fieldBorder));
                    }
                }
            }
        }
    }

    /**
     * Turns every text view inside the tapped tab black. The view must be a RelativeLayout, as the
     * tabs built by createDynamicExerciseTabs are.
     */
    private void updateActiveTabTextColor(View view) {
        RelativeLayout relativeLayout = (RelativeLayout) view;
        for (int i = 0; i < (relativeLayout.getChildCount()); i++) {
            if (relativeLayout.getChildAt(i) instanceof TextViewOswaldRegular) {
                ((TextViewOswaldRegular) relativeLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else {
                if (file.getName().endsWith(".mp4")) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    @Override
    public void onCoachmarkVisibilityGone() {
        // Detaching and re-attaching the fragment destroys and rebuilds its view, so onDestroyView
        // and onCreateView run again.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();

    }

    /**
     * Times in milliseconds, used by onMoveToOverviewSelected to log how long the workout ran.
     */
    long startTime, endTime, seconds;
    long totalDifference;

    @Override
    public void onChallengeTimerTick(long millisUntilFinished) {
        // Shows the remaining challenge time as mm : ss with zero-padded parts. For example,
        // 605000 ms gives 10 minutes and 5 seconds, shown as 10 : 05, and 9000 ms is shown as 00 :
        // 09.
        String minuteText = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
        String secondText = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
        if (Integer.parseInt(minuteText) > 0 && Integer.parseInt(minuteText) < 10 && Integer.parseInt(secondText) > 0 && Integer.parseInt(secondText) < 10) {
            challengeCircuitTimeElapsed.setText("0" + minuteText + " : " + "0" + secondText);
        } else if (Integer.parseInt(minuteText) > 0 && Integer.parseInt(minuteText) < 10 && Integer.parseInt(secondText) == 0) {
            challengeCircuitTimeElapsed.setText("0" + minuteText + " : " + "00");
        } else if (Integer.parseInt(minuteText) > 0 && Integer.parseInt(minuteText) < 10 && Integer.parseInt(secondText) >= 10) {
            challengeCircuitTimeElapsed.setText("0" + minuteText + " : " + secondText);
        } else if (Integer.parseInt(minuteText) == 0 && Integer.parseInt(secondText) > 0 && Integer.parseInt(secondText) < 10) {
            challengeCircuitTimeElapsed.setText("00" + " : " + "0" + secondText);
        } else if (Integer.parseInt(minuteText) == 0 && Integer.parseInt(secondText) == 0) {
            challengeCircuitTimeElapsed.setText("00" + " : " + "00");
        } else if (Integer.parseInt(minuteText) == 0 && Integer.parseInt(secondText) >= 10) {
            challengeCircuitTimeElapsed.setText("00" + " : " + secondText);
        } else if (Integer.parseInt(minuteText) >= 10 && Integer.parseInt(secondText) > 0 && Integer.parseInt(secondText) < 10) {
            challengeCircuitTimeElapsed.setText(minuteText + " : " + "0" + secondText);
        } else if (Integer.parseInt(minuteText) >= 10 && Integer.parseInt(secondText) == 0) {
            challengeCircuitTimeElapsed.setText(minuteText + " : " + "00");
        } else if (Integer.parseInt(minuteText) >= 10 && Integer.parseInt(secondText) >= 10) {
            challengeCircuitTimeElapsed.setText(minuteText + " : " + secondText);
        }


    }

    @Override
    public void onChallengeTimerFinish() {
        // When the challenge time runs out, the circuit ends whatever exercise is showing. With
        // circuits left, the counters move to the next circuit and the rest screen opens in
        // circuit-completed mode. On the last circuit the counters and lists are cleared, the
        // workout is stored as status 3 with the current date, and the same rest screen opens.
        challengeCircuitTimeElapsed.setText("00" + ":" + "00");
        if (AppConstant.CURRENT_CIRCUIT < Integer.parseInt(totalCircuitCount)) {
            if (currentCircuitName.toLowerCase().contains("challenge")) {
                ((WorkoutActivity) getActivity()).deInitializeTimer();
                ((WorkoutActivity) getActivity()).deInitializeTimer();

            }

            AppConstant.CURRENT_SET = 1;
            AppConstant.CURRENT_EXERCISE = 1;
            AppConstant.CURRENT_CIRCUIT = AppConstant.CURRENT_CIRCUIT + 1;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("workout_day_id", workoutDayID);
                bundle.putString("workout_id", workoutID);
                bundle.putString("circuite_name", currentCircuitName);
                bundle.putString("restTime", exerciseRestTime);
                bundle.putBoolean("isFromRest", false);
                bundle.putInt("nextScreenFlag", FLAG_CIRCUIT_COMPLETED_FRAGMENT);
                final RestTimeFragment restTimeFragment = new RestTimeFragment();
                restTimeFragment.setArguments(bundle);
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (Integer.parseInt(totalCircuitCount) <= AppConstant.CURRENT_CIRCUIT) {
            if (currentCircuitName.toLowerCase().contains("challenge")) {
                WorkoutActivity.deInitializeTimer();
            }
            try {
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
                bundle.putString("circuite_name", currentCircuitName);
                bundle.putString("restTime", exerciseRestTime);
                bundle.putBoolean("isFromRest", false);
                bundle.putInt("nextScreenFlag", FLAG_CIRCUIT_COMPLETED_FRAGMENT);
                final RestTimeFragment restTimeFragment = new RestTimeFragment();
                restTimeFragment.setArguments(bundle);
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restTimeFragment, "rest");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private void speakOut(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onInit(int status) {
        // Sets US English once the engine is ready. Missing language data, an unsupported language
        // and a failed start are only logged.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * Handles taps on the challenge timer label. The first single tap starts the timer with the
     * current circuit's time in seconds times 1000. Later single taps pause or resume it, and a
     * double tap restarts it.
     */
    private class ChallengeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.e("onChallengeSingleTap: ", e.toString());
            if (!WorkoutActivity.isChallengeTimerEnabled) {
                ((WorkoutActivity) getActivity()).initializeChallengeTimer(Long.valueOf(AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getTime()) * 1000);
                WorkoutActivity.startChallengeTimer();
                WorkoutActivity.isChallengeTimerEnabled = true;
            } else {
                if (WorkoutActivity.isChallengeTimerPaused) {
                    WorkoutActivity.resumeTimer();
                } else {
                    WorkoutActivity.pauseTimer();
                }
            }

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.e("onChallengeDoubleTap: ", e.toString());
            WorkoutActivity.restartChallengeTimer();
            return true;
        }
    }

    @Override
    public void isVideoPause() {
        // Toggles the shared video between playing and paused; the count-down and the play icon
        // are left as they are.
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

}
