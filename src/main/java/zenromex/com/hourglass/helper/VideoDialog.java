/*
 * The constructor only stores its arguments; the views exist from onCreate on, which wires the
 * prepare, error and close handlers, points the video view at videoPath and starts it. onStop then
 * releases the player, and the videoView field links the two steps, so onStop depends on onCreate
 * having run. Looping and muting are reapplied each time the player is prepared.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.MutedVideoView;

/**
 * Plays one exercise video in a dialog, looped and muted when the app is in mute mode; a video
 * that cannot be played closes the dialog and is handed back through VideoDialogInteractor.
 */
public class VideoDialog extends Dialog {
    private String videoPath;
    private VideoDialogInteractor mInteractor;
    private boolean isMute;
    private String title;
    private MutedVideoView videoView;

    public VideoDialog(@NonNull Context context, String videoPath, VideoDialogInteractor interactor, boolean isMute, String title) {
        super(context);
        this.videoPath = videoPath;
        this.mInteractor = interactor;
        this.isMute = isMute;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android refuses a window feature requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video);

        ((TextView) findViewById(R.id.video_dialog_title)).setText(title);
        videoView = findViewById(R.id.video_dialog_view);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                if (isMute) {
                    // Zero for both the left and the right channel; when not muted, the player
                    // keeps its own volume.
                    mp.setVolume(0, 0);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                dismiss();
                mInteractor.onFailedToPlayVideo(videoPath);
                // Returning true marks the error as handled, so VideoView shows no error alert of
                // its own and no completion callback follows.
                return true;
            }
        });
        findViewById(R.id.video_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both listeners are attached above before the path is set, so the prepare or error that
        // follows is caught.
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    protected void onStop() {
        videoView.stopPlayback();
        super.onStop();
    }
}
