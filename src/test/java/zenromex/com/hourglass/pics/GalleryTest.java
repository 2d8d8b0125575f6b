/*
 * Covers two ways pictures reach the gallery: listing what the server holds when the
 * progress-pictures item is chosen in the home menu, and saving them to external storage right
 * after a log-in. The second test drives the log-in screen by hand and catches the service intent
 * the log-in starts. It then runs that IntentService on the test thread, because Robolectric only
 * records started services and does not run them.
 */
package zenromex.com.hourglass.pics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.fragments.afterlogin.PicGalleryFragment;
import zenromex.com.hourglass.helper.LoadProgressPicService;

/**
 * The gallery lists the user's pictures from the server; the log-in saves them into the
 * folder the gallery reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Before
    public void setUp() throws Exception {
        // Logs in first, because the uploads below send the token it stores.
        PicsScreens.logIn();
        PicsScreens.uploadOnServer("1600000000");
        PicsScreens.uploadOnServer("1600000100");
    }

    @After
    public void tearDown() {
        PicsScreens.tearDown();
    }

    @Test
    public void theMenuOpensTheGalleryWithTheServersPictures() throws Exception {
        LoggedInActivity home = PicsScreens.openGallery();

        // The gallery fragment must be on top, its grid must list both pictures, and the toolbar's
        // delete button must be visible with it.
        assertTrue(AppTestSupport.top(home) instanceof PicGalleryFragment);
        assertEquals(2, PicsScreens.grid(home, 2).getAdapter().getItemCount());
        assertTrue(home.findViewById(R.id.toolbar_delete).isShown());
    }

    @Test
    public void theLogInSavesThePicturesIntoTheGalleryFolder() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each lookup waits until the view it needs exists before it is clicked or filled.
        AppTestSupport.idleUntil(() -> login.findViewById(R.id.log_in_btn) != null);
        login.findViewById(R.id.log_in_btn).performClick();
        // Clicking log_in_btn leads to the email form; the wait is for that form's submit button.
        AppTestSupport.idleUntil(() -> login.findViewById(R.id.login_user_button) != null);
        ((EditText) login.findViewById(R.id.user_email)).setText(PicsScreens.EMAIL);
        ((EditText) login.findViewById(R.id.user_password)).setText(PicsScreens.PASSWORD);
        login.findViewById(R.id.login_user_button).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // Waits until Robolectric has recorded the service the log-in starts, then takes its
        // intent and checks it targets the picture loader.
        AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent load = shadowOf(app).getNextStartedService();
        assertEquals(LoadProgressPicService.class.getName(), load.getComponent().getClassName());
        // handleIntent runs the service's work synchronously, so the files exist once it returns.
        Robolectric.buildIntentService(LoadProgressPicService.class, load).create().handleIntent();

        // Each picture is saved under its time stamp plus .jpeg, and a non-zero length shows real
        // bytes were written.
        File folder = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
        assertTrue(new File(folder, "1600000000.jpeg").length() > 0);
        assertTrue(new File(folder, "1600000100.jpeg").length() > 0);
    }
}
