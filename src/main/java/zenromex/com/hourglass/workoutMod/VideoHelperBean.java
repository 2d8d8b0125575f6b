/*
 * Read-only holder that bundles what is needed to play one exercise video: URL, thumbnail, the
 * view holder it plays in, a timer flag, a time value and the exercise position. All fields are
 * set once in the constructor and only read through getters.
 */
package zenromex.com.hourglass.workoutMod;

import zenromex.com.hourglass.activity.Workout_Activity;

public class VideoHelperBean {

    private String videoUrl;
    private String videothumbnail;
    /**
     * Keeps a direct reference to the view holder, so this bean should not outlive that view.
     */
    private Workout_Activity.VideoViewHolder holder;
    private boolean isTimer;
    private long longTimeINSec;
    private int videoExercisePosition;

    /**
     * The thumbnail comes last in the parameter list, after the position, unlike the field order.
     */
    public VideoHelperBean(String videoUrl, Workout_Activity.VideoViewHolder holder, boolean isTimer, long longTimeINSec, int videoExercisePosition, String videothumbnail) {
        this.videoUrl = videoUrl;
        this.holder = holder;
        this.isTimer = isTimer;
        this.longTimeINSec = longTimeINSec;
        this.videoExercisePosition = videoExercisePosition;
        this.videothumbnail = videothumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbNail(){
        return videothumbnail;
    }
    public Workout_Activity.VideoViewHolder getHolder() {
        return holder;
    }

    public boolean isTimer() {
        return isTimer;
    }

    public long getLongTimeINSec() {
        return longTimeINSec;
    }

    public int getVideoExercisePosition() {
        return videoExercisePosition;
    }
}
