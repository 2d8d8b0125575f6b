/*
 * Checks where SplashActivity sends the user at launch. On a fresh install it first asks for
 * storage permission; a denied answer still leads to SplashVideoActivity, whose skip button opens
 * LoginActivity. Once the video-seen flag is stored, the same launch goes to LoginActivity
 * instead. setUp resets the app's static state before each test, so neither test sees the other's
 * DB handle or stored flags.
 */
package zenromex.com.hourglass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.activity.SplashActivity;
import zenromex.com.hourglass.activity.SplashVideoActivity;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * The launcher's routing on a first launch and after the intro video has been seen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
    }

    @Test
    public void firstLaunchAsksPermissionsThenPlaysTheVideoWhoseSkipOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first permission in the last request must be storage, which shows the splash asked
        // before routing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // a refused permission still routes on
        splash.onRequestPermissionsResult(27682, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // 300 ms of looper time is enough for the denied path to start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashVideoActivity.class.getName(), next.getComponent().getClassName());

        // The video screen is built from the very Intent the splash started.
        SplashVideoActivity video = Robolectric.buildActivity(SplashVideoActivity.class, next).setup().get();
        video.findViewById(R.id.skip_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchAfterTheVideoWithNobodyLoggedInOpensLogin() {
        // Granting every permission up front leaves the splash nothing to ask, so it routes
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA);
        // With this flag set, the intro video is treated as already seen.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(RuntimeEnvironment.getApplication())
                .setVideoSplashStatus(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time pass before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
