/*
 * Shows the camera screen and registers this activity, its fragment container and its fragment
 * manager with the FragmentHelper singleton.
 */
package zenromex.com.hourglass.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.FragmentHelper;

public class CameraActivity extends AppCompatActivity {
    /**
     * Static, so other classes can reach the latest launch extras; it is null when no extras were
     * sent.
     */
    public static Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        bundle = getIntent().getExtras();
        FragmentHelper.getInstance().setupFragmentHandler(this, R.id.camera_activity_fragment_container, getSupportFragmentManager());

    }
}
