package zenromex.com.hourglass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import zenromex.com.hourglass.activity.BaseActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;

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
     * Each Robolectric test has a new app data folder: drop the DB handle of the previous one.
     */
    public static void resetApp() throws Exception {
        Field instance = DatabaseAccessTables.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BaseActivity.isAlreadySubscibed = false;
    }

    /**
     * Runs the main looper until the condition holds; server answers arrive on OkHttp's threads.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
