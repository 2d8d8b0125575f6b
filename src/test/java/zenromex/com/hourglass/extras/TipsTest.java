/*
 * Opens the tips screen from the home menu and checks its VideoView through Robolectric's
 * ShadowVideoView, which records the URI or path the screen sets and a playing flag. The remote
 * thumbnail is checked twice: first as the plain remote path while the application's
 * HttpProxyCacheServer downloads it, then, once isCached is true, as the proxy's cached file path.
 * Volume is read from a MediaPlayer handed to the view's own info listener, because the shadow
 * view holds no player the test can inspect. Full screen is checked through the requested
 * orientation, the window flags and the visibility of views around the video.
 */
package zenromex.com.hourglass.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import com.danikula.videocache.HttpProxyCacheServer;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.fragments.afterlogin.HourglassBasicsFragment;

/**
 * The tips screen plays the bundled video and the remote one through the video cache; mute and full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    /**
     * The remote tip video; whether the cache holds this exact string decides which path the
     * screen hands to the VideoView.
     */
    private static final String REMOTE = "http://media.example/tips/TWLAPPUserGuilde.mp4";

    private LoggedInActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        home = ExtrasTestSupport.openHome();
    }

    @Test
    public void eachThumbnailPlaysItsVideoThatMuteAndFullScreenActOn() throws Exception {
        AppTestSupport.choose(home, R.id.menu_tips);
        assertEquals(HourglassBasicsFragment.class, AppTestSupport.top(home).getClass());
        assertEquals("TWL TIPS", ((TextView) home.findViewById(R.id.toolbar_header)).getText().toString());
        VideoView video = home.findViewById(R.id.twl_basic_video_view);
        ShadowVideoView shadow = shadowOf(video);
        // The bundled clip is played by a resource URI built from the package name and the raw
        // resource id.
        String bundled = "android.resource://" + home.getPackageName() + "/" + R.raw.mp;
        assertEquals(bundled, shadow.getVideoURIString());
        assertTrue(video.isPlaying());

        // the remote video is streamed while the cache fetches it, then played from the cache
        HttpProxyCacheServer proxy = ApplicationHandler.getProxy(home);
        home.findViewById(R.id.thumb2_layout).performClick();
        // The remote video is set as a path, so getVideoPath is read here, while the bundled one
        // is set as a URI and read with getVideoURIString.
        assertEquals(REMOTE, shadow.getVideoPath());
        assertTrue(video.isPlaying());
        // Waits for the cache to hold the whole file; without it the next click on this thumbnail
        // would still get the remote path.
        AppTestSupport.idleUntil(() -> proxy.isCached(REMOTE));
        // the shadow keeps the last URI it was given: forget it to see the next one
        ReflectionHelpers.setField(shadow, "uri", null);
        home.findViewById(R.id.thumb1_layout).performClick();
        assertEquals(bundled, shadow.getVideoURIString());
        TextView header = home.findViewById(R.id.basic_video_header);
        assertEquals("Welcome to The TWL App", header.getText().toString());
        home.findViewById(R.id.thumb2_layout).performClick();
        // Once cached, the proxy URL for the remote video is a local file URL, which the next
        // check confirms by its prefix.
        assertEquals(proxy.getProxyUrl(REMOTE), shadow.getVideoPath());
        assertTrue(shadow.getVideoPath().startsWith("file:"));
        assertTrue(video.isPlaying());

        // the player reports its first frame, as VideoView does: full volume, then mute and back
        MediaPlayer player = new MediaPlayer();
        // Takes the listener the screen installed on the VideoView from VideoView's own field, so
        // a player the test can inspect is the one the screen acts on.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(video, "mOnInfoListener");
        info.onInfo(player, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // On the first rendered frame the screen sets full volume; only the left channel is read
        // here and below.
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        home.findViewById(R.id.volume_icon).performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        // Tapping the volume icon mutes and brings up the mute icon, whose tap restores full
        // volume.
        assertEquals(View.VISIBLE, home.findViewById(R.id.mute_icon).getVisibility());
        home.findViewById(R.id.mute_icon).performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);

        home.findViewById(R.id.fullscreen_mode_btn).performClick();
        // Full screen turns the activity to landscape and sets the window's full-screen flag; the
        // flag is tested by masking the attribute bits.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, home.findViewById(R.id.scroll_view_twl_basic_details).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());
        home.findViewById(R.id.exit_fullscreen_mode_btn).performClick();
        // Leaving full screen turns the activity back to portrait and brings the toolbar back.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar).getVisibility());
    }
}
