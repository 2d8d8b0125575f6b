/*
 * Drives the invite screen of the logged-in home through Robolectric and checks the intents its
 * three buttons start. setUp resets the app, starts the server, opens the home and picks the
 * invite entry from the menu, so each test begins with InviteFragment on top. The first test reads
 * the started intents in click order from the activity shadow's queue. The second turns on
 * activity checking so a send that no installed app resolves starts nothing and shows a message,
 * then registers a messaging activity and expects the text button to use it.
 */
package zenromex.com.hourglass.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.fragments.afterlogin.InviteFragment;

/**
 * The menu's invite screen shares the app on Facebook, by text and by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * The home opened in setUp, shared by both tests for finding buttons and reading the intents
     * they start.
     */
    private LoggedInActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        home = ExtrasTestSupport.openHome();
        AppTestSupport.choose(home, R.id.menu_invite);
        // Guards the rest of each test: if the menu did not put InviteFragment on top, the invite
        // buttons would not be found.
        assertEquals(InviteFragment.class, AppTestSupport.top(home).getClass());
    }

    @Test
    public void theMenuInvitesOnFacebookByTextAndByEmail() {
        String body = home.getString(R.string.app_invite_body);

        home.findViewById(R.id.invite_facebook).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // intent of the following click.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=zenromex.com.hourglass&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.invite_text).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        // The text invite names its target package directly, so the component is set rather than
        // left to the system.
        assertEquals("com.android.mms", sms.getComponent().getPackageName());
        assertEquals(body, sms.getStringExtra("sms_body"));

        home.findViewById(R.id.invite_email).performClick();
        // The started intent only wraps the mail intent, so the test unwraps the one held in its
        // EXTRA_INTENT extra before checking it.
        Intent email = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(home.getString(R.string.app_invite_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(body, email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theTextSaysSoWhenNoMessagingAppIsThereElseGoesToTheFirstOneFound() throws Exception {
        // With checkActivities on, starting an intent that no registered activity resolves throws,
        // as on a device; no messaging app is registered yet, so the text button cannot start
        // anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Drops intents left from setUp so the null check below covers only this click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.invite_text).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.shows(home,
                "Something went wrong please invite friends using other methods."));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Google Messages, the second one tried, is installed; the button is back after two seconds
        ComponentName messages = new ComponentName("com.google.android.apps.messaging",
                "com.google.android.apps.messaging.ui.conversationlist.ShareIntentActivity");
        // The filter accepts ACTION_SEND in the default category with an image type; registered
        // with it, the activity becomes one that a package manager query for a send can find.
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        share.addDataType("image/*");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(messages);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(messages, share);
        // Runs the main-thread tasks due within the next two seconds, including the one that
        // re-enables the text button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(home.findViewById(R.id.invite_text).isEnabled());
        home.findViewById(R.id.invite_text).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(messages, sms.getComponent());
        // When a found app is used, the body is carried in EXTRA_TEXT rather than the sms_body
        // extra seen in the first test.
        assertEquals(home.getString(R.string.app_invite_body), sms.getStringExtra(Intent.EXTRA_TEXT));
    }
}
