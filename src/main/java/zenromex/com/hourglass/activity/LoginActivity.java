/*
 * Hosts the login flow. It inflates the layout and installs a fragment container through
 * FragmentHelper, then forwards activity results to whichever fragment sits in that container.
 * Touches that end or move outside a focused text field hide the soft keyboard. Permissions are
 * requested only when askPermissions is called, with one automatic retry after a denial.
 */
package zenromex.com.hourglass.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.appevents.AppEventsLogger;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.FragmentHelper;

public class LoginActivity extends BaseActivity {
    /**
     * The whole set is requested together, but only the first entry is checked to decide whether
     * to ask.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Starts true so that the first denial triggers exactly one repeat request.
     */
    private Boolean PermissionFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        AppEventsLogger.activateApp(this);
    }

    public void isAlreadySubscribed() {
        super.initialSubscription(false, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        FragmentHelper.getInstance().setupFragmentHandler(LoginActivity.this, R.id.login_activity_fragment_container, getSupportFragmentManager());
    }

    public void askPermissions() {
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is not inspected in the result callback.
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result decides the flag. A first denial asks once more; a second one is
        // left as it is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PermissionFlag = true;
        } else {
            if (PermissionFlag) {
                askPermissions();
            }
            PermissionFlag = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("loggedinsub", "onactivtyresult");
        // Expects a fragment to be present in the container; a null lookup here would throw.
        getSupportFragmentManager().findFragmentById(R.id.login_activity_fragment_container).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View w = this.getCurrentFocus();

        // Hide the keyboard when a touch ends or moves outside the focused text field
        if (w != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && w instanceof EditText && !w.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the field's parent coordinates. For example, with
            // a field at screen x 100 and left 20, a raw x of 90 gives 10, which is left of 20, so
            // the touch counts as outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];
            if (x < w.getLeft() || x > w.getRight() || y < w.getTop() || y > w.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
