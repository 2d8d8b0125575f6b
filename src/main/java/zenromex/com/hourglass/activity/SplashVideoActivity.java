/*
 * Plays the splash video, lets the user mute or restore sound and toggle a landscape full-screen
 * layout, then forwards to the next screen when playback ends or Skip is tapped. onCreate marks
 * the video as shown in shared preferences at once, wires the button listeners, sets the video URI
 * and starts playback from the prepared callback, which also stores the MediaPlayer used by
 * setVolume. Full-screen entry saves the container's height, margins and padding into fields that
 * the exit method restores, so exit relies on entry having run first. Completion uses the same
 * login and database routing as SplashActivity, while Skip always opens LoginActivity.
 */
package zenromex.com.hourglass.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.MutedVideoView;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

public class SplashVideoActivity extends AppCompatActivity {

    /**
     * Geometry of splashVideoViewRoot captured by onVideoExpandedToFullScreen; all of these stay 0
     * until that method runs.
     */
    private int ROOT_VIEW_WIDTH, ROOT_VIEW_HEIGHT;
    private int ROOT_VIEW_MARGIN_TOP, ROOT_VIEW_MARGIN_BOTTOM, ROOT_VIEW_MARGIN_LEFT, ROOT_VIEW_MARGIN_RIGHT;
    private int ROOT_VIEW_PADDING_TOP, ROOT_VIEW_PADDING_BOTTOM, ROOT_VIEW_PADDING_LEFT, ROOT_VIEW_PADDING_RIGHT;
    private ViewGroup root;
    private MutedVideoView splashVideoView;
    /**
     * Null until onPrepared runs, so a setVolume call before then lands in its
     * NullPointerException catch.
     */
    private MediaPlayer mediaPlayer;
    private TextView skipBtn;
    private RelativeLayout splashVideoViewRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_video);

        //video splash skip status initialization
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(SplashVideoActivity.this).setVideoSplashStatus(true);

        root = findViewById(R.id.rootLayout);
        splashVideoView = root.findViewById(R.id.splash_video_view);
        skipBtn = root.findViewById(R.id.skip_btn);
        splashVideoViewRoot = root.findViewById(R.id.splash_video_view_layout);

        // The mute and volume icons swap visibility on each tap so one shows at a time; tapping
        // the mute icon sets player volume 1.0, tapping the volume icon sets 0.0.
        root.findViewById(R.id.splash_video_view_mute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.splash_video_view_mute).setVisibility(View.GONE);
                root.findViewById(R.id.splash_video_view_volume).setVisibility(View.VISIBLE);
                setVolume(100);
            }
        });

        root.findViewById(R.id.splash_video_view_volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.splash_video_view_volume).setVisibility(View.GONE);
                root.findViewById(R.id.splash_video_view_mute).setVisibility(View.VISIBLE);
                setVolume(0);
            }
        });

        // These handlers swap the fullscreen and exit icons, so successive taps alternate between
        // expanding and restoring the layout.
        root.findViewById(R.id.splash_video_view_fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.splash_video_view_fullscreen).setVisibility(View.GONE);
                root.findViewById(R.id.splash_video_view_fullscreen_exit).setVisibility(View.VISIBLE);
                SplashVideoActivity.this.onVideoExpandedToFullScreen();
            }
        });

        root.findViewById(R.id.splash_video_view_fullscreen_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.splash_video_view_fullscreen).setVisibility(View.VISIBLE);
                root.findViewById(R.id.splash_video_view_fullscreen_exit).setVisibility(View.GONE);
                SplashVideoActivity.this.onVideoFullScreenExit();
            }
        });

        // Routing matches SplashActivity after its video check: logged in, not first launch,
        // database existing and filled opens LoggedInActivity; otherwise logged in opens
        // PreparingDatabaseActivity without finishing; not logged in opens LoginActivity.
        splashVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Intent intent;
                ActivityOptions options;
                if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getApplicationContext()).getLoginStatus()) {
                    if (!SharedPreferenceHandler.getInstance().getUserLaunchedFirstTime() && AppConstant.checkDataBaseExist(SplashVideoActivity.this) && AppConstant.isDataBaseFilled(SplashVideoActivity.this)) {
                        intent = new Intent(SplashVideoActivity.this, LoggedInActivity.class);
                        options = ActivityOptions.makeScaleUpAnimation(root, getWindowManager().getDefaultDisplay().getWidth(),
                                getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                        startActivity(intent, options.toBundle());
                        finish();
                    } else {
                        intent = new Intent(SplashVideoActivity.this, PreparingDatabaseActivity.class);
                        options = ActivityOptions.makeScaleUpAnimation(root, getWindowManager().getDefaultDisplay().getWidth(),
                                getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                        startActivity(intent, options.toBundle());
                    }
                } else {
                    intent = new Intent(SplashVideoActivity.this, LoginActivity.class);
                    options = ActivityOptions.makeScaleUpAnimation(root, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                    startActivity(intent, options.toBundle());
                    finish();
                }
            }
        });

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                ActivityOptions options;
                // Playback is stopped when still running before LoginActivity opens; login status
                // is not consulted here, unlike on completion.
                if (splashVideoView.isPlaying()) {
                    splashVideoView.stopPlayback();
                }
                intent = new Intent(SplashVideoActivity.this, LoginActivity.class);
                options = ActivityOptions.makeScaleUpAnimation(root, getWindowManager().getDefaultDisplay().getWidth(),
                        getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                startActivity(intent, options.toBundle());
                finish();
            }
        });

        // The video is addressed by a numeric resource id inside this package through the
        // android.resource scheme.
        String uriPath = "android.resource://" + getPackageName() + "/2131755010";
        splashVideoView.setVideoURI(Uri.parse(uriPath));

        // Playback starts only once the player is prepared, and the player is kept so setVolume
        // can adjust it.
        splashVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                splashVideoView.start();
            }
        });
    }

    /**
     * video full screen  expand
     */
    private void onVideoExpandedToFullScreen() {
        // Current size, margins and padding are saved before being zeroed so onVideoFullScreenExit
        // can put them back; the casts require the container to sit in a RelativeLayout.
        ROOT_VIEW_WIDTH = splashVideoViewRoot.getWidth();
        ROOT_VIEW_HEIGHT = splashVideoViewRoot.getHeight();

        ROOT_VIEW_MARGIN_TOP = ((RelativeLayout.LayoutParams) splashVideoViewRoot.getLayoutParams()).topMargin;
        ROOT_VIEW_MARGIN_BOTTOM = ((RelativeLayout.LayoutParams) splashVideoViewRoot.getLayoutParams()).bottomMargin;
        ROOT_VIEW_MARGIN_LEFT = ((RelativeLayout.LayoutParams) splashVideoViewRoot.getLayoutParams()).leftMargin;
        ROOT_VIEW_MARGIN_RIGHT = ((RelativeLayout.LayoutParams) splashVideoViewRoot.getLayoutParams()).rightMargin;

        ROOT_VIEW_PADDING_TOP = splashVideoViewRoot.getPaddingTop();
        ROOT_VIEW_PADDING_BOTTOM = splashVideoViewRoot.getPaddingBottom();
        ROOT_VIEW_PADDING_LEFT = splashVideoViewRoot.getPaddingLeft();
        ROOT_VIEW_PADDING_RIGHT = splashVideoViewRoot.getPaddingRight();

        // Hides the status bar, forces landscape and blackens the background behind the video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        root.setBackgroundColor(getResources().getColor(R.color.black));

        // The container fills its parent with no margins or padding, and Skip is hidden while full
        // screen.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ((RelativeLayout.LayoutParams) params).setMargins(0, 0, 0, 0);
        splashVideoViewRoot.setLayoutParams(params);
        splashVideoViewRoot.setPadding(0, 0, 0, 0);
        skipBtn.setVisibility(View.GONE);
    }

    /**
     * video full screen exit
     */
    private void onVideoFullScreenExit() {
        // Reverses the expand step: status bar back, portrait orientation, Skip visible again,
        // splash background restored.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        skipBtn.setVisibility(View.VISIBLE);
        root.setBackground(getDrawable(R.drawable.splash_background));
        // Width comes back as MATCH_PARENT and height from the saved value; if expand never ran,
        // the saved height, margins and padding are all 0.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, ROOT_VIEW_HEIGHT);
        ((RelativeLayout.LayoutParams) params).setMargins(ROOT_VIEW_MARGIN_LEFT, ROOT_VIEW_MARGIN_TOP, ROOT_VIEW_MARGIN_RIGHT, ROOT_VIEW_MARGIN_BOTTOM);
        splashVideoViewRoot.setLayoutParams(params);
        splashVideoViewRoot.setPadding(ROOT_VIEW_PADDING_LEFT, ROOT_VIEW_PADDING_TOP, ROOT_VIEW_PADDING_RIGHT, ROOT_VIEW_PADDING_BOTTOM);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ABOVE, R.id.skip_btn);
    }

    /* Maps a 0-100 volume onto a logarithmic player volume */
    private void setVolume(int volume) {
        // Inverts the input so log scaling sets player volume to 1 - ln(100 - volume) / ln(100).
        // Volume 100 gives 1.0, volume 0 gives 1 - 1 = 0.0, and volume 50 gives 1 - 3.91 / 4.61,
        // about 0.15.
        int newVolume = 100 - volume;
        try {
            // A newVolume of 0 would make the log negative infinity, so 0 is used instead, giving
            // 1.0; volume 99 also gives 1.0 since ln(1) is 0.
            final float volumeFloat = (float) (1 - ((newVolume > 0 ? Math.log(newVolume) : 0) / Math.log(100)));
            mediaPlayer.setVolume(volumeFloat, volumeFloat);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
}
