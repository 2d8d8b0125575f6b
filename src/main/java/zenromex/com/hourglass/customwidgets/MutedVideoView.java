package zenromex.com.hourglass.customwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that does not take the audio focus, so it never pauses music that is playing.
 */
public class MutedVideoView extends VideoView {

    public MutedVideoView(Context context) {
        super(context);
        // Set in both constructors, so views inflated from layouts are muted too.
        // setAudioFocusRequest exists from API 26 on.
        setAudioFocusRequest(android.media.AudioManager.AUDIOFOCUS_NONE);
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAudioFocusRequest(android.media.AudioManager.AUDIOFOCUS_NONE);
    }
}
