/*
 * Walks the app from its launcher through up to ten screens under Robolectric and saves a picture
 * of each. Each step builds the activity from the Intent that the previous screen started, lets
 * four seconds of main-looper time pass, draws the window into a bitmap, writes it as a numbered
 * PNG and prints one line. If the window holds a MutedVideoView, its completion listener is fired
 * so the screen moves on as it would when its video ends. The walk stops when a screen starts
 * nothing or after step 10. The server and the app's process-wide state are reset before the first
 * activity is built.
 */
package zenromex.com.hourglass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import zenromex.com.hourglass.activity.SplashActivity;
import zenromex.com.hourglass.customwidgets.MutedVideoView;

/**
 * The start command (see README): runs the launcher under Robolectric with the backend replacement, follows the
 * activities it starts, prints each screen reached and writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Both calls run before any activity exists, so the launcher meets an empty server, a
        // fresh DB handle and the main-looper HTTP dispatcher.
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        // the user accepts the permissions that the splash screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA);
        // A bare ACTION_MAIN starts the first step as a launcher would. Each later step reuses the
        // Intent the previous screen started, so any extras it set reach the next activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Class<? extends Activity> screen = SplashActivity.class;
        File dir = new File("target/screens");
        dir.mkdirs();
        // The bound of 10 ends the walk if screens keep starting one another. The screen variable
        // becomes null once an activity starts nothing.
        for (int step = 1; screen != null && step <= 10; step++) {
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Messages posted with delays of up to four seconds run before the picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            View root = activity.getWindow().getDecorView().getRootView();
            // A root view that has not been laid out reports 0 for width or height, and
            // createBitmap rejects a size of 0. Each side is therefore at least 1, so an
            // unmeasured window gives a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file name is the step, then the class name, for example 1-SplashActivity.png.
            File png = new File(dir, step + "-" + screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SCREEN " + step + ": " + screen.getName() + " -> " + png);
            // a video that plays to its end lets the screen go on, as on a device
            View video = findVideo(root);
            // Only the first MutedVideoView in depth-first order is completed. If it has no
            // completion listener, nothing is triggered. The listener receives null in place of
            // the player.
            if (video != null) {
                ShadowVideoView shadow = shadowOf((MutedVideoView) video);
                MediaPlayer.OnCompletionListener done = shadow.getOnCompletionListener();
                if (done != null) {
                    done.onCompletion(null);
                }
            }
            // getNextStartedActivity removes the Intent from the shadow's queue and returns the
            // first one started. Only that screen is followed.
            intent = shadowOf(activity).getNextStartedActivity();
            // The class is loaded by name. asSubclass throws if the started component is not an
            // Activity.
            screen = intent == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }

    /**
     * Searches depth-first, children in index order, and returns the first MutedVideoView found,
     * or null.
     */
    private static View findVideo(View view) {
        if (view instanceof MutedVideoView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findVideo(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
