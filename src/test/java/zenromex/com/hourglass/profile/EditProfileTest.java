/*
 * Drives the profile editor reached from PROFILE in the home menu and checks each save against
 * both the server's copy of the user and the local user row. Every test starts from a fresh server
 * and app state, and openSetupProfile walks from the profile screen into the editor. The paths
 * covered are field edits through picker dialogs, a picture picked through a stub media-store
 * provider, leaving with or without changes, saving offline, and a save the server refuses. Waits
 * are on shown text or the top fragment, not on fixed delays.
 */
package zenromex.com.hourglass.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.AppTestSupport.dialog;
import static zenromex.com.hourglass.AppTestSupport.shows;
import static zenromex.com.hourglass.AppTestSupport.top;
import static zenromex.com.hourglass.AppTestSupport.waitFor;
import static zenromex.com.hourglass.profile.ProfileScreens.EMAIL;
import static zenromex.com.hourglass.profile.ProfileScreens.NAME;
import static zenromex.com.hourglass.profile.ProfileScreens.serverUser;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.fragments.afterlogin.SetupProfileFragment;
import zenromex.com.hourglass.fragments.afterlogin.UserProfileFragment;
import zenromex.com.hourglass.helper.DietPickerDialog;
import zenromex.com.hourglass.helper.HeightPickerDialog;
import zenromex.com.hourglass.helper.ProfileUpdateAlertDialog;
import zenromex.com.hourglass.helper.SetupProfileImageOptionDialog;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WeightPickerDialog;
import zenromex.com.hourglass.pojo.ProfileBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Editing the profile from PROFILE (LoggedInActivity's menu) and saving it to the server and
 * the user row; a new picture; leaving with unsaved changes; no network.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /** A 1x1 PNG, the picture the gallery holds. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    private LoggedInActivity home;
    /**
     * Set each time openSetupProfile runs, so a test can later check that saving returns to this
     * same instance.
     */
    private UserProfileFragment profile;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        home = ProfileScreens.logInAndOpenHome();
    }

    /**
     * Opens PROFILE, taps the profile row and waits for SetupProfileFragment to be on top. It
     * returns that fragment's root, so field lookups hit the editor and not the profile screen.
     */
    private View openSetupProfile() throws Exception {
        profile = ProfileScreens.openProfile(home);
        click(profile.requireView().findViewById(R.id.my_profile_layout));
        waitFor(() -> top(home) instanceof SetupProfileFragment);
        return top(home).requireView();
    }

    /**
     * The id must name an EditText inside root, or the cast fails.
     */
    private static String text(View root, int id) {
        return ((EditText) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the weight dialog for the given field, sets its wheel to the pounds given and
     * confirms, so the field then reads, for example, "180 lbs".
     */
    private static void pickWeight(View root, int field, int pounds) throws Exception {
        click(root.findViewById(field));
        WeightPickerDialog picker = dialog(WeightPickerDialog.class);
        ((NumberPicker) picker.findViewById(R.id.weight_number_picker)).setValue(pounds);
        click(picker.findViewById(R.id.done_btn));
    }

    @Test
    public void editingTheProfileAndSavingUpdatesTheServerAndTheUserRow() throws Exception {
        View root = openSetupProfile();
        assertEquals(NAME, text(root, R.id.profile_name));
        assertEquals(EMAIL, text(root, R.id.profile_email));

        ((EditText) root.findViewById(R.id.profile_name)).setText("Jane Doe");
        click(root.findViewById(R.id.profile_dob));
        DatePickerDialog date = dialog(DatePickerDialog.class);
        // Calendar.MARCH is month index 2, so after confirming, the field reads 03-15-1990 in
        // MM-dd-yyyy.
        date.updateDate(1990, Calendar.MARCH, 15);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        click(root.findViewById(R.id.profile_height));
        // Height is confirmed without moving the wheel, so the dialog's starting value is saved;
        // the assertions below expect "4.0 fts".
        click(dialog(HeightPickerDialog.class).findViewById(R.id.done_btn));
        pickWeight(root, R.id.profile_starting_weight, 180);
        pickWeight(root, R.id.profile_current_weight, 170);
        pickWeight(root, R.id.profile_goal_weight, 150);
        click(root.findViewById(R.id.profile_diet));
        // Diet also keeps the dialog's starting choice, which is saved as "No preference".
        click(dialog(DietPickerDialog.class).findViewById(R.id.done_btn));
        assertEquals("03-15-1990", text(root, R.id.profile_dob));
        assertEquals("180 lbs", text(root, R.id.profile_starting_weight));

        click(root.findViewById(R.id.profile_submit_btn));
        waitFor(() -> shows(home, "Your profile has been successfully updated!"));
        // After the success message the editor closes back to the profile, whose greeting then
        // uses the new name.
        waitFor(() -> top(home) instanceof UserProfileFragment);
        waitFor(() -> shows(home, "Hi Jane Doe!"));

        // Both the server and the row keep the date of birth as epoch milliseconds in a string, so
        // the expected value comes from parsing the same text in the default time zone.
        String dob = String.valueOf(new SimpleDateFormat("MM-dd-yyyy").parse("03-15-1990").getTime());
        JSONObject profile = serverUser().getJSONObject("profile");
        assertEquals("Jane Doe", profile.getString("name"));
        assertEquals(dob, profile.getString("dob"));
        assertEquals("4.0 fts", profile.getString("height"));
        assertEquals("180 lbs", profile.getString("starting_weight"));
        assertEquals("170 lbs", profile.getString("current_weight"));
        assertEquals("150 lbs", profile.getString("goal_weight"));
        assertEquals("No preference", profile.getString("diet"));
        // The local row must match the server field for field.
        ProfileBean row = DatabaseAccessTables.getInstance(home).getUserProfile();
        assertEquals("Jane Doe", row.getName());
        assertEquals(dob, row.getDob());
        assertEquals("4.0 fts", row.getHeight());
        assertEquals("180 lbs", row.getStartingWeight());
        assertEquals("170 lbs", row.getCurrentWeight());
        assertEquals("150 lbs", row.getGoalWeight());
        assertEquals("No preference", row.getDiet());
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndShown() throws Exception {
        // Writes a tiny PNG into the app's files directory; its byte length is compared later with
        // what the server serves.
        File picture = new File(home.getFilesDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        // Set before the provider is registered under the media authority, which is where
        // MediaStore image URIs resolve, so the app reads the picked picture from this file.
        GalleryProvider.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        View root = openSetupProfile();

        click(root.findViewById(R.id.change_profile_picture_layout));
        click(dialog(SetupProfileImageOptionDialog.class).findViewById(R.id.select_gallery_btn));
        // Choosing the gallery starts a pick activity for a result, and the test answers it as the
        // system picker would.
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The id 7 matches the single row GalleryProvider returns.
        shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        click(root.findViewById(R.id.profile_submit_btn));
        waitFor(() -> shows(home, "Your profile has been successfully updated!"));

        String url = serverUser().getJSONObject("profile").getString("image");
        // The server answers with an https URL, and the upload is checked by comparing byte
        // counts, not content.
        assertTrue(url, url.startsWith("https://"));
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(picture.length(), served.body().bytes().length);
        }
        // The same URL must be stored in the user row and in preferences under "image path".
        assertEquals(url, DatabaseAccessTables.getInstance(home).getUserProfilePic());
        assertEquals(url, PreferenceConnector.readString("image path", "", home));
        // Saving returns to the fragment that opened the editor, not to a new instance.
        assertEquals(profile, top(home));
        // profileImageView is read as a static field; a drawable there shows that the picture was
        // loaded into the profile.
        waitFor(() -> UserProfileFragment.profileImageView.getDrawable() != null);
    }

    @Test
    public void leavingWithUnsavedChangesAsksWhetherToSave() throws Exception {
        View root = openSetupProfile();
        // Leaving an untouched editor goes straight back with no dialog.
        click(root.findViewById(R.id.back_btn));
        assertTrue(top(home) instanceof UserProfileFragment);

        root = openSetupProfile();
        // The field is tapped before it is edited, as a user would do, and leaving then asks
        // whether to save.
        click(root.findViewById(R.id.profile_name));
        ((EditText) root.findViewById(R.id.profile_name)).setText("Not Kept");
        click(root.findViewById(R.id.back_btn));
        // Declining discards the edit, so the server keeps the original name.
        click(dialog(ProfileUpdateAlertDialog.class).findViewById(R.id.profile_update_deny_btn));
        assertTrue(top(home) instanceof UserProfileFragment);
        assertEquals(NAME, serverUser().getJSONObject("profile").getString("name"));

        root = openSetupProfile();
        click(root.findViewById(R.id.profile_name));
        ((EditText) root.findViewById(R.id.profile_name)).setText("Kept Name");
        click(root.findViewById(R.id.back_btn));
        // Accepting saves just as the submit button does, on the server and in the row.
        click(dialog(ProfileUpdateAlertDialog.class).findViewById(R.id.profile_update_btn));
        waitFor(() -> shows(home, "Your profile has been successfully updated!"));
        waitFor(() -> top(home) instanceof UserProfileFragment);
        assertEquals("Kept Name", serverUser().getJSONObject("profile").getString("name"));
        assertEquals("Kept Name", DatabaseAccessTables.getInstance(home).getUserProfile().getName());
    }

    @Test
    public void withNoNetworkSavingShowsTheMessageAndSendsNothing() throws Exception {
        View root = openSetupProfile();
        ((EditText) root.findViewById(R.id.profile_name)).setText("Offline Name");
        // Clearing the active network info makes the app see no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(root.findViewById(R.id.profile_submit_btn));

        waitFor(() -> shows(home, "Please check your internet connection and try again."));
        // The editor stays open, and neither the server nor the row changes.
        assertTrue(top(home) instanceof SetupProfileFragment);
        assertEquals(NAME, serverUser().getJSONObject("profile").getString("name"));
        assertEquals(NAME, DatabaseAccessTables.getInstance(home).getUserProfile().getName());
    }

    @Test
    public void aSaveTheServerRefusesShowsTheMessageAndClosesTheWait() throws Exception {
        View root = openSetupProfile();
        ((EditText) root.findViewById(R.id.profile_name)).setText("Refused Name");
        // A token the server does not accept makes the save fail there rather than on the device.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(home).setUserToken("expired");
        click(root.findViewById(R.id.profile_submit_btn));

        waitFor(() -> shows(home, "Something went wrong. Please try again."));
        // The latest dialog is the wait shown during the save; it must be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(top(home) instanceof SetupProfileFragment);
        assertEquals(NAME, serverUser().getJSONObject("profile").getString("name"));
    }

    /**
     * The device's media store as the gallery's answer reaches the app: the picked item's id, and
     * the file path behind that id (the file itself is read from that path).
     */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the path before
         * registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores the URI and selection and answers one row holding _ID and DATA, the file
            // path the app reads the picture from.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"7", path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives no URI, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
