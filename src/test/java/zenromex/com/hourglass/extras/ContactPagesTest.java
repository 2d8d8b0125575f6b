/*
 * Opens a logged-in home through ExtrasTestSupport and walks the contact and profile pages. The
 * menu opens ContactUsFragment. Each of its two mail buttons starts an Intent that wraps a mailto
 * ACTION_SENDTO Intent, and its studio button opens a web page with the toolbar hidden until back
 * is pressed. From the profile, the store, privacy and terms rows each open a page, checked
 * through the last URL the shadow WebView loaded. setUp resets the app's statics and the server,
 * then registers a new user for each test.
 */
package zenromex.com.hourglass.extras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.fragments.afterlogin.ContactUsFragment;
import zenromex.com.hourglass.fragments.afterlogin.ContactZenromexFragment;
import zenromex.com.hourglass.fragments.afterlogin.OnlineStoreFragment;
import zenromex.com.hourglass.fragments.afterlogin.UserProfileFragment;
import zenromex.com.hourglass.fragments.beforelogin.WebViewFragment;

/**
 * Contact us (two e-mails and the studio site), and the online store, privacy and terms pages of the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPagesTest {

    private LoggedInActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        AppTestSupport.startServer();
        home = ExtrasTestSupport.openHome();
    }

    /**
     * Taps a mail button and returns the recipients, after checking that the wrapped Intent is a
     * mailto ACTION_SENDTO.
     */
    private String[] mailedTo(int button) {
        home.findViewById(button).performClick();
        // The started Intent carries the mail Intent in EXTRA_INTENT. getNextStartedActivity
        // removes it from the queue, so each call sees only its own tap.
        Intent email = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        return email.getStringArrayExtra(Intent.EXTRA_EMAIL);
    }

    private String loaded(int webView) {
        // Returns the URL the web view last loaded, read from its shadow.
        return shadowOf((WebView) home.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void contactUsMailsSupportAndTwlAndOpensTheStudioSite() throws Exception {
        // choose taps without idling; top idles the looper first, so the fragment transaction has
        // run before it is read.
        AppTestSupport.choose(home, R.id.menu_contact_us);
        assertEquals(ContactUsFragment.class, AppTestSupport.top(home).getClass());
        assertEquals("CONTACT US", ((TextView) home.findViewById(R.id.toolbar_header)).getText().toString());

        assertArrayEquals(new String[]{"support@fitness-studio.example"}, mailedTo(R.id.app_support_btn));
        assertArrayEquals(new String[]{"info@workout-brand.example"}, mailedTo(R.id.contact_twl_btn));

        home.findViewById(R.id.contact_zenromex).performClick();
        assertEquals(ContactZenromexFragment.class, AppTestSupport.top(home).getClass());
        // The studio page uses the same web view id as the online store page.
        assertEquals("http://www.fitness-studio.example/", loaded(R.id.store_web_view));
        // The web page hides the toolbar, and going back restores it.
        assertEquals(View.GONE, home.findViewById(R.id.toolbar).getVisibility());
        home.findViewById(R.id.back_btn).performClick();
        assertEquals(ContactUsFragment.class, AppTestSupport.top(home).getClass());
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void theProfileOpensTheStorePrivacyAndTermsPages() throws Exception {
        AppTestSupport.choose(home, R.id.menu_profile);
        assertEquals(UserProfileFragment.class, AppTestSupport.top(home).getClass());

        home.findViewById(R.id.online_store_layout).performClick();
        assertEquals(OnlineStoreFragment.class, AppTestSupport.top(home).getClass());
        assertEquals("https://www.shop.example/products/", loaded(R.id.store_web_view));
        // Back returns to the profile, so the next row can be tapped.
        home.findViewById(R.id.back_btn).performClick();

        home.findViewById(R.id.privacy_policy_layout).performClick();
        assertEquals(WebViewFragment.class, AppTestSupport.top(home).getClass());
        // Privacy and terms share WebViewFragment and its web_area view, so the URL tells the two
        // pages apart.
        assertEquals("http://www.workoutapp.example/privacy-policy.html", loaded(R.id.web_area));
        home.findViewById(R.id.back_btn).performClick();

        home.findViewById(R.id.terms_of_use_layout).performClick();
        assertEquals(WebViewFragment.class, AppTestSupport.top(home).getClass());
        assertEquals("http://www.workoutapp.example/terms-of-use.html", loaded(R.id.web_area));
    }
}
