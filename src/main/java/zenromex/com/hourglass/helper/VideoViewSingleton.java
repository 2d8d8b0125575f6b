package zenromex.com.hourglass.helper;

import android.content.Context;

import zenromex.com.hourglass.customwidgets.MutedVideoView;

/**
 * Holds the one video view that the exercise screens of a workout share, so a video keeps its
 * player from screen to screen; a new activity gets a new view.
 */
public class VideoViewSingleton {

    private static MutedVideoView videoView;

    private VideoViewSingleton() {
    }

    public static MutedVideoView getVideoView(Context context) {
        // A view is tied to the context it was built with; a different context, such as a new
        // activity, gets a fresh view rather than one bound to an old activity.
        if (videoView == null || videoView.getContext() != context) {
            videoView = new MutedVideoView(context);
        }
        return videoView;
    }
}
