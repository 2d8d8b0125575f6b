/*
 * Declares the state for a circuit-based workout player: circuit and exercise lists, positions
 * within them, set counters, timer values, media players and video views, along with movement
 * codes. The only behavior shown is onCreate, which inflates activity_workout_ and sets up nothing
 * else. Every field therefore keeps its initial value within this class.
 */
package zenromex.com.hourglass.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.MutedVideoView;
import zenromex.com.hourglass.helper.CustomProgressDialog;
import zenromex.com.hourglass.pojo.viewcalenderpojo.workoutdays;
import zenromex.com.hourglass.workoutMod.MyPagerAdapter;
import zenromex.com.hourglass.workoutMod.VideoHelperBean;

public class Workout_Activity extends AppCompatActivity {


    public class VideoViewHolder {
    }
    /**
     * Taken from the simple name of WorkoutActivity, a different class from this one.
     */
    public static final String TAG = WorkoutActivity.class.getSimpleName();
    private static final int SAVE_PROFILE = 233422; //identifier used when saving user's profile
    private boolean isVideoPause = false;
    private MyPagerAdapter mVideoAdapter;
    /**
     * Final per-instance codes; the two circuit codes, 11 and 12, sit apart from the 0 to 4
     * movement range.
     */
    private final int initMovement = 0, backWordMovement = 1, nextMovement = 2, finishMovement = 3, repeatMovement = 4,
                      CIRCUIT_REST = 11, CIRCUIT_Complete = 12;
    private String NextCircuitNAme = "";
    private String CIRCUITNAME = "";
    private int selectedCircuitPosition = 0;
    /**
     * Set counters start at 1, while circuit and exercise positions start at 0.
     */
    private int selectedCircuitTotalSets = 1;
    private int selectedCircuitCounterSets = 1;
    private int selectedExercisePosition = 0;
    private int selectedExerciseLastPosition = 0;
    private String currentVideoExercisePath = "";
    private ArrayList<workoutdays.Workout.Children> circuitList = new ArrayList<>();
    private ArrayList<workoutdays.Workout.Children.WorkoutChild> workoutsList = new ArrayList<>();
    private ArrayList<workoutdays.Workout.Children.WorkoutChild> videoExerciseList = new ArrayList<>();

    public static boolean isSkipped = false;
    String PlanName;
    CustomProgressDialog alertDialog;
    /**
     * Static, so shared by every instance of the activity rather than reset per screen; like
     * mainholder and mVideoViewList, these have no initializer here.
     */
    static List<MediaPlayer> mediaPlayerList;
    static Map<Integer, Boolean> mIsPlaying;
    static Map<Integer, Integer> mCurrentPositions;
    private int exercisePosition;
    private ArrayList<ViewGroup> mViewList = new ArrayList<ViewGroup>();
    private ArrayList<VideoHelperBean> mVideoHelperBeanList = new ArrayList<>();

    //timer objects
    long endTime;
    long startTime;
    private long longTimeINSec;
    long seconds;
    long totalDifference;
    MediaPlayer mp;
    String setString;
    private long remainingTime = 0;
    private int progressCounter = 0;
    private boolean isSampleWorkout = false; //identify whether or not this is a sample workout
    private boolean isExerciseLibWorkout = false; //identify whether or not this is an exercise lib workout
    /**
     * Holds EventBus's default instance, fetched when the activity object is constructed.
     */
    EventBus bus = EventBus.getDefault();
    /**
     * The exercise counter starts at 1 and the total at 0.
     */
    int TotalExc = 0, currExc = 1;
    private boolean isTimerVisible = false;
    private String mainVideoURl = "";
    int videoExercisePos = 0;
    private static VideoViewHolder mainholder;


    CountDownTimer countDownTimer;
    static List<MutedVideoView> mVideoViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_);
    }
}
