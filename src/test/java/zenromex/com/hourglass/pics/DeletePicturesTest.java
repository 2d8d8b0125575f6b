/*
 * Checks multi-select deletion in the progress-picture gallery. Each test logs in, puts three
 * pictures on the server, opens the gallery through the home menu and waits for the grid to reach
 * an expected size. Selection starts with a long press and goes on with taps. The chosen items
 * collect in AppConstant.deleteItems, and the toolbar's delete button removes them. Results are
 * checked on the grid and on the server's own picture list.
 */
package zenromex.com.hourglass.pics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.helper.AppConstant;

/**
 * Pictures selected by a long press, then a tap, are deleted with the toolbar's delete button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeletePicturesTest {

    @Before
    public void setUp() throws Exception {
        PicsScreens.logIn();
        // Each time stamp becomes a key of the server's picture list, which the assertions later
        // look up.
        PicsScreens.uploadOnServer("1600000000");
        PicsScreens.uploadOnServer("1600000100");
        PicsScreens.uploadOnServer("1600000200");
    }

    @After
    public void tearDown() {
        // Clears the camera path held in a static field, so it cannot carry over into the next
        // test in the same JVM.
        PicsScreens.tearDown();
    }

    @Test
    public void twoSelectedPicturesAreDeletedFromTheServerAndTheList() throws Exception {
        LoggedInActivity home = PicsScreens.openGallery();
        RecyclerView grid = PicsScreens.grid(home, 3);
        // The long press starts selection with the first picture, and the tap on the second adds
        // it, so the shared selection holds two.
        PicsScreens.picture(grid, 0).performLongClick();
        PicsScreens.picture(grid, 1).performClick();
        assertEquals(2, AppConstant.deleteItems.size());
        home.findViewById(R.id.toolbar_delete).performClick();

        // Blocks until the adapter reports exactly one item, which shows the grid was refreshed
        // after the delete.
        PicsScreens.grid(home, 1);
        JSONObject left = PicsScreens.serverPictures();
        assertEquals(1, left.length());
        // The third upload is the only one not selected, so its time stamp must be the sole key
        // left.
        assertTrue(left.has("1600000200"));
        // The selection must be emptied after deleting, or a later delete would carry these stale
        // items.
        assertTrue(AppConstant.deleteItems.isEmpty());
    }

    @Test
    public void aPictureLongPressedTwiceThenTappedIsNoLongerDeleted() throws Exception {
        LoggedInActivity home = PicsScreens.openGallery();
        RecyclerView grid = PicsScreens.grid(home, 3);
        // Long press, long press again, then a tap on the same picture: the test expects this
        // sequence to leave it out of the deletion.
        PicsScreens.picture(grid, 0).performLongClick();
        PicsScreens.picture(grid, 0).performLongClick();
        PicsScreens.picture(grid, 0).performClick();
        PicsScreens.picture(grid, 1).performLongClick();
        home.findViewById(R.id.toolbar_delete).performClick();

        // Two of three pictures remain, so only the picture at position 1 was removed.
        PicsScreens.grid(home, 2);
        assertEquals(2, PicsScreens.serverPictures().length());
    }
}
