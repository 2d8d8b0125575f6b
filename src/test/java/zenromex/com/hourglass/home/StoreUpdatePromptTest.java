/*
 * Checks the update prompt that the logged-in home shows after comparing the store's listed
 * version with the app's. The stub server's store version is set before the home opens. A newer
 * version must raise an alert whose positive button starts the store page. The same version, no
 * version or a word in its place must raise nothing.
 */
package zenromex.com.hourglass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.helper.AppConstant;

/**
 * The store's update prompt at the logged-in start: shown for a newer listed version only.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreUpdatePromptTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        HomeTestSupport.logIn();
    }

    @Test
    public void aNewerListedVersionAsksToUpdateAndOpensTheStore() throws Exception {
        StubServer.setStoreVersion("1.1");
        LoggedInActivity home = HomeTestSupport.openHome(HomeTestSupport.prepareDatabase()).get();
        // The version check finishes after the home opens, so the test waits until an alert has
        // been recorded.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks queued on the main looper, so the activity started by the click is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(AppConstant.APPSTOREURL, store.getDataString());
    }

    @Test
    public void theSameVersionOrNoneListedShowsNothing() throws Exception {
        StubServer.setStoreVersion("1.0");
        HomeTestSupport.openHome(HomeTestSupport.prepareDatabase());
        // Two cases share this test: after the same version, the listed version is cleared and a
        // second home opens with an empty Intent.
        StubServer.setStoreVersion(null);
        HomeTestSupport.openHome(new Intent());
        // The absence of a dialog can't be waited for, so the looper is idled 100 times with 20 ms
        // pauses, about two seconds, to let both checks end before asserting.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aWordListedForTheVersionShowsNothing() throws Exception {
        // A word in place of a version number must not count as newer.
        StubServer.setStoreVersion("Varies with device");
        HomeTestSupport.openHome(HomeTestSupport.prepareDatabase());
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
