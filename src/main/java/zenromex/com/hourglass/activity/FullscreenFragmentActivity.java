/*
 * Plays one video full screen through a local HTTP caching proxy. It loops the video muted after
 * each completion, offers mute and unmute buttons and pauses or resumes on a tap of the root
 * layout. It can also run a countdown. Launch extras choose the orientation, the countdown length,
 * the video address and a start offset. The activity returns the playback position and timer state
 * as result extras in two cases: on back or the exit button, with RESULT_OK, and when the
 * countdown ends, with result code 100. The info listener captures the MediaPlayer that setVolume
 * needs, and mute state is shared through the static AppConstant.IsAppInMuteMode flag.
 */
package zenromex.com.hourglass.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.MessageHelper;

public class FullscreenFragmentActivity extends FragmentActivity implements CacheListener {
    /**
     * Reschedules itself every 500 ms while the activity is between onResume and onPause.
     */
    private final VideoProgressUpdater updater = new VideoProgressUpdater();
    private VideoView exerciseVideo;
    private ImageView volumeBtn, muteBtn, exitFullscreenModeBtn;
    private String videoPath;
    private MediaPlayer mediaPlayer;
    private LinearLayout progressBarRegion;
    /**
     * Milliseconds left on the countdown, or -1 when no timer was passed in; each tick overwrites
     * it so onBackPressed can report the current remainder.
     */
    private int countDownTime;
    private CountDownTimer countDownTimer;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_video);
        // The activity needs launch extras: Intent.getExtras returns null when there are none, and
        // every later bundle access would then throw.
        bundle = getIntent().getExtras();
        if (bundle.getBoolean("isPortrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        //check if timer present
        if (bundle.getBoolean("isTimerExists")) {
            countDownTime = bundle.getInt("timerRemainingTime");
            // The timer starts before the views are bound, but its callbacks arrive later on the
            // main looper, after onCreate has assigned exerciseVideo.
            setCountDownTimer().start();
        } else {
            countDownTime = -1;
        }
        exerciseVideo = (VideoView) findViewById(R.id.video_area);
        volumeBtn = (ImageView) findViewById(R.id.volume_icon);
        muteBtn = (ImageView) findViewById(R.id.mute_icon);
        exitFullscreenModeBtn = (ImageView) findViewById(R.id.exit_fullscreen_btn);
        progressBarRegion = (LinearLayout) findViewById(R.id.progress_bar_region);
        exerciseVideo.setOnInfoListener(onInfoToPlayStateListener);
        volumeBtn.setEnabled(false);
        muteBtn.setEnabled(false);
        videoPath = bundle.getString("videoPath").replaceAll(" ", "%20");
        if (!videoPath.contains("http://") && !videoPath.contains("https://")) {
            videoPath = "http://" + videoPath;
        }
        exerciseVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Every replay after the first pass is silent, but the shared mute flag is left
                // unchanged.
                setVolume(0);
                volumeBtn.setVisibility(View.GONE);
                muteBtn.setVisibility(View.VISIBLE);
                exerciseVideo.start();
            }
        });
        muteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muteBtn.setVisibility(View.GONE);
                volumeBtn.setVisibility(View.VISIBLE);
                setVolume(100);
                AppConstant.IsAppInMuteMode = false;
            }
        });
        volumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muteBtn.setVisibility(View.VISIBLE);
                volumeBtn.setVisibility(View.GONE);
                setVolume(0);
                AppConstant.IsAppInMuteMode = true;
            }
        });
        exitFullscreenModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play icon doubles as the paused marker: gone means playing, so a tap pauses;
                // visible means paused, so a tap resumes.
                if (findViewById(R.id.play_icon).getVisibility() == View.GONE) {
                    if (exerciseVideo.isPlaying()) {
                        findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                        exerciseVideo.pause();
                    }
                } else if (findViewById(R.id.play_icon).getVisibility() == View.VISIBLE) {
                    if (!exerciseVideo.isPlaying()) {
                        findViewById(R.id.play_icon).setVisibility(View.GONE);
                        exerciseVideo.start();
                    }
                }
            }
        });
        // Both calls must follow the path normalisation above, because the proxy looks up the
        // cache by that exact string.
        checkCachedState();
        startVideo();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        Bundle b = new Bundle();
        // Returns the playback position so the caller can resume from the same point.
        b.putInt("videoCurrentProgressTime", exerciseVideo.getCurrentPosition());
        // The returned timer extras mirror the launch extras, so a caller that passed no timer
        // gets -1 back.
        if (!bundle.getBoolean("isTimerExists")) {
            b.putBoolean("isTimerExists", false);
            b.putBoolean("isTimerCompleted", false);
            b.putInt("timerRemainingTime", -1);
        } else {
            b.putBoolean("isTimerExists", true);
            b.putBoolean("isTimerCompleted", false);
            b.putInt("timerRemainingTime", countDownTime);
        }
        returnIntent.putExtras(b);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

        // Runs for every info event, not only the first: it reapplies the volume from the shared
        // flag each time, then forces mute when the caller says the first loop already finished.
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            mediaPlayer = mp;
            if (AppConstant.IsAppInMuteMode) {
                setVolume(0);
                muteBtn.setVisibility(View.VISIBLE);
                volumeBtn.setVisibility(View.GONE);
            } else {
                setVolume(100);
                muteBtn.setVisibility(View.GONE);
                volumeBtn.setVisibility(View.VISIBLE);
            }
            if (bundle.containsKey("videoFirstLoopCompleted") && bundle.getBoolean("videoFirstLoopCompleted")) {
                setVolume(0);
                muteBtn.setVisibility(View.VISIBLE);
                volumeBtn.setVisibility(View.GONE);
            }
            // Returns true for the buffering and render-start events it handles. For the timeout
            // code it shows a message, leaves one second later through onBackPressed and returns
            // false.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    progressBarRegion.setVisibility(View.VISIBLE);
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    progressBarRegion.setVisibility(View.GONE);
                    return true;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    MessageHelper.show((View) progressBarRegion.getParent(), FullscreenFragmentActivity.this, "Unable to render video. Please check your internet connection.");
                    Handler showProgressHandler = new Handler();
                    showProgressHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    }, 1000);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The buttons become usable only once frames render, by which point
                    // mediaPlayer has been captured, so setVolume reaches a real player.
                    volumeBtn.setEnabled(true);
                    muteBtn.setEnabled(true);
                    progressBarRegion.setVisibility(View.GONE);
                    return true;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Created during field initialisation on the main thread, so its messages run there. Message
     * code 0 is the only one used, which lets stop cancel the pending repeat.
     */
    private class VideoProgressUpdater extends Handler {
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
    public void onPause() {
        super.onPause();
        updater.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        updater.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exerciseVideo.stopPlayback();
        //Don't forget to unregister listener when activity is destroyed
        ApplicationHandler.getProxy(this).unregisterCacheListener(this);
    }

    private void checkCachedState() {
        HttpProxyCacheServer proxy = ApplicationHandler.getProxy(this);
        boolean fullyCached = proxy.isCached(videoPath);
        setCachedState(fullyCached);
    }

    private void setCachedState(boolean cached) {
    }

    private void startVideo() {
        HttpProxyCacheServer proxy = ApplicationHandler.getProxy(this);
        // The listener is registered against the same normalised path used for the cache check.
        // The VideoView then plays the proxy's local address rather than the remote one.
        proxy.registerCacheListener(this, videoPath);
        String proxyUrl = proxy.getProxyUrl(videoPath);
        Log.d("VIDEO", "Use proxy url " + proxyUrl + " instead of original url " + videoPath);
        exerciseVideo.setVideoPath(proxyUrl);
        exerciseVideo.start();
        // The seek is issued after start and skipped for a zero or negative offset.
        if(bundle.containsKey("videoProgressTime")){
            if(bundle.getInt("videoProgressTime") > 0)
                exerciseVideo.seekTo(bundle.getInt("videoProgressTime"));
        }
        findViewById(R.id.play_icon).setVisibility(View.GONE);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // Only 100 percent counts as fully cached.
        setCachedState(percentsAvailable == 100);
        Log.d("VIDEO", String.format("onCacheAvailable. percents: %d, file: %s, url: %s", percentsAvailable, cacheFile, url));
    }

    private void updateVideoProgress() {
        // Integer percentage, for example 30000 ms into a 120000 ms video gives 25.
        int videoProgress = exerciseVideo.getCurrentPosition() * 100 / exerciseVideo.getDuration();
    }

    // Maps a 0-100 volume level onto a logarithmic player volume
    private void setVolume(int volume){

        // A volume of 100 gives numerator 0, the log term is skipped and the result is 1.0. A
        // volume of 0 gives 1 - ln100/ln100 = 0. A volume of 50 gives about 1 - 0.85 = 0.15.
        int numerator = 100 - volume;

        try {
            float volumeSet = (float) (1 - (numerator > 0 ? Math.log(numerator) : 0) / Math.log(100));
            // The player is still null before the first info event, so earlier calls change
            // nothing. A player in the wrong state throws IllegalStateException, which is only
            // logged.
            if(mediaPlayer != null){
                mediaPlayer.setVolume(volumeSet, volumeSet);
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    private CountDownTimer setCountDownTimer(){
        // Ticks every 1000 ms from the remaining time, so a resumed countdown continues from where
        // the caller left it.
        countDownTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTime = (int) millisUntilFinished;
            }

            @Override
            public void onFinish() {
                Intent returnIntent = new Intent();
                Bundle b = new Bundle();
                b.putInt("videoCurrentProgressTime", exerciseVideo.getCurrentPosition());
                b.putBoolean("isTimerExists", true);
                b.putBoolean("isTimerCompleted", true);
                b.putInt("timerRemainingTime", 0);
                returnIntent.putExtras(b);
                // Code 100 differs from RESULT_OK (-1), which lets the caller tell timer expiry
                // apart from a back exit; the extras mark the timer completed with 0 ms left.
                setResult(100, returnIntent);
                finish();
            }
        };

        return countDownTimer;
    }
}
