/*
 * Tests the forgot-password dialog that opens from the log-in screen, against the stub server with
 * one registered account. The send helper opens the log-in screen and then the dialog, types an
 * email and presses send. Each test then waits for the message the activity shows. A known email
 * shows the success text and closes the dialog, and an unknown one shows the server's own message.
 */
package zenromex.com.hourglass.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenromex.com.hourglass.AppTestSupport.click;
import static zenromex.com.hourglass.AppTestSupport.shows;
import static zenromex.com.hourglass.AppTestSupport.waitFor;
import static zenromex.com.hourglass.login.LoginScreens.top;
import static zenromex.com.hourglass.login.LoginScreens.view;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.helper.ForgotPasswordDialog;

/**
 * Recovering a forgotten password from the log-in screen of LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        // Registers the one account the server knows, so any other email counts as unknown.
        LoginScreens.signUpOnServer("Rob", "rob@example.com", "secret1");
    }

    /** Opens the dialog from the log-in screen and sends the email. */
    private static Dialog send(LoginActivity activity, String email) {
        // The forgot-password link is on the log-in screen, so that screen is opened first from
        // the first screen.
        click(view(top(activity), R.id.log_in_btn));
        click(view(top(activity), R.id.forgot_password_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the link opened some other dialog or none.
        assertTrue(dialog instanceof ForgotPasswordDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_forgot_email)).setText(email);
        click(dialog.findViewById(R.id.dialog_send_btn));
        return dialog;
    }

    @Test
    public void theRegisteredEmailRecoversThePassword() throws Exception {
        LoginActivity activity = LoginScreens.start().get();
        Dialog dialog = send(activity, "rob@example.com");
        // Recovery is a server round trip, so the message is polled for rather than read at once.
        waitFor(() -> shows(activity, "You have successfully recovered your password."));
        // On success the dialog has been dismissed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUnknownEmailShowsTheServersMessage() throws Exception {
        LoginActivity activity = LoginScreens.start().get();
        send(activity, "nobody@example.com");
        waitFor(() -> shows(activity, "No account is registered with this email"));
    }
}
