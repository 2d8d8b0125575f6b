/*
 * Shows the splash screen, logs a hash of each signing certificate, asks for the listed
 * permissions if any is missing, and after a delay forwards the user to the next screen. onCreate
 * calls getHashKey and then checkingPermissions. When every permission is held, navigation is
 * scheduled with a 3000 ms delay; otherwise permissions are requested and
 * onRequestPermissionsResult schedules it with 300 ms whatever the answer. The scheduled runnable
 * reads stored flags through SharedPreferenceHandler and database checks through AppConstant to
 * choose among the video splash, login, database preparation and logged-in screens.
 */
package zenromex.com.hourglass.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

public class SplashActivity extends Activity {

    /**
     * Splash layout root, used as the source view of every scale-up transition and as the anchor
     * for the denial message.
     */
    private View root;
    /**
     * Replaced on each handlerCall; holds the pending navigation runnable.
     */
    private Handler handler;
    private Runnable runnable;
    private String TAG = SplashActivity.class.getSimpleName();

    /* Permissions requested at startup */
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.VIBRATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CAMERA
    };
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private final int PERMISSION_ALL = 27682;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        root = findViewById(R.id.activity_splash);
        // Runs before the permission check, so the hash is logged on each onCreate whatever
        // permissions are granted.
        getHashKey();
        checkingPermissions();
    }

    /* Logs the Base64 SHA hash of each app signing certificate */
    private void getHashKey() {
        PackageInfo info;
        try {
            // GET_SIGNATURES fills info.signatures; a missing package or digest algorithm is
            // swallowed by the empty catches, leaving nothing logged.
            info = getPackageManager().getPackageInfo("zenromex.com.hourglass", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest per certificate, so each logged value covers one signature;
                // Base64.DEFAULT appends a line break to each encoded value.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException ignored) {

        } catch (NoSuchAlgorithmException ignored) {

        }

    }

    /**
     * Call the permission method
     */
    private void checkingPermissions() {
        // If every permission is already held, navigation waits 3000 ms; otherwise the system
        // dialog is shown and navigation is left to onRequestPermissionsResult.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        } else {
            handlerCall(3000);
        }
    }

    /**
     * Permission check result
     *
     * @param requestCode  the permission code
     * @param permissions  the permission required for this activity
     * @param grantResults the grant status of each requested permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ALL:
                // Only the first result, for WRITE_EXTERNAL_STORAGE, decides the branch, and an
                // empty result array falls to the else branch; both branches schedule navigation
                // after 300 ms, the else branch also shows a message on root.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "onRequestPermissionsResult: ");
                    handlerCall(300);
                } else {
                    handlerCall(300);
                    MessageHelper.show(root, SplashActivity.this, "Necessary permissions required!!");
                }
                break;

        }
    }

    /**
     * Check all permissions at a time
     *
     * @param context     for getting the application context
     * @param permissions the permission required for this activity
     * @return true if all permissions are granted
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Before Android M, or with a null context or array, the loop is skipped and true is
        // returned; otherwise the first permission not granted returns false, so CAMERA alone
        // missing still yields false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * After the splash delay, opens the splash video if it has not been shown yet,
     * otherwise the login page, the database preparation page or the home page
     * depending on the login status and the state of the database.
     *
     * @param time for setting the splash time
     */
    private void handlerCall(long time) {
        // A new Handler bound to the calling thread's looper, the main thread for both callers, so
        // run executes on the UI thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent;
                ActivityOptions options;
                // The video splash status is tri-state: null when never set and false both open
                // SplashVideoActivity, while true moves on to the login check.
                if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(SplashActivity.this).getVideoSplashStatus() != null) {
                    if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(SplashActivity.this).getVideoSplashStatus()) {
                        if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getApplicationContext()).getLoginStatus()) {
                            // Logged-in users reach LoggedInActivity only when it is not their
                            // first launch and the database both exists and is filled; any failing
                            // test sends them to PreparingDatabaseActivity.
                            // getUserLaunchedFirstTime is read after initializeAppSharedPreference
                            // has already run in the enclosing conditions.
                            if (!SharedPreferenceHandler.getInstance().getUserLaunchedFirstTime() && AppConstant.checkDataBaseExist(SplashActivity.this) && AppConstant.isDataBaseFilled(SplashActivity.this)) {
                                intent = new Intent(SplashActivity.this, LoggedInActivity.class);
                                // The transition grows from a rectangle the size of root, offset
                                // from root's origin by the display's width and height.
                                options = ActivityOptions.makeScaleUpAnimation(root, getWindowManager().getDefaultDisplay().getWidth(),
                                        getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                                startActivity(intent, options.toBundle());
                                finish();
                            } else {
                                intent = new Intent(SplashActivity.this, PreparingDatabaseActivity.class);
                                options = ActivityOptions.makeScaleUpAnimation(root, getWindowManager().getDefaultDisplay().getWidth(),
                                        getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                                // Unlike the other branches, finish is not called here, so this
                                // activity stays on the back stack beneath
                                // PreparingDatabaseActivity.
                                startActivity(intent, options.toBundle());
                            }
                        } else {
                            intent = new Intent(SplashActivity.this, LoginActivity.class);
                            options = ActivityOptions.makeScaleUpAnimation(root, getWindowManager().getDefaultDisplay().getWidth(),
                                    getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                            startActivity(intent, options.toBundle());
                            finish();
                        }
                    } else {
                        intent = new Intent(SplashActivity.this, SplashVideoActivity.class);
                        options = ActivityOptions.makeScaleUpAnimation(root, getWindowManager().getDefaultDisplay().getWidth(),
                                getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                        startActivity(intent, options.toBundle());
                        finish();
                    }
                } else {
                    intent = new Intent(SplashActivity.this, SplashVideoActivity.class);
                    options = ActivityOptions.makeScaleUpAnimation(root, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight());
                    startActivity(intent, options.toBundle());
                    finish();
                }
            }
        };
        // The delay is in milliseconds; the runnable holds a reference to this activity until it
        // runs.
        handler.postDelayed(runnable, time);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
