/*
 * Shows a tips screen that plays one of two clips in a VideoView: a clip bundled as a raw
 * resource, or a remote clip streamed through a caching HTTP proxy. The isOverView flag picks the
 * clip, the two thumbnails flip it through playOverView and playInto (both call switchVideo), and
 * onResume reloads whichever clip the flag names. The first pass of a clip plays with sound; the
 * completion listener then sets isVideoFirstLoopCompleted, mutes and restarts, and the info
 * listener reads that flag each time it fires to choose the volume. setVolume can only reach the
 * MediaPlayer after the info listener has captured it. Fullscreen and portrait modes swap the
 * window flags, the orientation lock and the layout params of the video container.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.MessageHelper;

public class HourglassBasicsFragment extends Fragment implements CacheListener, View.OnClickListener {

    /**
     * Holds the single instance that newInstance hands out, so every call after the first returns
     * the same fragment object with its fields as last left.
     */
    private static HourglassBasicsFragment hourglassBasicsFragment;
    private VideoView videoView;
    private LinearLayout progressBarRegion;
    /**
     * False while a clip's first pass plays. The completion listener sets it, and the info
     * listener then picks muted volume instead of full. It is reset in onCreateView and
     * switchVideo so a newly chosen clip starts with sound.
     */
    private boolean isVideoFirstLoopCompleted = false;
    private RelativeLayout videoThumb2Layout;
    private RelativeLayout videoThumb1Layout;
    private TextView overviewText;
    private TextView introText;
    private String secondVideoUrl = "http://media.example/tips/TWLAPPUserGuilde.mp4";
    private final VideoProgressUpdater updater = new VideoProgressUpdater();
    /**
     * Captured from the container's size just before fullscreen, and reused by
     * restoreToPortraitView as the portrait height.
     */
    private int VIDEO_PORTRAIT_HEIGHT;
    private int VIDEO_PORTRAIT_WIDTH;
    private View root;
    private boolean isOverView = false;
    /**
     * Set by the info listener on its first callback. Until then setVolume has no player, and its
     * NullPointerException is caught and logged.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Lazy singleton: the first call creates the fragment, and later calls return that same
     * object.
     */
    public static HourglassBasicsFragment newInstance() {
        if (hourglassBasicsFragment == null) {
            hourglassBasicsFragment = new HourglassBasicsFragment();
        }
        return hourglassBasicsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_hourglass_basics, container, false);
        // An empty click listener makes the root clickable, so taps on blank areas are consumed
        // here rather than reaching views beneath the fragment.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        isVideoFirstLoopCompleted = false;
        videoView = (VideoView) root.findViewById(R.id.twl_basic_video_view);
        progressBarRegion = (LinearLayout) root.findViewById(R.id.progress_bar_region);
        videoThumb1Layout = (RelativeLayout) root.findViewById(R.id.thumb1_layout);
        videoThumb2Layout = (RelativeLayout) root.findViewById(R.id.thumb2_layout);
        overviewText = (TextView) root.findViewById(R.id.overview_text);
        introText = (TextView) root.findViewById(R.id.intro_text);

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MessageHelper.show(root,getActivity(), "Unable to play video.");
                // Returning true marks the error handled, so VideoView shows no default error
                // dialog and does not call the completion listener for it.
                return true;
            }
        });

        root.findViewById(R.id.video_operation_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play icon's visibility doubles as the paused state. Hidden means playing, so
                // a tap pauses and shows it; visible means paused, so a tap starts and hides it.
                // Each branch acts only if the player agrees with that state.
                if (root.findViewById(R.id.play_icon).getVisibility() == View.GONE) {
                    if (videoView.isPlaying()) {
                        root.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
                        videoView.pause();
                    }
                } else if (root.findViewById(R.id.play_icon).getVisibility() == View.VISIBLE) {

                    if (!videoView.isPlaying()) {
                        root.findViewById(R.id.play_icon).setVisibility(View.GONE);
                        videoView.start();
                    }
                }
            }
        });


        root.findViewById(R.id.volume_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Muting and swapping the icons happen together, so the visible icon always offers
                // the opposite action.
                setVolume(0);
                root.findViewById(R.id.volume_icon).setVisibility(View.GONE);
                root.findViewById(R.id.mute_icon).setVisibility(View.VISIBLE);
            }
        });


        root.findViewById(R.id.mute_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVolume(100);
                root.findViewById(R.id.volume_icon).setVisibility(View.VISIBLE);
                root.findViewById(R.id.mute_icon).setVisibility(View.GONE);
            }
        });

        root.findViewById(R.id.fullscreen_mode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared expanded flag, then switches the window, orientation and layout
                // to fullscreen; the exit button clears the flag and reverses the layout.
                AppConstant.isVideoExpanded = true;
                changeVideoViewToFullScreen();
            }
        });

        root.findViewById(R.id.exit_fullscreen_mode_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.isVideoExpanded = false;
                restoreToPortraitView();
            }
        });


        ((TextView)root.findViewById(R.id.basic_video_header)).setText("Welcome to The TWL App");
        // INVISIBLE rather than GONE keeps the time label's space, so the header layout does not
        // shift.
        root.findViewById(R.id.basic_time_covered).setVisibility(View.INVISIBLE);
        ((TextView)root.findViewById(R.id.basic_video_description)).setText("Get started on the Train With Marisol program!");

        //video loading state change listener
        videoView.setOnInfoListener(onInfoToPlayStateListener);

        // Both thumbnails route to this fragment's onClick, which picks the clip by view id.
        videoThumb1Layout.setOnClickListener(this);
        videoThumb2Layout.setOnClickListener(this);

        // The bundled clip is the starting one; onResume reads this flag to choose what to load.
        isOverView = true;
        AppMethods.TWLTIPS("Y","TWL App Intro");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        //update toolbar header
        ((LoggedInActivity) getActivity()).setToolbarHeader("TWL TIPS");
        ((LoggedInActivity) getActivity()).hideDeleteBtn();

        // Stops any earlier playback before the current clip is loaded again. Every resume
        // therefore restarts whichever clip was showing.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
            videoView.suspend();
        }

        if (isOverView) {
            // The bundled clip is played from an android.resource URI built from the package name
            // and the raw resource id, with no proxy involved.
            String videoUrl = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.mp;
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        } else {
            // The remote clip goes through startVideo and the caching proxy instead.
            startVideo(secondVideoUrl);
        }

        // On each completion the clip restarts muted, so it loops silently after the first pass;
        // startVideo installs the same listener for the remote clip.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isVideoFirstLoopCompleted = true;
                setVolume(0);
                root.findViewById(R.id.volume_icon).setVisibility(View.GONE);
                root.findViewById(R.id.mute_icon).setVisibility(View.VISIBLE);
                videoView.start();
            }
        });

        // Playback was just started above, so the play icon is hidden to match the state the tap
        // handler reads.
        root.findViewById(R.id.play_icon).setVisibility(View.GONE);
        progressBarRegion.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and releases the player, then returns the activity to portrait, non-fullscreen
        // mode so leaving during fullscreen does not leave the host in landscape without its
        // action bar.
        videoView.stopPlayback();
        videoView.suspend();
        restoreToPortraitView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Plays a remote clip through the app's HttpProxyCacheServer. A NullPointerException anywhere
     * in the body is caught and logged rather than thrown.
     */
    private void startVideo(String videoToBeStarted) {

        try {
            String urlToBeplayed = videoToBeStarted;
            Log.e("VIDEO PATH :", urlToBeplayed);
            if (!urlToBeplayed.contains("http://") && !urlToBeplayed.contains("https://")) {

                urlToBeplayed = "http://" + urlToBeplayed;

                Log.e("VIDEO PATH MODIFIED :", urlToBeplayed);

            }


            // Only an idle player is given the new path. If something is playing, the else branch
            // pauses it and calls this method again, and that second call takes this branch
            // because the player is no longer playing.
            if (!videoView.isPlaying()) {
                //get proxy
                HttpProxyCacheServer proxy = ApplicationHandler.getProxy(getActivity());

                //proxy and caching
                proxy.registerCacheListener(HourglassBasicsFragment.this, urlToBeplayed);

                //get proxy url
                String proxyUrl = proxy.getProxyUrl(urlToBeplayed);
                // The player reads from the local proxy URL while the proxy fetches the remote
                // clip. Registering this fragment first means onCacheAvailable receives the
                // download progress for this URL.
                Log.d("VIDEO", "Use proxy url " + proxyUrl + " instead of original url " + urlToBeplayed);

                //set video url
                videoView.setVideoPath(proxyUrl);

                //start video for playback
                videoView.start();

                // Same looping rule as in onResume: the flag is set, volume drops to zero, the
                // mute icon shows and playback restarts.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isVideoFirstLoopCompleted = true;
                        setVolume(0);
                        root.findViewById(R.id.volume_icon).setVisibility(View.GONE);
                        root.findViewById(R.id.mute_icon).setVisibility(View.VISIBLE);
                        videoView.start();
                    }
                });

                root.findViewById(R.id.play_icon).setVisibility(View.GONE);
            } else {
                videoView.pause();
                startVideo(urlToBeplayed);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for each info event from the player, including buffering and render start, and
     * reapplies the volume rule every time.
     */
    final MediaPlayer.OnInfoListener onInfoToPlayStateListener = new MediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Keeps the player from the callback so setVolume can change its volume later.
            mediaPlayer = mp;
            // Scale-to-fit stretches the frame to the view's bounds.
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            // On the first pass the volume is full and the volume icon shows; after a completed
            // pass the volume is muted and the mute icon shows.
            if (!isVideoFirstLoopCompleted) {
                setVolume(100);
                root.findViewById(R.id.mute_icon).setVisibility(View.GONE);
                root.findViewById(R.id.volume_icon).setVisibility(View.VISIBLE);
            } else {
                setVolume(0);
                root.findViewById(R.id.mute_icon).setVisibility(View.VISIBLE);
                root.findViewById(R.id.volume_icon).setVisibility(View.GONE);
            }
            // The sound and fullscreen controls are enabled only once the player has reported an
            // info event.
            root.findViewById(R.id.mute_icon).setEnabled(true);
            root.findViewById(R.id.volume_icon).setEnabled(true);
            root.findViewById(R.id.fullscreen_mode_btn).setEnabled(true);

            // Returning true for render and buffering events marks them handled, and any code not
            // listed falls through to false.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    root.findViewById(R.id.video_region).setEnabled(true);
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    return true;
                // Code -110 shows a connection message and still returns false.
                case -110:
                    MessageHelper.show(root, getActivity(), "Unable to render video. Please check your internet connection.");
                    return false;
            }
            return false;
        }
    };

    /**
     * Undoes changeVideoViewToFullScreen: it shows the details list and action bar, clears
     * fullscreen, locks portrait, and sets the container back to full width with the saved height.
     */
    private void restoreToPortraitView() {
        root.findViewById(R.id.scroll_view_twl_basic_details).setVisibility(View.VISIBLE);
        ((LoggedInActivity) getActivity()).showActionBar();
        //Fullscreen mode flags
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //video view params
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                VIDEO_PORTRAIT_HEIGHT
        );
        lp.setMargins(0, 0, 0, 0);
        root.findViewById(R.id.parent_twl_basic_video_layout).setLayoutParams(lp);
        root.findViewById(R.id.exit_fullscreen_mode_btn).setVisibility(View.GONE);
        root.findViewById(R.id.fullscreen_mode_btn).setVisibility(View.VISIBLE);
    }

    private void changeVideoViewToFullScreen() {
        root.findViewById(R.id.scroll_view_twl_basic_details).setVisibility(View.GONE);
        ((LoggedInActivity) getActivity()).hideActionBar();
        // The size is read before the orientation and layout change, so these are the portrait
        // dimensions that restoreToPortraitView later uses.
        VIDEO_PORTRAIT_WIDTH = root.findViewById(R.id.parent_twl_basic_video_layout).getWidth();
        VIDEO_PORTRAIT_HEIGHT = root.findViewById(R.id.parent_twl_basic_video_layout).getHeight();
        // Actual fullscreen mode flags
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Locks landscape instead of following the sensor; restoreToPortraitView locks portrait
        // again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //all video view params
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        lp.setMargins(0, 0, 0, 0);
        root.findViewById(R.id.parent_twl_basic_video_layout).setPadding(0, 0, 0, 0);
        // Padding is cleared as well as margins, so the video fills the whole screen.
        root.findViewById(R.id.parent_twl_basic_video_layout).setLayoutParams(lp);
        root.findViewById(R.id.exit_fullscreen_mode_btn).setVisibility(View.VISIBLE);
        root.findViewById(R.id.fullscreen_mode_btn).setVisibility(View.GONE);
    }

    //cache listener method
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // Only exactly 100 percent counts as fully cached; for example, 99 gives false.
        boolean isFullyCached = percentsAvailable == 100;
        setCachedState(isFullyCached);
        Log.d("VIDEO", String.format("onCacheAvailable. percents: %d, file: %s, url: %s", percentsAvailable, cacheFile, url));
    }

    private void setCachedState(boolean isFullyCached) {
    }

    private void updateVideoProgress() {
        // Percent of the clip played: a 30000 ms position in a 120000 ms clip gives 30000 * 100 /
        // 120000 = 25. The multiply comes first so that integer division does not round a fraction
        // down to 0.
        int videoProgress = videoView.getCurrentPosition() * 100 / videoView.getDuration();
    }

    /**
     * Polls every 500 ms. start queues message 0, each handled message schedules another, and stop
     * removes queued ones to end the loop. The Handler is bound to the Looper of the thread that
     * builds the fragment.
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
    public void onClick(View v) {
        // Picks the clip by the tapped view's id. The AppMethods.TWLTIPS event fires even when the
        // tapped clip is already showing, because playOverView and playInto only switch when the
        // clip changes.
        switch (v.getId()) {
            case R.id.thumb1_layout:
                playOverView();
                AppMethods.TWLTIPS("Y","TWL App Intro");
                break;
            case R.id.thumb2_layout:
                AppMethods.TWLTIPS("Y","TWL App  OverView");
                playInto();
                break;
            // Any other view id falls back to the bundled clip.
            default:
                playOverView();
                break;
        }
    }


    /**
     * Takes 0 to 100 and maps it through the logarithmic curve. For 50, the ratio is 50, so 1 - ln
     * 50 / ln 100 ≈ 1 - 0.85 = 0.15 on both channels. Errors from a player in a bad state, or one
     * not yet captured, are caught and logged.
     */
    private void setVolume(int vi) {
        try {
            int volumeRatio = 100 - vi;
            // logarithmic volume curve: 100 -> full, 0 -> silent
            float log1 = (float) (volumeRatio > 0 ? Math.log(volumeRatio) : 0);
            float log2 = (float) (Math.log(100));
            mediaPlayer.setVolume((float) (1.0 - (log1 / log2)), (float) (1.0 - (log1 / log2)));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the first-pass flag so the new clip starts with sound, then loads either the bundled
     * resource or the remote clip.
     */
    private void switchVideo(boolean isOverview) {
        isVideoFirstLoopCompleted = false;
        if (isOverview) {
            String videoUrl = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.mp;
            videoView.setVideoURI(Uri.parse(videoUrl));
        } else {
            startVideo(secondVideoUrl);
        }
    }


    /**
     * Only logs when the bundled clip is already selected. Otherwise it updates the header texts,
     * loads the clip and records the flag.
     */
    private void playOverView() {
        if (!isOverView) {
            ((TextView)root.findViewById(R.id.basic_video_header)).setText("Welcome to The TWL App");
            ((TextView)root.findViewById(R.id.basic_video_description)).setText("Get started on the Train With Marisol program!");
            switchVideo(true);
            isOverView = true;
        }
        Log.e(getClass().getSimpleName(), "playOverView: ");
    }

    /**
     * Mirrors playOverView for the remote clip and clears the description text.
     */
    private void playInto() {

        if (isOverView) {
            ((TextView)root.findViewById(R.id.basic_video_header)).setText("TWL App Overview");
            ((TextView)root.findViewById(R.id.basic_video_description)).setText("");
            switchVideo(false);
            isOverView = false;
        }

        Log.e(getClass().getSimpleName(), "playInto: ");

    }

}
