/*
 * Each test logs in through PicsScreens and drives the real screens under Robolectric, playing the
 * other apps itself. takePicture answers the camera request that the shadow activity recorded, and
 * the gallery tests answer the chooser with a registered content URI or with a cancel. Results are
 * checked on screen, through the top fragment, the grid and the toolbar, and also on the backend
 * replacement through PicsScreens.serverPictures, whose keys are the pictures' time stamps in
 * seconds.
 */
package zenromex.com.hourglass.pics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.CameraActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.fragments.afterlogin.CameraFragment;
import zenromex.com.hourglass.fragments.afterlogin.CameraPreviewFragment;
import zenromex.com.hourglass.fragments.afterlogin.HomeFragment;
import zenromex.com.hourglass.fragments.afterlogin.PicGalleryFragment;
import zenromex.com.hourglass.helper.AppConstant;

/**
 * A picture taken with the camera or picked from the device's gallery is uploaded and appears
 * in the gallery; a cancelled pick changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPictureTest {

    @Before
    public void setUp() throws Exception {
        PicsScreens.logIn();
    }

    @After
    public void tearDown() {
        PicsScreens.tearDown();
    }

    /**
     * Plays the camera app: writes a picture where it is asked to, and answers OK. Another app is
     * given a content address that it may write, as Android 7 and later refuse a file one.
     */
    private static String takePicture(Activity activity) throws Exception {
        // Takes the next request the activity started for a result, so the camera must already
        // have been launched by CameraFragment.onCreate or by its shutter button.
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The three checks hold CameraFragment to its contract: a content address rather than a
        // file one, and a write grant on it.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ContentResolver.SCHEME_CONTENT, output.getScheme());
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The write goes through the app's FileProvider, so the bytes land in the file under
        // HourGlass/media/images that CameraFragment named.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(PicsScreens.jpeg());
        }
        // The answer reuses the started intent so that it matches the pending request. Data is
        // null because the picture is already in the file.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The last segment is the file name; for example, "1700000000.jpeg" gives "1700000000",
        // which is the key the server checks use.
        return output.getLastPathSegment().replace(".jpeg", "");
    }

    /** Opens the device's gallery from the gallery's button and returns the pick request. */
    private static Intent openDeviceGallery(LoggedInActivity home) throws Exception {
        home.findViewById(R.id.gallery_event).performClick();
        // The gallery button starts a chooser for a result, and the actual pick request sits
        // inside the chooser as EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The chooser itself is returned because receiveResult must be given the intent that was
        // started.
        return chooser;
    }

    @Test
    public void aPictureTakenWithTheCameraIsUploadedAndAppears() throws Exception {
        LoggedInActivity home = PicsScreens.openGallery();
        PicsScreens.grid(home, 0);
        home.findViewById(R.id.camera_event).performClick();
        // Pushing CameraFragment is enough to start the capture request that takePicture then
        // consumes.
        assertTrue(AppTestSupport.top(home) instanceof CameraFragment);

        String timeStamp = takePicture(home);
        assertTrue(AppTestSupport.top(home) instanceof CameraPreviewFragment);
        // Saving on the preview uploads the picture and leads back to the gallery.
        home.findViewById(R.id.save_preview_image_btn).performClick();

        PicsScreens.grid(home, 1);
        assertTrue(AppTestSupport.top(home) instanceof PicGalleryFragment);
        assertTrue(PicsScreens.serverPictures().has(timeStamp));
        // The toolbar shows again, so leaving the camera screens undid their full-screen flag and
        // hidden action bar.
        assertTrue(home.findViewById(R.id.toolbar).isShown());
        // Back returns to the home, and a second Back is the home's own
        home.onBackPressed();
        assertTrue(AppTestSupport.top(home) instanceof HomeFragment);
        home.onBackPressed();
    }

    @Test
    public void theTakePictureButtonOfAFinishedWorkoutOpensTheCamera() throws Exception {
        // With these two extras, LoggedInActivity opens CameraFragment straight away on start.
        Intent intent = PicsScreens.homeIntent().putExtra("isWorkoutCompleted", true).putExtra("isTakePicCalled", true);
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.top(home) instanceof CameraFragment);

        String timeStamp = takePicture(home);
        assertTrue(AppTestSupport.top(home) instanceof CameraPreviewFragment);
        // The file sits at the path CameraFragment builds from the time stamp that takePicture
        // returned.
        assertTrue(new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/" + timeStamp + ".jpeg").exists());
    }

    @Test
    public void aPicturePickedFromTheDevicesGalleryIsUploadedWithItsTimeStampAndAppears() throws Exception {
        LoggedInActivity home = PicsScreens.openGallery();
        PicsScreens.grid(home, 0);
        Intent chooser = openDeviceGallery(home);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The app reads the picked URI through its content resolver, which now returns the test's
        // JPEG bytes.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(PicsScreens.jpeg()));
        // The lower bound is taken before the answer and the upper bound after the upload, so the
        // key must be the seconds at upload time.
        long before = System.currentTimeMillis() / 1000;
        // The data carries the picked URI, which is where a gallery app puts its answer.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        PicsScreens.grid(home, 1);
        // The upload's answer reaches the main looper later, so the loop idles until the success
        // text shows.
        AppTestSupport.idleUntil(() -> PicsScreens.shows(home.getWindow().getDecorView(), "Selected file is successfully added."));
        JSONObject pictures = PicsScreens.serverPictures();
        // Exactly one picture on the server means the pick added a single one.
        assertEquals(1, pictures.length());
        long timeStamp = Long.parseLong(pictures.keys().next());
        assertTrue(timeStamp >= before && timeStamp <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void aCancelledPickChangesNothing() throws Exception {
        // One picture is put on the server before the gallery opens, so the grid starts with one
        // item.
        PicsScreens.uploadOnServer("1600000000");
        LoggedInActivity home = PicsScreens.openGallery();
        PicsScreens.grid(home, 1);
        Intent chooser = openDeviceGallery(home);
        // A cancel comes with null data.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_CANCELED, null);

        assertTrue(AppTestSupport.top(home) instanceof PicGalleryFragment);
        // Both the grid and the server still hold the single picture placed there before the pick.
        assertEquals(1, PicsScreens.grid(home, 1).getAdapter().getItemCount());
        assertEquals(1, PicsScreens.serverPictures().length());
    }

    @Test
    public void theCameraScreenOfTheProfileTakesAPictureAndHandsItBack() throws Exception {
        Intent intent = new Intent().putExtra("bundle", new Bundle());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        String timeStamp = takePicture(camera);
        // The preview's save button exists only after the result is handled and the preview has
        // been added.
        AppTestSupport.idleUntil(() -> camera.findViewById(R.id.save_preview_image_btn) != null);
        camera.findViewById(R.id.save_preview_image_btn).performClick();

        // After saving, the activity finishes and leaves the picture's full path in
        // AppConstant.CLICKED_IMAGE_PATH.
        AppTestSupport.idleUntil(camera::isFinishing);
        assertTrue(AppConstant.CLICKED_IMAGE_PATH.endsWith("/HourGlass/media/images/" + timeStamp + ".jpeg"));
        assertTrue(new File(AppConstant.CLICKED_IMAGE_PATH).exists());
    }
}
