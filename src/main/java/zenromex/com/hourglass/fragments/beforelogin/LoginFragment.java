/*
 * Drives the sign-in screen: email and password, Google and Facebook logins all go through
 * signinUser, which hands the request to a new LoginFragmentPresenter, and the result comes back
 * through loginSuccessful or loginFailed. A shared progressDialog field is created on each login
 * click, shown again by onResume while a request is pending, and dismissed and nulled by the
 * result callbacks. Google sign-in needs a round trip through onActivityResult, which stores the
 * account before signinUser(TYPE_GOOGLE) can use it. After a successful login, user details and
 * the token go into SharedPreferenceHandler, and the user is sent to registration completion, the
 * database preparation screen or the logged-in screen. logintoken keeps the token for a later
 * email update from RegistrationDialog.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Date;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.BaseActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.activity.WelcomeActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.dialog.RegistrationDialog;
import zenromex.com.hourglass.fragments.afterlogin.UpdateEmailInteractor;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.ForgotPasswordDialog;
import zenromex.com.hourglass.helper.ForgotPasswordDialogInteractor;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.ProgressDialogHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.interactor.RegistationDialogInteractor;
import zenromex.com.hourglass.pojo.LoginResponseBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class LoginFragment extends Fragment implements View.OnClickListener,LoginFragmentInteractor, GoogleApiClient.OnConnectionFailedListener,ForgotPasswordDialogInteractor , RegistationDialogInteractor,UpdateEmailInteractor{
    private View root;
    private Button loginBtn, googleLoginBtn,fbLoginBtn;
    private EditText userEmail,userPassword;
    private TextView forgotPasswordTextBtn,privacyPolicyTextView;
    private CallbackManager mCallbackManager;
    /**
     * Request code for the Google sign-in activity, matched in onActivityResult; every result
     * still reaches mCallbackManager before this check.
     */
    private static final int RC_SIGN_IN = 1;
    /**
     * Tags given to each clickable span so that MySpannableStringHelper.onClick knows which
     * document to open.
     */
    private final int PP_CODE = 1 , TOU_CODE =2;
    /**
     * Selectors for signinUser, one per login method.
     */
    private final int TYPE_NORMAL = 100, TYPE_FB = 101, TYPE_GOOGLE= 102;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set from a successful Google result in onActivityResult and read by signinUser(TYPE_GOOGLE),
     * so a Google login has to pass through that callback first.
     */
    private GoogleSignInAccount account;
    public String deviceType;
    private ImageView cancelLoginBtn;
    private String client_id = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
    /**
     * Non-null while a login request is pending: created by onClick, shown again by onResume, and
     * dismissed and nulled by loginSuccessful and loginFailed.
     */
    private ProgressDialogHelper progressDialog;
    /**
     * Token from the last successful login, kept so that onClickSubmit can send it with the email
     * update after RegistrationDialog is submitted.
     */
    private String logintoken ;


    /**
     * The cast requires the host to be a LoginActivity; isAlreadySubscribed is called on it as
     * soon as the fragment is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((LoginActivity)getActivity()).isAlreadySubscribed();

        PreferenceConnector.writeString("selecte_plan", "TWL Main Plan",getActivity());
        // The ID token is requested for client_id, and requestEmail adds the account's email to
        // the sign-in result passed on to the presenter.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(client_id).requestEmail().build();
        // enableAutoManage ties the client's connection to the host activity's lifecycle and
        // reports connection failures to this fragment.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).enableAutoManage(getActivity(), this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        // The Facebook callback manager is fed by onActivityResult and handed to the presenter by
        // signinUser(TYPE_FB).
        mCallbackManager = CallbackManager.Factory.create();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        root = inflater.inflate(R.layout.fragment_login, container, false);
        // Setting a listener on the root makes it clickable, so taps on empty areas are consumed
        // here instead of reaching views underneath; onClick's switch has no case for its id.
        root.setOnClickListener(this);
        userEmail = (EditText) root.findViewById(R.id.user_email);
        userPassword = (EditText) root.findViewById(R.id.user_password);
        loginBtn = (Button) root.findViewById(R.id.login_user_button);
        googleLoginBtn = (Button) root.findViewById(R.id.google_login_user_button);
        fbLoginBtn = (Button) root.findViewById(R.id.fb_login_user_button);
        cancelLoginBtn = (ImageView) root.findViewById(R.id.close_login_btn);
        forgotPasswordTextBtn = (TextView) root.findViewById(R.id.forgot_password_text);
        privacyPolicyTextView = (TextView) root.findViewById(R.id.privacy_policy_text);
        loginBtn.setOnClickListener(this);
        googleLoginBtn.setOnClickListener(this);
        fbLoginBtn.setOnClickListener(this);
        cancelLoginBtn.setOnClickListener(this);
        forgotPasswordTextBtn.setOnClickListener(this);
        SpannableString spannableString = getSpannableString();

        privacyPolicyTextView.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return root;
    }

    /**
     * Finds each phrase in the string resource and spans exactly its length: "Privacy Policy" has
     * 14 characters and "Terms of Use" has 12, so a phrase found at index 20 is spanned from 20 to
     * 34. If the resource lacks a phrase, indexOf returns -1 and setSpan throws on the negative
     * start.
     */
    private SpannableString getSpannableString()
    {
        SpannableString s = new SpannableString(getString(R.string.login_privacy_policy_and_terms_of_use));

        int p1 = getString(R.string.login_privacy_policy_and_terms_of_use).indexOf("Privacy Policy");
        int p2 = getString(R.string.login_privacy_policy_and_terms_of_use).indexOf("Terms of Use");

        s.setSpan(new MySpannableStringHelper(PP_CODE), p1, p1 + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new MySpannableStringHelper(TOU_CODE), p2, p2 + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Re-displays a pending dialog on return, for example after the Google sign-in activity, while
     * the request is still outstanding.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(progressDialog != null)
        {
            progressDialog.show();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // stopAutoManage and disconnect run only while the client is connected; a client that
        // never connected is left alone.
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.login_user_button:
                if(validateField())
                {
                    // runOnUiThread runs the block at once when called on the UI thread, as click
                    // handlers are, so progressDialog is already assigned when the offline branch
                    // dismisses it.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            progressDialog = new ProgressDialogHelper(getContext(),"Authenticating...").show();
                        }
                    });
                    // The network is checked after the dialog appears; when offline, the dialog is
                    // removed and nulled so that onResume does not show it again.
                    if(AppConstant.isNetworkAvailable(getActivity()))
                    {
                        signinUser(TYPE_NORMAL);
                    }
                    else
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                        MessageHelper.show(root,getActivity(),"Please check your internet connection.");
                    }
                }
                break;

            case R.id.google_login_user_button:
                // Google login shows the dialog and then launches the sign-in activity; the server
                // login only happens later, in onActivityResult.
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progressDialog = new ProgressDialogHelper(getContext(),"Authenticating...").show();
                    }
                });
                if(AppConstant.isNetworkAvailable(getActivity()))
                {
                    googleSignIn();
                }
                else
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                    MessageHelper.show(root,getActivity(),"Please check your internet connection.");
                }
                break;

            case R.id.fb_login_user_button:
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        progressDialog = new ProgressDialogHelper(getContext(),"Authenticating...").show();
                    }
                });
                // The presenter starts the Facebook login with mCallbackManager, whose results
                // come back through onActivityResult.
                if(AppConstant.isNetworkAvailable(getActivity()))
                {
                    signinUser(TYPE_FB);
                }
                else
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                    MessageHelper.show(root,getActivity(),"Please check your internet connection.");
                }
                break;

            case R.id.close_login_btn:
                // The keyboard is hidden before going back so that it does not stay open over the
                // previous screen.
                AppConstant.hideKeyboard(getContext());
                getActivity().onBackPressed();
                break;

            case R.id.forgot_password_text:
                // The dialog reports back through recoverPasswordSuccess and recoverPasswordFailed
                // on this fragment.
                ForgotPasswordDialog fragment = new ForgotPasswordDialog(getContext(),this);
                fragment.show();
                break;
        }
    }

    private void googleSignIn()
    {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Returns true only when both fields are non-empty after trimming, the email passes
     * AppConstant.isValidEmailAddress, and the password has at least 6 characters; for example,
     * "12345" fails with 5. Each failure shows a message, turns the offending field red and
     * vibrates for 50 ms, while success restores the normal look of both fields.
     */
    private Boolean validateField() {
        Boolean validStatus = false;
        if ((!userEmail.getText().toString().trim().equalsIgnoreCase("") && !userPassword.getText().toString().trim().equalsIgnoreCase(""))) {
            if (!AppConstant.isValidEmailAddress(userEmail.getText().toString().trim())) {
                MessageHelper.show(root,getContext(), getString(R.string.incorrect_email_validation));
                userEmail.setHintTextColor(getActivity().getResources().getColor(R.color.googleRed));
                userEmail.setBackground(getResources().getDrawable(R.drawable.text_field_background_red));
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
            } else if (userPassword.getText().toString().length() < 6) {
                MessageHelper.show(root,getContext(), "Password must contain atleat 6 characters.");
                userPassword.setHintTextColor(getActivity().getResources().getColor(R.color.googleRed));
                userPassword.setBackground(getResources().getDrawable(R.drawable.text_field_background_red));
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
            } else {
                validStatus = true;
                userEmail.setHintTextColor(getActivity().getResources().getColor(R.color.hintTextColor));
                userPassword.setHintTextColor(getActivity().getResources().getColor(R.color.hintTextColor));
                userEmail.setBackground(getResources().getDrawable(R.drawable.text_field_background));
                userPassword.setBackground(getResources().getDrawable(R.drawable.text_field_background));
            }
        } else {
            // Each field is checked separately, so an empty one turns red while a filled one is
            // reset to the normal style.
            MessageHelper.show(root,getContext(), getString(R.string.empty_username_password));
            if (userEmail.getText().toString().trim().equalsIgnoreCase("")) {
                userEmail.setHintTextColor(getActivity().getResources().getColor(R.color.googleRed));
                userEmail.setBackground(getResources().getDrawable(R.drawable.text_field_background_red));
            } else {
                userEmail.setHintTextColor(getActivity().getResources().getColor(R.color.hintTextColor));
                userEmail.setBackground(getResources().getDrawable(R.drawable.text_field_background));
            }
            if (userPassword.getText().toString().trim().equalsIgnoreCase("")) {
                userPassword.setHintTextColor(getActivity().getResources().getColor(R.color.googleRed));
                userPassword.setBackground(getResources().getDrawable(R.drawable.text_field_background_red));
            } else {
                userPassword.setHintTextColor(getActivity().getResources().getColor(R.color.hintTextColor));
                userPassword.setBackground(getResources().getDrawable(R.drawable.text_field_background));
            }
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
        }
        return validStatus;
    }

    @Override
    public void loginSuccessful(final LoginResponseBean loginBean)
    {
        // Dismissal is posted to the UI thread so that it works whichever thread delivers the
        // callback, and it happens only if the dialog is still visible.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (progressDialog.isVisible())
                {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

            }
        });
        // Saved for onClickSubmit, which may run later when RegistrationDialog is submitted.
        logintoken = loginBean.getToken();
        // Plan fields are used only if all three are present and none is the text "null". The
        // device label is then stored under "devicetypee", and a "web" device whose end date
        // passes AppConstant.compareCurrentDate marks the web plan active with that date.
        if(loginBean.getUser().getProfile().getDevice_type() != null && loginBean.getUser().getProfile().getSubscribed_plan()!=null && loginBean.getUser().getProfile().getEndPlan_date() != null) {
            if (!loginBean.getUser().getProfile().getDevice_type().equals("null")&&!loginBean.getUser().getProfile().getSubscribed_plan().equals("null")&& !loginBean.getUser().getProfile().getEndPlan_date().equals("null")) {

                PreferenceConnector.writeString("devicetypee", giveDeviseType(loginBean.getUser().getProfile().getDevice_type()), getActivity());
                if (loginBean.getUser().getProfile().getDevice_type().equalsIgnoreCase("web")&& AppConstant.compareCurrentDate(loginBean.getUser().getProfile().getEndPlan_date())) {

                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext())
                            .setInAppOnWebActive(true).setInAppWebPlanDate(loginBean.getUser().getProfile().getEndPlan_date());
                }
            }
        }
        // Without the welcome-screen flag, the user goes through registration: an empty email
        // opens RegistrationDialog to collect one, and its submit calls onClickSubmit. Otherwise,
        // details and the token are saved and completeRegistration picks the next screen. A "new"
        // status and any other status take these same steps.
        if(!SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getWelcomeScreenStatus())
        {
            if(loginBean.getUser().getProfile().getStatus().equalsIgnoreCase("new"))
            {
                if (loginBean.getUser().getEmail().trim().length() == 0)
                {
                    RegistrationDialog dialog = new RegistrationDialog(getActivity(),this,loginBean.getUser().getEmail(),loginBean.getUser().getProfile().getName(),loginBean.getUser().getProfile().getImage(),"");
                    dialog.show();
                }
                else
                {
                    // Login status, name, email, token and the current time, as installation date,
                    // are saved before navigating so that the next screen can read them.
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext())
                            .setLoginStatus(true)
                            .setUserDetails(loginBean.getUser().getProfile().getName(),loginBean.getUser().getEmail())
                            .setUserToken(loginBean.getToken())
                            .setAppInstallationDate(new Date().toString());
                    completeRegistration(loginBean.getUser().getEmail(),loginBean.getUser().getProfile().getName());
                }
            }
            else
            {
                if (loginBean.getUser().getEmail().trim().length() == 0)
                {
                    RegistrationDialog dialog = new RegistrationDialog(getActivity(),this,loginBean.getUser().getEmail(),loginBean.getUser().getProfile().getName(),loginBean.getUser().getProfile().getImage(),"");
                    dialog.show();
                }
                else
                {
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext())
                            .setLoginStatus(true)
                            .setUserDetails(loginBean.getUser().getProfile().getName(),loginBean.getUser().getEmail())
                            .setUserToken(loginBean.getToken())
                            .setAppInstallationDate(new Date().toString());
                    completeRegistration(loginBean.getUser().getEmail(),loginBean.getUser().getProfile().getName());
                }
            }

        }
        else
        {
            // With the welcome screen already passed, LoggedInActivity opens and this activity
            // finishes only if this is not the first launch and the local database both exists and
            // is filled. Otherwise PreparingDatabaseActivity opens and this activity stays in the
            // stack.
            if(!(SharedPreferenceHandler.getInstance().getUserLaunchedFirstTime()) && AppConstant.checkDataBaseExist(getContext()) && AppConstant.isDataBaseFilled(getContext()))
            {
                Intent startAppIntent = new Intent(getActivity(),LoggedInActivity.class);
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext())
                        .setLoginStatus(true)
                        .setUserDetails(loginBean.getUser().getProfile().getName(),loginBean.getUser().getEmail())
                        .setUserToken(loginBean.getToken())
                        .setAppInstallationDate(new Date().toString());
                // The scale-up starts at an offset equal to the display size, measured from root,
                // with root's own size as the starting size.
                startActivity(startAppIntent, ActivityOptions.makeScaleUpAnimation(root,
                        getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                        getActivity().getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight()).toBundle());
                getActivity().finish();
            }
            else
            {
                Intent startAppIntent = new Intent(getActivity(),PreparingDatabaseActivity.class);
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext())
                        .setLoginStatus(true)
                        .setUserDetails(loginBean.getUser().getProfile().getName(),loginBean.getUser().getEmail())
                        .setUserToken(loginBean.getToken())
                        .setAppInstallationDate(new Date().toString());
                startActivity(startAppIntent, ActivityOptions.makeScaleUpAnimation(root,
                        getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                        getActivity().getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight()).toBundle());
            }
        }
    }

    @Override
    public void loginFailed(final String message)
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Dismisses and nulls the pending dialog on the UI thread before showing the
                // message; the 50 ms vibration runs on the calling thread.
                progressDialog.dismiss();
                progressDialog = null;
                MessageHelper.show(root,getContext(),message);
            }
        });

        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to mCallbackManager first so that the Facebook SDK can finish its
        // login. Only RC_SIGN_IN results are then read as Google sign-in: a success stores account
        // before calling signinUser(TYPE_GOOGLE), and a failure goes through loginFailed.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN)
        {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess())
            {
                account = result.getSignInAccount();
                signinUser(TYPE_GOOGLE);
                Log.e("GOOGLE SIGN IN", "SUCCESSFUL");

            } else {
                Log.e("google status", "" + result.getStatus());
                loginFailed("Failed to login through Google. Please try again with some other method.");
            }
        }
    }

    @Override
    public void recoverPasswordSuccess()
    {
        MessageHelper.show(root,getContext(),"You have successfully recovered your password.");
    }

    @Override
    public void recoverPasswordFailed(String error)
    {
        MessageHelper.show(root,getContext(),error);
    }

    /**
     * Checks the network again, then creates a new LoginFragmentPresenter for the chosen method: a
     * normal login sends the trimmed email and password, and Google sends the stored account. An
     * unknown which value does nothing. When offline, only a message is shown, and progressDialog
     * is not dismissed here.
     */
    public void signinUser(int which)
    {
        if(AppConstant.isNetworkAvailable(getActivity()))
        {
            switch (which) {
                case TYPE_NORMAL:
                    new LoginFragmentPresenter().loginUser(getActivity(),this,userEmail.getText().toString().trim(), userPassword.getText().toString().trim());
                    break;
                case TYPE_FB:
                    new LoginFragmentPresenter().loginUserWithFB(getContext(),this,this, mCallbackManager);
                    break;
                case TYPE_GOOGLE:
                    new LoginFragmentPresenter().googleLogin(getContext(), this, account);
                    break;
            }
        }
        else
        {
            MessageHelper.show(root,getActivity(),"Please check your internet connection and try again.");
        }
    }


    @Override
    public void onClickDismiss()
    {
    }
    @Override
    public void onClickSubmit(String email, String Phone, String gender, String location)
    {
        // Only the email from the registration dialog is used; phone, gender and location are not
        // passed on. The update is sent with logintoken, so loginSuccessful must have run first.
        new LoginFragmentPresenter().updateEmail(getContext(),email,logintoken,this);
    }

    /**
     * Clickable span for the legal links, drawn bold without an underline. A tap opens
     * WebViewFragment with "type" set to "privacy" or "tou" according to position, and any other
     * position leaves the bundle empty.
     */
    public class MySpannableStringHelper extends ClickableSpan
    {
        private int position;

        public MySpannableStringHelper(int position)
        {
            this.position = position;
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }

        @Override
        public void onClick(View widget)
        {
            WebViewFragment webViewFragment = new WebViewFragment();

            Bundle bundle = new Bundle();
            switch (position)
            {
                case PP_CODE:
                    bundle.putString("type","privacy");
                    break;
                case TOU_CODE:
                    bundle.putString("type","tou");
                    break;
            }
            webViewFragment.setArguments(bundle);

            try
            {
                // FragmentHelper can throw IllegalAccessException; it is only printed, so the tap
                // then has no visible effect.
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitLeft(getActivity(),webViewFragment);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the device type case-insensitively, so "Android" and "ANDROID" both hit the
     * "android" case, and maps it onto the three labels written to preferences; any other value
     * yields an empty string.
     */
    private String giveDeviseType(String s)
    {
        String result ="";
        switch (s.toLowerCase())
        {
            case "ios":
                result = "Apple";
                break;
            case "android":
                result = "Google";
                break;

            case "web":
                result = "Web";
                break;
        }
        return result;
    }

    @Override
    public void onError(String message)
    {
        MessageHelper.show(root, getActivity(), message);
    }

    @Override
    public void onSuccessEmailUdate(String email, String name)
    {
        try
        {
            // The stored user's email in the local database is updated first. Any exception there
            // is printed and skipped, so the preferences are still written with logintoken and
            // completeRegistration still runs.
            DatabaseAccessTables databaseAccessTables = DatabaseAccessTables.getInstance(getContext());
            databaseAccessTables.updateUserEmail(email,databaseAccessTables.getUserID());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext())
                .setLoginStatus(true)
                .setUserDetails(name,email)
                .setUserToken(logintoken)
                .setAppInstallationDate(new Date().toString());
        completeRegistration(email,name);
    }

    @Override
    public void onErrorEmailUpdate(String message)
    {
        MessageHelper.show(root, getActivity(), message);
    }

    /**
     * Subscribed users, as flagged by BaseActivity.isAlreadySubscibed, go to
     * PreparingDatabaseActivity without this activity finishing. Everyone else goes to
     * WelcomeActivity with userEmail and userName extras, and this activity finishes.
     */
    public void completeRegistration(String email,String name)
    {
        if(BaseActivity.isAlreadySubscibed)
        {
            Intent intent = new Intent(getActivity(), PreparingDatabaseActivity.class);
            startActivity(intent, ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight()).toBundle());
        }
        else
        {
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userEmail",email);
            bundle.putString("userName",name);
            intent.putExtras(bundle);
            startActivity(intent, ActivityOptions.makeScaleUpAnimation(root,
                    getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                    getActivity().getWindowManager().getDefaultDisplay().getHeight(), root.getWidth(), root.getHeight()).toBundle());
            getActivity().finish();
        }
    }
}
