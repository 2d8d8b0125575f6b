/*
 * Before each test, one picture is placed on the backend replacement and its URL is kept in url,
 * so every gallery in these tests holds one picture at position 0. openOptions taps that picture,
 * waits for the preview's option button and returns the dialog it opens; cropToProfilePicture then
 * goes through CropImageFragment and saves. The checks read three places: the server's profile,
 * the profile picture path in the local database, and preferences. The failure test forces one
 * failure on disk and one in the server's answer.
 */
package zenromex.com.hourglass.pics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.fragments.afterlogin.CropImageFragment;
import zenromex.com.hourglass.fragments.afterlogin.PicPreviewFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * A tap on a picture previews it; its options share it, or crop it and make it the profile
 * picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    private String url;

    @Before
    public void setUp() throws Exception {
        PicsScreens.logIn();
        PicsScreens.uploadOnServer("1600000000");
        // This URL is the value the preview must receive as its "path" argument.
        url = PicsScreens.serverPictures().getString("1600000000");
    }

    @After
    public void tearDown() {
        PicsScreens.tearDown();
    }

    /** Opens the picture's preview and its options. */
    private static Dialog openOptions(LoggedInActivity home) throws Exception {
        PicsScreens.picture(PicsScreens.grid(home, 1), 0).performClick();
        // The option button belongs to the preview's layout, which exists only once the fragment's
        // view is created, so the loop idles until findViewById finds it.
        AppTestSupport.idleUntil(() -> home.findViewById(R.id.pic_option_image_btn) != null);
        home.findViewById(R.id.pic_option_image_btn).performClick();
        // The options dialog shows later than the tap, so the test waits until one is recorded.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePreviewSharesThePicture() throws Exception {
        LoggedInActivity home = PicsScreens.openGallery();
        Dialog options = openOptions(home);
        PicPreviewFragment preview = (PicPreviewFragment) AppTestSupport.top(home);
        assertEquals(url, preview.getArguments().getString("path"));
        // The preview hides the toolbar while it shows.
        assertFalse(home.findViewById(R.id.toolbar).isShown());

        Uri stored = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream storedBytes = new ByteArrayOutputStream();
        // Captures whatever the app writes to this media address when it stores the picture before
        // sharing it.
        shadowOf(home.getContentResolver()).registerOutputStream(stored, storedBytes);
        options.findViewById(R.id.share_pic_layout).performClick();

        // The share is started with startActivity and not for a result, so it is read from the
        // started activities.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Some bytes were written, so the picture was copied into the stored item and not only
        // referred to.
        assertTrue(storedBytes.size() > 0);
    }

    @Test
    public void setAsProfilePictureCropsItAndUploadsIt() throws Exception {
        LoggedInActivity home = PicsScreens.openGallery();
        // optString returns "" when the profile has no image yet, so the comparison also works for
        // a first picture.
        String imageBefore = PicsScreens.serverProfile().optString("image");
        cropToProfilePicture(openOptions(home), home);

        // Once the upload is answered, the crop screen goes back to the preview.
        AppTestSupport.idleUntil(() -> AppTestSupport.top(home) instanceof PicPreviewFragment);
        String image = PicsScreens.serverProfile().getString("image");
        assertNotEquals(imageBefore, image);
        File local = new File(DatabaseAccessTables.getInstance(home).getUserProfilePic());
        assertTrue(local.getPath().contains("/HourGlass/media/images/profile_image/"));
        // The server's image and the local file have the same bytes, so the crop that was saved is
        // the crop that was uploaded.
        assertArrayEquals(Files.readAllBytes(local.toPath()), PicsScreens.download(image));

        // the PROFILE screen shows the new picture
        AppTestSupport.choose(home, R.id.menu_profile);
        AppTestSupport.idleUntil(() -> home.findViewById(R.id.user_profile_pic) != null);
        ImageView profilePic = home.findViewById(R.id.user_profile_pic);
        AppTestSupport.waitFor(() -> profilePic.getDrawable() != null);
        // The "image path" preference holds the same image value that the server reports.
        assertEquals(image, PreferenceConnector.readString("image path", "", home));
    }

    @Test
    public void aProfilePictureThatCannotBeSavedOrIsAnsweredWithAPageShowsTheFailureAndGoesBack() throws Exception {
        LoggedInActivity home = PicsScreens.openGallery();
        String picBefore = DatabaseAccessTables.getInstance(home).getUserProfilePic();
        // a file stands where the profile pictures' folder goes, so the crop cannot be written
        File folder = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/profile_image");
        folder.getParentFile().mkdirs();
        // An empty file takes the folder's name, so mkdirs for the folder fails and the crop
        // cannot be saved.
        Files.write(folder.toPath(), new byte[0]);
        cropToProfilePicture(openOptions(home), home);
        // readMessage waits for the text to appear and then to go, so the next message is not lost
        // behind this one.
        AppTestSupport.readMessage(home, "Fail to update profile pic. Please try again later.");
        AppTestSupport.idleUntil(() -> AppTestSupport.top(home) instanceof PicPreviewFragment);
        // The blocking file is removed so that the second attempt can write its crop and reach the
        // server.
        folder.delete();

        // a page of the network's in place of the server's answer
        Interceptor page = chain -> {
            // The request still reaches the server. Only the body the app reads is swapped, and
            // only for paths ending in "/user/image".
            okhttp3.Response answer = chain.proceed(chain.request());
            return chain.request().url().encodedPath().endsWith("/user/image")
                    ? answer.newBuilder().body(ResponseBody.create(MediaType.parse("text/html"), "<html>Gateway</html>")).build()
                    : answer;
        };
        // The interceptor goes into the live list of the shared client, and the finally block
        // takes it out so later requests are not rewritten.
        AppConstant.httpClient.interceptors().add(page);
        try {
            // Back leaves the preview for the gallery grid, where openOptions taps the picture
            // again.
            home.onBackPressed();
            // Clears the last recorded dialog, so openOptions waits for a new one and does not
            // return the dialog of the first attempt.
            ShadowDialog.reset();
            cropToProfilePicture(openOptions(home), home);
            // This text differs from the first failure's message, which starts with "Fail to".
            AppTestSupport.readMessage(home, "Failed to update profile pic. Please try again later.");
            AppTestSupport.idleUntil(() -> AppTestSupport.top(home) instanceof PicPreviewFragment);
        } finally {
            AppConstant.httpClient.interceptors().remove(page);
        }
        // Neither failure changed the profile picture path stored locally.
        assertEquals(picBefore, DatabaseAccessTables.getInstance(home).getUserProfilePic());
    }

    /** Chooses "set as profile picture" in the options, and saves the crop once it shows. */
    private static void cropToProfilePicture(Dialog options, LoggedInActivity home) throws Exception {
        options.findViewById(R.id.set_profile_pic_layout).performClick();
        // The click pushes the crop screen at once.
        assertTrue(AppTestSupport.top(home) instanceof CropImageFragment);
        ImageView crop = home.findViewById(R.id.crop_image_view);
        // The save is tapped only after the crop view has its image loaded.
        AppTestSupport.idleUntil(() -> crop.getDrawable() != null);
        home.findViewById(R.id.update_profile_pic_btn).performClick();
    }
}
