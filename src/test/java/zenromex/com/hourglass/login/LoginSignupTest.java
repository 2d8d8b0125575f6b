/*
 * Checks LoginActivity's first screen: its sign-up and log-in buttons are visible, each button
 * puts its own fragment on top, and back returns from sign-up to the first screen.
 */
package zenromex.com.hourglass.login;

import static org.junit.Assert.assertTrue;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.login.LoginScreens.top;
import static zenromex.com.hourglass.login.LoginScreens.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.fragments.beforelogin.LoginFragment;
import zenromex.com.hourglass.fragments.beforelogin.LoginSignupFragment;
import zenromex.com.hourglass.fragments.beforelogin.RegisterNewUserFragment;

/**
 * LoginActivity's first screen and its two ways on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSignupTest {

    @Before
    public void setUp() throws Exception {
        // Only the app is reset; these steps just move between screens and start no server.
        AppTestSupport.resetApp();
    }

    @Test
    public void theFirstScreenShowsSignUpAndLogInAndEachBringsItsScreen() {
        LoginActivity activity = LoginScreens.start().get();
        Fragment first = top(activity);
        assertTrue(first instanceof LoginSignupFragment);
        View signUp = view(first, R.id.sign_up_btn);
        View logIn = view(first, R.id.log_in_btn);
        assertTrue(signUp.isShown() && logIn.isShown());

        click(signUp);
        assertTrue(top(activity) instanceof RegisterNewUserFragment);
        // Back pops the sign-up fragment, so the first screen is on top again, and the log-in
        // button found earlier is clicked next.
        activity.onBackPressed();
        assertTrue(top(activity) instanceof LoginSignupFragment);

        click(logIn);
        assertTrue(top(activity) instanceof LoginFragment);
    }
}
