/*
 * Hosts the welcome flow's fragments in a single container. At creation it hands that container
 * and the fragment manager to FragmentHelper. It also exposes the subscription check from
 * BaseActivity and forwards activity results to whichever fragment currently occupies the
 * container.
 */
package zenromex.com.hourglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.FragmentHelper;

/**
 * {@link WelcomeActivity} extends the {@link BaseActivity} class.
 */
public class WelcomeActivity extends BaseActivity {
    public Bundle userDataBundle; //extras passed with the launching intent
    /**
     * Static, so one value is shared across all instances of this activity.
     */
    public static DatabaseAccessTables db; //provide access to the DB

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the launching intent carried no extras.
        userDataBundle = getIntent().getExtras();
        setContentView(R.layout.activity_welcome);
        FragmentHelper.getInstance().setupFragmentHandler(this, R.id.welcome_fragment_container,
                getSupportFragmentManager());
    }

    public void isAlreadySubscribed() {
        //handle the initial subscription check
        super.initialSubscription(false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("welcomeactivity", "onactivtyresult");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.welcome_fragment_container);
        // Assumes a fragment is in the container; with none, findFragmentById returns null and
        // this call throws.
        currentFragment.onActivityResult(requestCode, resultCode, intent);
    }

}
