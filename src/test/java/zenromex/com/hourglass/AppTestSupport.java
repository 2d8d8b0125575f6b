package zenromex.com.hourglass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import stubserver.StubServer;
import zenromex.com.hourglass.activity.BaseActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.AppConstant;

/**
 * What the tests share: the backend replacement, and the app's process-wide state reset between tests.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the backend replacement once per JVM and clears its users and data.
     */
    public static void startServer() {
        StubServer.ensureStarted();
        StubServer.reset();
    }

    /**
     * Each Robolectric test has a new app data folder: drop the DB handle of the previous one. The app is
     * signed, as an installed app is (screens log the signature's hash), and the server's answers reach the
     * main thread as Retrofit hands them there on a device: OkHttp's calls run on the main looper.
     */
    public static void resetApp() throws Exception {
        Field instance = DatabaseAccessTables.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BaseActivity.isAlreadySubscibed = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        AppConstant.httpClient.dispatcher(new Dispatcher(new MainLooperExecutor()));
        // Material keeps its snackbar queue in a static: forget a message left showing by the test before
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        // FileProvider keeps its folders in a static too, those of the test before
        Field fileRoots = FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((Map<?, ?>) fileRoots.get(null)).clear();
    }

    /**
     * Runs the main looper until the condition holds; server answers arrive on OkHttp's threads.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper, letting time pass, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * Runs what the main looper holds now.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a view and runs what the tap posted.
     */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Opens the home's menu and taps the item.
     */
    public static void choose(LoggedInActivity home, int item) {
        home.findViewById(R.id.toolbar_menu).performClick();
        home.findViewById(item).performClick();
    }

    /**
     * The screen on top of the home's fragment container.
     */
    public static Fragment top(LoggedInActivity home) {
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.logged_in_fragment_container);
    }

    /**
     * The dialog shown last, once it is of this class and showing.
     */
    public static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Waits until the activity has started another screen of the app, and returns its Intent.
     */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        waitFor(() -> {
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Waits for a message to show, then for it to go, as a user reads it before the next tap: a
     * snackbar asked for while another shows is held weakly until its turn, and can be lost.
     */
    public static void readMessage(Activity activity, String text) throws InterruptedException {
        waitFor(() -> shows(activity, text));
        waitFor(() -> !shows(activity, text));
    }

    /**
     * Whether a text view in the activity's window shows exactly this text.
     */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs each task on the main looper.
     */
    private static final class MainLooperExecutor extends AbstractExecutorService {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return false;
        }
    }
}
