/*
 * Drives the sign-up screen. It either validates a form of name, email, password and phone, or
 * starts Google or Facebook sign-in, and hands the data to RegisterNewUserFragmentPresenter. The
 * presenter reports back through the interactor callbacks implemented here. Each register button
 * creates progressDialog before its network check, and the result callbacks dismiss it and clear
 * it again. After a successful registration, a missing email is first collected through
 * RegistrationDialog and updated using the saved token, and then WelcomeFragment is added. A login
 * callback instead stores the session and routes to one of three activities.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.CountryPickerActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.activity.WelcomeActivity;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.dialog.RegistrationDialog;
import zenromex.com.hourglass.fragments.afterlogin.UpdateEmailInteractor;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.ProgressDialogHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.interactor.RegistationDialogInteractor;
import zenromex.com.hourglass.pojo.LoginResponseBean;
import zenromex.com.hourglass.pojo.RegisterResponseBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Implements six callback interfaces so that the presenters, the sign-in client,
 * RegistrationDialog and the email update can all call back into this one instance. Most callbacks
 * use getActivity and the views, so they expect the fragment to still be attached.
 */
public class RegisterNewUserFragment extends Fragment implements View.OnClickListener, LoginFragmentInteractor,
        RegisterNewUserFragmentInteractor, GoogleApiClient.OnConnectionFailedListener, RegistationDialogInteractor, UpdateEmailInteractor {

    /**
     * Form views bound in onCreateView. validateFields and registerUser read them, so neither can
     * run before the view exists.
     */
    private EditText userName, userEmail, userPassword, userRePassword, editText_signUp_CountryCode, editText_signUp_Phone;
    private Button registerUserBtn, registerGoogleBtn, registerFBBtn;
    private ImageView cancelRegisterBtn;
    private View root;
    /**
     * Built in onCreate with auto-management tied to the host activity. googleRegister uses it to
     * build the sign-in intent, and onPause releases it.
     */
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Request code that onActivityResult matches to recognise the Google sign-in result.
     */
    private static int RC_SIGN_IN = 1;
    /**
     * Created once in onCreate, handed to the presenter for Facebook sign-up, and fed every
     * activity result in onActivityResult.
     */
    private CallbackManager mCallbackManager;
    /**
     * Set while a registration is in progress: the buttons create it, result callbacks dismiss it
     * and reset it to null, and onResume shows it again while it is still set.
     */
    private ProgressDialogHelper progressDialog;
    /**
     * Set only from a successful Google sign-in result, just before registerUser(TYPE_GOOGLE)
     * passes it to the presenter.
     */
    private GoogleSignInAccount account;
    private TextView privacyPolicyTextView;
    /**
     * Tags passed to MySpannableStringHelper to choose which document its click opens.
     */
    private final int PP_CODE = 1, TOU_CODE = 2;
    /**
     * Together with profilePic, carries values from onClickSubmit across the asynchronous email
     * update to onSuccessEmailUdate.
     */
    private String loginType;
    private String profilePic;
    /**
     * Selectors for the branch taken in registerUser; their values only need to differ from each
     * other.
     */
    private final int TYPE_NORMAL = 100, TYPE_FB = 101, TYPE_GOOGLE = 102;
    private String client_id = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(client_id)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to the host activity's lifecycle and
        // routes connection failures to onConnectionFailed here.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mCallbackManager = CallbackManager.Factory.create();

        // Computes a SHA digest of each signing certificate of the package and logs it in Base64.
        // Both lookup failures are swallowed, so setup continues either way.
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(
                    "zenromex.com.hourglass",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("Key Hashes", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_register_user, container, false);
        root.setOnClickListener(this);
        userEmail = (EditText) root.findViewById(R.id.user_email);
        editText_signUp_CountryCode = root.findViewById(R.id.editText_signUp_CountryCode);
        editText_signUp_Phone = root.findViewById(R.id.editText_signUp_Phone);

        userPassword = (EditText) root.findViewById(R.id.user_password);
        userRePassword = (EditText) root.findViewById(R.id.confirm_password);
        registerUserBtn = (Button) root.findViewById(R.id.register_user_button);
        registerGoogleBtn = (Button) root.findViewById(R.id.google_sign_up_user_button);
        registerFBBtn = (Button) root.findViewById(R.id.fb_sign_up_user_button);
        cancelRegisterBtn = (ImageView) root.findViewById(R.id.close_register_btn);
        privacyPolicyTextView = (TextView) root.findViewById(R.id.signup_policy_text);
        userName = root.findViewById(R.id.user_Name);
        registerUserBtn.setOnClickListener(this);
        registerGoogleBtn.setOnClickListener(this);
        registerFBBtn.setOnClickListener(this);
        cancelRegisterBtn.setOnClickListener(this);
        // Tapping the country code field opens the picker activity instead of letting the user
        // edit the code in place.
        editText_signUp_CountryCode.setOnClickListener(this);
        SpannableString spannableString = getSpannableString();
        privacyPolicyTextView.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpans from getSpannableString respond to
        // taps.
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());


        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the sign-in client that onCreate set up for the host activity.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty stored code falls back to +91, shown in grey; any stored code is shown in
        // black. Either way, registerUser prefixes the phone number with whatever text this field
        // holds.
        String cCode = PreferenceConnector.readString("code", "", getActivity());
        if (cCode.equals("")) {
            editText_signUp_CountryCode.setText("+91");
            editText_signUp_CountryCode.setTextColor(getResources().getColor(R.color.grey));
        } else {
            editText_signUp_CountryCode.setText(cCode);
            editText_signUp_CountryCode.setTextColor(getResources().getColor(R.color.black));
        }

        // A dialog that is still set means a registration is under way, for example on return from
        // the Google sign-in screen, so it is shown again.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The three register buttons share one pattern: create the progress dialog, check the
        // network, and dismiss the dialog again when offline.
        switch (v.getId()) {
            case R.id.editText_signUp_CountryCode:
                startActivity(new Intent(getContext(), CountryPickerActivity.class));
                break;

            case R.id.close_register_btn:
                AppConstant.hideKeyboard(getContext());
                getActivity().onBackPressed();
                break;

            case R.id.register_user_button:

                if (validateFields()) {
                    // onClick already runs on the UI thread, so runOnUiThread executes this
                    // runnable at once. That sets progressDialog before the network check below
                    // may need to dismiss it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog = new ProgressDialogHelper(getContext(), "Registering...").show();
                        }
                    });
                    if (AppConstant.isNetworkAvailable(getActivity())) {
                        // Stores the device type before the normal registration request; the two
                        // social paths do not write it here.
                        PreferenceConnector.writeString("devicetypee","Google",getActivity());
                        registerUser(TYPE_NORMAL);

                    } else {
                        // Offline, the newly created dialog is dismissed and cleared so that
                        // onResume will not show it again.
                        progressDialog.dismiss();
                        progressDialog = null;
                        MessageHelper.show(root, getActivity(), "Please check your internet connection.");
                    }
                }
                break;
            case R.id.google_sign_up_user_button:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new ProgressDialogHelper(getContext(), "Registering...").show();
                    }
                });

                if (AppConstant.isNetworkAvailable(getActivity())) {
                    // Registration continues in onActivityResult once the sign-in screen returns.
                    googleRegister();
                } else {
                    progressDialog.dismiss();
                    progressDialog = null;
                    MessageHelper.show(root, getActivity(), "Please check your internet connection.");
                }
                break;
            case R.id.fb_sign_up_user_button:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new ProgressDialogHelper(getContext(), "Registering...").show();
                    }
                });

                if (AppConstant.isNetworkAvailable(getActivity())) {
                    // Facebook login and registration both happen inside the presenter, which
                    // reports back through the callbacks implemented here.
                    registerUser(TYPE_FB);
                } else {
                    progressDialog.dismiss();
                    progressDialog = null;
                    MessageHelper.show(root, getActivity(), "Please check your internet connection.");
                }
                break;
        }

    }

    private void googleRegister() {
        // The intent comes from the client built in onCreate, and its result arrives in
        // onActivityResult with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private SpannableString getSpannableString() {
        SpannableString ss = new SpannableString(getString(R.string.login_privacy_policy_and_terms_of_use));
        // Both phrases must occur in the string resource; otherwise indexOf returns -1 and setSpan
        // rejects the range. For example, in "Read our Privacy Policy", ppStartIndex is 9 and the
        // span covers 9 to 23.
        int ppStartIndex = getString(R.string.login_privacy_policy_and_terms_of_use).indexOf("Privacy Policy");
        int touStartIndex = getString(R.string.login_privacy_policy_and_terms_of_use).indexOf("Terms of Use");

        MySpannableStringHelper mySpannableStringHelper1 = new MySpannableStringHelper(PP_CODE);
        MySpannableStringHelper mySpannableStringHelper2 = new MySpannableStringHelper(TOU_CODE);
        ss.setSpan(mySpannableStringHelper1, ppStartIndex, ppStartIndex + "Privacy Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(mySpannableStringHelper2, touStartIndex, touStartIndex + "Terms of Use".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Checks fields in this order: name, email format, password length of at least 6 before
     * trimming. Failing fields are marked red, the phone vibrates, and false is returned. The
     * confirm-password field must match the password.
     */
    private Boolean validateFields() {
        // The first real check is that email and password are both non-empty after trimming. Only
        // then are the name, email format, password length and confirmation tested, stopping at
        // the first failure.
        if (!userEmail.getText().toString().trim().equalsIgnoreCase("") && !userPassword.getText().toString().trim().equalsIgnoreCase("")) {
            if (userName.getText().toString().trim().equalsIgnoreCase("")) {
                MessageHelper.show(root, getContext(), "Please enter your name");
                userName.setHintTextColor(getActivity().getResources().getColor(R.color.googleRed));
                userName.setBackground(getResources().getDrawable(R.drawable.text_field_background_red));
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(50);

                return false;
            } else if (!AppConstant.isValidEmailAddress(userEmail.getText().toString().trim())) {
                MessageHelper.show(root, getContext(), "You entered incorrect email address.");
                userEmail.setHintTextColor(getActivity().getResources().getColor(R.color.googleRed));
                userEmail.setBackground(getResources().getDrawable(R.drawable.text_field_background_red));
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(50);

                return false;
            } else if (userPassword.getText().toString().length() < 6) {
                MessageHelper.show(root, getContext(), "Password must contain atleat 6 characters.");
                userPassword.setHintTextColor(getActivity().getResources().getColor(R.color.googleRed));
                userPassword.setBackground(getResources().getDrawable(R.drawable.text_field_background_red));
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(50);

                return false;
            } else if (!userPassword.getText().toString().equals(userRePassword.getText().toString())) {
                MessageHelper.show(root, getContext(), "Passwords do not match.");
                Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(50);

                return false;
            }
            else {
                // Success resets name, email and password to their normal look, clearing marks
                // left by an earlier failed attempt.
                userName.setHintTextColor(getActivity().getResources().getColor(R.color.hintTextColor));
                userName.setBackground(getResources().getDrawable(R.drawable.text_field_background));
                userEmail.setHintTextColor(getActivity().getResources().getColor(R.color.hintTextColor));
                userPassword.setHintTextColor(getActivity().getResources().getColor(R.color.hintTextColor));
                userEmail.setBackground(getResources().getDrawable(R.drawable.text_field_background));
                userPassword.setBackground(getResources().getDrawable(R.drawable.text_field_background));

                return true;
            }
        } else {
            // Reached when email or password is empty. Name and email are marked according to
            // their own emptiness, while the password field keeps its current look.
            MessageHelper.show(root, getContext(), getString(R.string.empty_fields_username_password_repassword));

            if (userName.getText().toString().trim().equalsIgnoreCase("")) {
                userName.setHintTextColor(getActivity().getResources().getColor(R.color.googleRed));
                userName.setBackground(getResources().getDrawable(R.drawable.text_field_background_red));
            } else {
                userName.setHintTextColor(getActivity().getResources().getColor(R.color.hintTextColor));
                userName.setBackground(getResources().getDrawable(R.drawable.text_field_background));
            }

            if (userEmail.getText().toString().trim().equalsIgnoreCase("")) {
                userEmail.setHintTextColor(getActivity().getResources().getColor(R.color.googleRed));
                userEmail.setBackground(getResources().getDrawable(R.drawable.text_field_background_red));
            } else {
                userEmail.setHintTextColor(getActivity().getResources().getColor(R.color.hintTextColor));
                userEmail.setBackground(getResources().getDrawable(R.drawable.text_field_background));
            }

            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);

            return false;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void registerSuccessful(RegisterResponseBean registerResponseBean, String loginType, String
            userName, String userEmail, String profilePicUrl) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no dialog is set, a new helper is only created and not shown; otherwise the
                // visible dialog is dismissed and cleared.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialogHelper(getActivity());
                } else {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
        // The token must be saved before completeRegistration runs. A missing email leads through
        // RegistrationDialog to onClickSubmit, which reads the token back for the email update.
        SharedPreferenceHandler.getInstance().setUserToken(registerResponseBean.getToken());

        Toast.makeText(getContext(),"Logged in successfully",Toast.LENGTH_LONG).show();
        PreferenceConnector.writeString("selecte_plan", "TWL Main Plan", getActivity());
        PreferenceConnector.writeString("user_email", registerResponseBean.getUser().getEmail(), getActivity());
        AppMethods.userProfile(registerResponseBean.getUser().getProfile().getName(), registerResponseBean.getUser().getEmail(), "", "N", "Google", 0, "", 0);
        AppMethods.signup("Y", Calendar.getInstance().getTime(), "Android", registerResponseBean.getUser().getProfile().getName(), registerResponseBean.getUser().getEmail());
        // Only loginType comes from the arguments; the email, name and image are taken from the
        // response.
        completeRegistration(registerResponseBean.getUser().getEmail(), registerResponseBean.getUser().getProfile().getName(), registerResponseBean.getUser().getProfile().getImage(), loginType);
    }

    @Override
    public void registerFailed(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Relies on the dialog that the button starting this request created.
                progressDialog.dismiss();
                progressDialog = null;
            }
        });
        MessageHelper.show(root, getContext(), message);
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);
    }

    private String giveDeviseType(String deviceType) {
        switch (deviceType.toLowerCase()) {
            case "web":
                return "Web";
            case "android":
                return "Google";
            case "ios":
                return "Apple";
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result back to the Facebook SDK
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        // Any result with this code is handled as Google sign-in. A failed result goes through
        // registerFailed, which dismisses the dialog the Google button created.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Signed in with Google, register using the account.
                account = result.getSignInAccount();
                Log.e("GOOGLE Registeration", "SUCCESSFUL");
                registerUser(TYPE_GOOGLE);

            } else {
                registerFailed("Failed to sign in google. Please try again.");

            }
        }
    }

    public void registerUser(int TYPE) {
        // Checks the network again because this method is also reached from onActivityResult,
        // after the button's own check.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            switch (TYPE) {
                case TYPE_NORMAL:
                    // Joins code and number with no separator: "+91" and "9876543210" give
                    // "+919876543210", and an empty phone field still sends "+91".
                    String phone = editText_signUp_CountryCode.getText().toString() + editText_signUp_Phone.getText().toString();
                    new RegisterNewUserFragmentPresenter().registerNewUser(getContext(), this, userName.getText().toString().trim(), userEmail.getText().toString().trim(),
                            userPassword.getText().toString().trim(), phone);
                    break;
                case TYPE_GOOGLE:
                    new RegisterNewUserFragmentPresenter().googleRegister(getContext(), this, this, account);
                    break;
                case TYPE_FB:
                    new RegisterNewUserFragmentPresenter().registerUserWithFB(getContext(), this, this, this, mCallbackManager);
                    break;
            }
        } else {
            MessageHelper.show(root, getActivity(), "Please check your internet connection and try again.");
        }
    }

    @Override
    public void loginSuccessful(LoginResponseBean loginResponseBean) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressDialog.dismiss();
                progressDialog = null;
            }
        });

        // Marks the user as logged in and stores name, email, token and the current date as the
        // installation date before choosing the next screen.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext())
                .setLoginStatus(true)
                .setUserDetails(loginResponseBean.getUser().getProfile().getName(), loginResponseBean.getUser().getEmail())
                .setUserToken(loginResponseBean.getToken())
                .setAppInstallationDate(new Date().toString());
        // If the welcome screen is not yet seen, the user goes to WelcomeActivity with email and
        // name. Otherwise, a returning user with an existing, filled database goes to
        // LoggedInActivity, and anything else goes to PreparingDatabaseActivity. Only the first
        // two branches finish the host activity.
        if(!SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getWelcomeScreenStatus()){
            Intent i = new Intent(getActivity(), WelcomeActivity.class);
            Bundle b = new Bundle();
            b.putString("userEmail", loginResponseBean.getUser().getEmail());
            b.putString("userName", loginResponseBean.getUser().getProfile().getName());
            i.putExtras(b);
            // The scale-up animation starts at the display's width and height as its origin and is
            // sized to the root view.
            startActivity(i, ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                    getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                    root.getWidth(), root.getHeight()).toBundle());

            getActivity().finish();

        }
        else if (!SharedPreferenceHandler.getInstance().getUserLaunchedFirstTime() && AppConstant.checkDataBaseExist(getContext())
                && AppConstant.isDataBaseFilled(getContext())) {
            Intent i = new Intent(getActivity(), LoggedInActivity.class);
            startActivity(i, ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                    getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                    root.getWidth(), root.getHeight()).toBundle());
            getActivity().finish();

        } else{
            Intent i = new Intent(getActivity(), PreparingDatabaseActivity.class);
            startActivity(i, ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                    getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                    root.getWidth(), root.getHeight()).toBundle());
        }

    }

    @Override
    public void loginFailed(final String message) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressDialog.dismiss();
                progressDialog = null;
                // Unlike in registerFailed, the message here is shown inside the UI-thread
                // runnable.
                MessageHelper.show(root, getContext(), message);

            }
        });


        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);
    }

    @Override
    public void onClickSubmit(String email, String userName, String profilePic, String loginType) {
        // Keeps the image and login type in fields, because the email update callback receives
        // only the email and name.
        this.profilePic = profilePic;
        this.loginType = loginType;
        // Uses the token saved in registerSuccessful. The result arrives in onSuccessEmailUdate or
        // onErrorEmailUpdate.
        new LoginFragmentPresenter().updateEmail(getActivity(), email, SharedPreferenceHandler.getInstance().getUserToken(), this);
    }

    @Override
    public void onClickDismiss() {

    }

    @Override
    public void onError(String error) {
        MessageHelper.show(root, getActivity(), error);
    }

    @Override
    public void onSuccessEmailUdate(String email, String userName) {
        // Combines the updated email and name with the values that onClickSubmit kept.
        addSubscribtionFragment(email, userName, profilePic, loginType);
    }

    @Override
    public void onErrorEmailUpdate(String error) {
        MessageHelper.show(root, getActivity(), error);
    }

    public void completeRegistration(String email, String userName, String profilePic, String loginType) {
        // An email of only spaces also counts as missing: " " trims to length 0 and opens the
        // dialog.
        if (email.trim().length() == 0) {
            new RegistrationDialog(getActivity(), this, email, userName, profilePic, loginType).show();
        } else {
            addSubscribtionFragment(email, userName, profilePic, loginType);
        }

    }

    public void addSubscribtionFragment(String email, String userName, String profilePic, String loginType) {
        try {
            Bundle bundle = new Bundle();
            // WelcomeFragment receives these keys as its arguments; isSignup is always true from
            // this path.
            bundle.putBoolean("isSignup", true);
            bundle.putString("loginType", loginType);
            bundle.putString("userName", userName);
            bundle.putString("userEmail", email);
            bundle.putString("profilePicUrl", profilePic);
            WelcomeFragment subscribeProfileFragment = new WelcomeFragment();
            subscribeProfileFragment.setArguments(bundle);
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), subscribeProfileFragment);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clickable span that opens WebViewFragment. position picks the "privacy" or "tou" type
     * argument, and any other value leaves the bundle empty.
     */
    public class MySpannableStringHelper extends ClickableSpan {
        private int position;

        public MySpannableStringHelper(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View widget) {

            WebViewFragment myFragment = new WebViewFragment();
            Bundle b = new Bundle();
            switch (position) {
                case PP_CODE:
                    b.putString("type", "privacy");
                    break;

                case TOU_CODE:
                    b.putString("type", "tou");
                    break;
            }

            myFragment.setArguments(b);
            try {
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), myFragment);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drops the default link underline and draws the phrase in fake bold so it stands out
            // within the plain text.
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }
    }
}
