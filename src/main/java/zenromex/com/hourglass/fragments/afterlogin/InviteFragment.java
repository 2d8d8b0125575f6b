/*
 * Offers three invite channels on one screen: a Facebook feed share, a messaging-app share and an
 * email chooser. Each tap in onClick launches its channel, logs AppMethods.sharewithFriends with
 * the channel name and the stored plan, then disables that button for two seconds. The host
 * activity must implement onDestroyNotified; onAttach stores it, and onDestroy reports this
 * fragment's name to it.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.widget.ShareDialog;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class InviteFragment extends Fragment implements View.OnClickListener {

    Context mcontext;
    private Button inviteEmailBtn, inviteFBBtn, inviteTextBtn;
    private View root;
    /**
     * Request code passed with every messaging intent. Because the activity starts them, any
     * results arrive in the activity, not in this fragment.
     */
    private Integer SMS_CODE = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialises the Facebook SDK with the application context before any ShareDialog is
        // built in onClick.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        //reset toolbar header
        ((LoggedInActivity) getActivity()).setToolbarHeader("INVITE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_invite, container, false);

        inviteFBBtn = (Button) root.findViewById(R.id.invite_facebook);
        inviteEmailBtn = (Button) root.findViewById(R.id.invite_email);
        inviteTextBtn = (Button) root.findViewById(R.id.invite_text);
        inviteFBBtn.setOnClickListener(this);
        inviteEmailBtn.setOnClickListener(this);
        inviteTextBtn.setOnClickListener(this);

        return root;
    }

    /**
     * Set in onAttach to the host activity and notified in onDestroy.
     */
    public onDestroyNotified onDestroyNotified = null;


    public interface onDestroyNotified {
        void destroyCalled(String className);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        // The host must implement the callback interface; otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof onDestroyNotified) {
            onDestroyNotified = (onDestroyNotified) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        //reset toolbar header
        ((LoggedInActivity) getActivity()).setToolbarHeader("Invite");
        ((LoggedInActivity) getActivity()).hideDeleteBtn();
        ((LoggedInActivity) getActivity()).showbackbutton();
    }

    @Override
    public void onClick(final View v) {
        ShareDialog shareDialog;

        switch (v.getId()) {
            case R.id.invite_facebook:

                // The feed content carries a link with a name and a description; the link is this
                // app's store listing.
                ShareFeedContent fdialog = new ShareFeedContent.Builder()
                        .setLinkName("TWL")
                        .setLinkDescription("Train With Marisol")
                        .setLink("https://play.google.com/store/apps/details?id=zenromex.com.hourglass&hl=en")
                        .build();


                shareDialog = new ShareDialog(getActivity());
                shareDialog.show(fdialog, ShareDialog.Mode.FEED);
                // Reads the stored plan with an empty-string default, so the event is still logged
                // if no plan was saved.
                AppMethods.sharewithFriends("Invite","Facebook","", PreferenceConnector.readString("selecte_plan","",getActivity()));
                break;
            case R.id.invite_text:
                sendText(getString(R.string.app_invite_body));
                AppMethods.sharewithFriends("Invite","SMS","",PreferenceConnector.readString("selecte_plan","",getActivity()));
                break;
            case R.id.invite_email:
                openEmail(getString(R.string.app_invite_email_subject), getString(R.string.app_invite_body));
                AppMethods.sharewithFriends("Invite","Email","",PreferenceConnector.readString("selecte_plan","",getActivity()));
                break;
        }
        // disable the clicked button for two seconds to avoid double taps
        root.findViewById(v.getId()).setEnabled(false);
        // The Handler is created on the thread that delivers clicks, so the runnable re-enables
        // the button on that same thread.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Looks the button up again by id; any failure here is logged instead of
                    // thrown.
                    root.findViewById(v.getId()).setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 2000);
    }


    /**
     * This method opens the email.
     * This requires a "mailto:" Intent.
     *
     * @param subject The subject line of the e-mail.
     * @param body    The body of the e-mail
     */
    public void openEmail(String subject, String body) {

        // ACTION_SENDTO with a mailto URI and an empty address limits the chooser to email apps
        // and leaves the recipient to the user.
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "", null));
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, body);
        getActivity().startActivity(Intent.createChooser(i, "Choose an Email client :"));

    }

    public void sendText(String body) {

        // No phone number is supplied, so the user picks the recipient in the messaging app.
        sendSMS(getActivity(), null, body, root);

    }

    /**
     * Shares the text through a messaging app, falling back to a generic share chooser.
     *
     * @param activity    Activity instance to fire the intent
     * @param phoneNumber Not used
     * @param smsText     Body of the SMS text message
     * @param rootView    View used to show the error message
     */
    public void sendSMS(Activity activity, String phoneNumber, String smsText, View rootView) {
        // Tries the targets in order: two explicit component names, a third component, then the
        // package alone, and finally a generic text/plain chooser. Each step runs only if the one
        // before threw, and the error message appears only if even the chooser cannot start.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);

            // The body goes into both sms_body and EXTRA_TEXT, so apps that read either key get
            // it.
            intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
            intent.putExtra("sms_body", smsText);
            intent.putExtra(Intent.EXTRA_TEXT, smsText);
            intent.setType("image/*");

            activity.startActivityForResult(intent, SMS_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setClassName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.conversationlist.ShareIntentActivity");
            intent.putExtra("sms_body", smsText);
            intent.putExtra(Intent.EXTRA_TEXT, smsText);
            intent.setType("image/*");
            try {
                activity.startActivityForResult(intent, SMS_CODE);
            } catch (Exception e) {
                // From here each catch takes any Exception, not only ActivityNotFoundException, so
                // any launch failure moves on to the next target.
                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setClassName("com.android.mms", "com.android.mms.ui.ConversationComposer");
                intent1.putExtra("sms_body", smsText);
                intent1.putExtra(Intent.EXTRA_TEXT, smsText);
                intent1.setType("image/*");
                try {
                    activity.startActivityForResult(intent1, SMS_CODE);
                } catch (Exception ex1) {
                    Intent intent2 = new Intent(Intent.ACTION_SEND);
                    intent2.setPackage("com.android.mms");
                    intent2.putExtra("sms_body", smsText);
                    intent2.putExtra(Intent.EXTRA_TEXT, smsText);
                    intent2.setType("image/*");
                    try {
                        activity.startActivityForResult(intent2, SMS_CODE);
                    } catch (Exception ex2) {
                        Intent intent3 = new Intent(Intent.ACTION_SEND);
                        intent3.putExtra(Intent.EXTRA_TEXT, smsText);
                        intent3.setType("text/plain");
                        try {
                            // The last resort is a plain-text chooser titled with the app name,
                            // started without a request code.
                            activity.startActivity(Intent.createChooser(intent3, activity.getString(R.string.app_name)));
                        } catch (android.content.ActivityNotFoundException ex3) {
                            MessageHelper.show(rootView, activity, "Something went wrong please invite friends using other methods.");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (onDestroyNotified != null) {
            // Tells the host this fragment is going away, passing its class name as a plain
            // string, before the base class finishes destruction.
            onDestroyNotified.destroyCalled("InviteFragment");
        }
        super.onDestroy();
    }
}
