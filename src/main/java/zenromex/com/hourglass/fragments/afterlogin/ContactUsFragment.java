/*
 * Contact screen with three buttons. Two of them open an email chooser with a fixed recipient,
 * subject and greeting, and the third pushes ContactZenromexFragment, which shows a web page. Each
 * button disables itself when tapped, and a Handler enables it again 2 seconds later, so repeated
 * taps in that window start nothing. onResume sets the toolbar title and hides the delete button
 * on the LoggedInActivity host. newInstance keeps one shared instance in a static field.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.helper.FragmentHelper;

public class ContactUsFragment extends Fragment {

    /**
     * Cached by newInstance; every call after the first returns this same object.
     */
    private static ContactUsFragment contactUsFragment;
    private View root;

    public static ContactUsFragment newInstance() {
        if (contactUsFragment == null) {
            contactUsFragment = new ContactUsFragment();
        }
        return contactUsFragment;
    }

    @Override
    public void onResume() {
        // The host must be a LoggedInActivity; otherwise the casts that follow throw
        // ClassCastException.
        super.onResume();
        ((LoggedInActivity) getActivity()).setToolbarHeader("CONTACT US");
        ((LoggedInActivity) getActivity()).hideDeleteBtn();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_contact_us, container, false);

        root.findViewById(R.id.app_support_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled for 2000 ms, so double taps do not open two choosers.
                root.findViewById(R.id.app_support_btn).setEnabled(false);
                // Handler() binds to the looper of the calling thread, which is the main thread in
                // a click handler, so the re-enable runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            root.findViewById(R.id.app_support_btn).setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                String emailBody = "";
                sendAppSupportEmail(emailBody);
            }
        });

        root.findViewById(R.id.contact_twl_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                root.findViewById(R.id.contact_twl_btn).setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            root.findViewById(R.id.contact_twl_btn).setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                String emailBody = "";
                contactTWLEmail(emailBody);
            }
        });

        root.findViewById(R.id.contact_zenromex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.contact_zenromex).setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            root.findViewById(R.id.contact_zenromex).setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                try {
                    // A new ContactZenromexFragment is built on each tap, unlike this class, which
                    // reuses its cached instance.
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), new ContactZenromexFragment());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void sendAppSupportEmail(String emailBody) {

        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the recipient comes
        // from EXTRA_EMAIL instead of the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "", null));

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@fitness-studio.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"SF Android App Support");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Dear Studio Fit App Team,");
        getActivity().startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    /**
     * Same steps as sendAppSupportEmail, but with a different recipient, subject and greeting.
     */
    public void contactTWLEmail(String emailBody) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "", null));

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@workout-brand.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"SF App Question");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Dear Studio Fit Team,");
        getActivity().startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

}
