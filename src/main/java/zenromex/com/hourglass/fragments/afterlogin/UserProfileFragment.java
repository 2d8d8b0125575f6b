/*
 * Drives the profile screen shown after login. It shows the user's name, picture and completed and
 * skipped workout counts from the local database, and sends each menu row tap to a sub-screen, a
 * dialog, an account-link flow or logout. To link a Google or Facebook account, a progress dialog
 * is shown first. The Google sign-in result comes back through onActivityResult and the Facebook
 * profile through getFBUserProfile, and both lead to linkAccount, which posts the social ID with
 * the user token. Online logout uploads workout progress built by prepareWorkoutJSON, and only
 * after the server reports success does it clear preferences, cached images and user tables and
 * restart at LoginActivity. The offline and error-dialog logout paths clear local state without
 * uploading. The progressDialog field is shared by these asynchronous flows: each flow sets it
 * when it starts and dismisses and nulls it when it ends.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.fragments.beforelogin.WebViewFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.ChangePasswordDialog;
import zenromex.com.hourglass.helper.ChangePasswordDialogInteractor;
import zenromex.com.hourglass.helper.FacebookHelper;
import zenromex.com.hourglass.helper.FacebookInteractor;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.LogoutAlertDialog;
import zenromex.com.hourglass.helper.LogoutErrorSavingProgressAlertDialog;
import zenromex.com.hourglass.helper.LogoutErrorSavingProgressAlertDialogInteractor;
import zenromex.com.hourglass.helper.LogoutInteractor;
import zenromex.com.hourglass.helper.LogoutOfflineAlertDialog;
import zenromex.com.hourglass.helper.LogoutOfflineAlertDialogInteractor;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.ProgressDialogHelper;
import zenromex.com.hourglass.helper.ResetProgramDialog;
import zenromex.com.hourglass.helper.ResetProgramDialogInteractor;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.pojo.Plan;
import zenromex.com.hourglass.pojo.ProfileBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the interactor interfaces so the dialogs and helpers it creates can call back into
 * it, each receiving this fragment as its listener.
 */
public class UserProfileFragment extends Fragment implements View.OnClickListener, ChangePasswordDialogInteractor, LogoutInteractor, ResetProgramDialogInteractor, GoogleApiClient.OnConnectionFailedListener, FacebookInteractor, LogoutOfflineAlertDialogInteractor, LogoutErrorSavingProgressAlertDialogInteractor {

    /**
     * Facebook callback manager created in onCreate. onActivityResult forwards every result to it
     * so a Facebook login finishing in another activity reaches FacebookHelper's callbacks.
     */
    private CallbackManager mCallbackManager;
    private View root;
    private RelativeLayout logoutLayout;
    private RelativeLayout myProfileLayout;
    private RelativeLayout privacyPolicyLayout;
    private RelativeLayout termsOfUseLayout;
    private RelativeLayout changePasswordLayout;
    private RelativeLayout onlineStoreLayout;
    private RelativeLayout linkFBLayout;
    private RelativeLayout linkGoogleAccount;
    private RelativeLayout manageProgramLayout;
    private RelativeLayout resetProgramLayout;
    /**
     * Request code passed to startActivityForResult in googleSignIn and matched in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 1;
    /**
     * LINK_GOOGLE and LINK_FACEBOOK are selectors passed to linkAccount; they choose both the
     * request field name and which local column is updated on success.
     */
    private static final int LINK_GOOGLE = 101;
    private static final int LINK_FACEBOOK = 102;
    /**
     * Shared by the link, logout and upload flows. Each flow that opens a dialog stores it here,
     * and its completion paths dismiss it and set the field back to null.
     */
    private ProgressDialogHelper progressDialog;
    /**
     * Static so the view can be reached outside this instance. It is reassigned on each
     * onCreateView and written by the EventBus handler, the delayed loader and updateProfilePic.
     */
    public static ImageView profileImageView;
    EventBus eventBus;
    ImageLoader imageLoader;


    public UserProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks Google sign-in for an ID token for the configured web client ID plus the email, on
        // top of the default sign-in scope.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // The client lives in AppConstant and is built only once, so later fragment instances
        // reuse it. enableAutoManage ties it to the host activity, with this fragment as the
        // connection-failure listener.
        if (AppConstant.mGoogleApiClient == null) {
            AppConstant.mGoogleApiClient = new GoogleApiClient.Builder(getContext()).enableAutoManage(getActivity(), this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }

        mCallbackManager = CallbackManager.Factory.create();

        // Image loader obtained from AppConstant, used for the profile picture in both the delayed
        // load and the EventBus handler.
        imageLoader= AppConstant.getImageLoader(getActivity());



    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so onGettingImageUrl only receives
        // SetProfilePic events while the fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        ((LoggedInActivity)getActivity()).setToolbarHeader("PROFILE");
        ((LoggedInActivity)getActivity()).hideDeleteBtn();
        // If a flow left a progress dialog in the field when the fragment was paused, it is shown
        // again on return.
        if (progressDialog!=null)
        progressDialog.show();

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the ImageView is updated on the UI
     * thread even when the poster runs elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGettingImageUrl(SetProfilePic setProfilePic){
        imageLoader.displayImage(setProfilePic.getImageUrl(),profileImageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_user_profile, container, false);

        logoutLayout = (RelativeLayout) root.findViewById(R.id.logout_layout);
        myProfileLayout = (RelativeLayout) root.findViewById(R.id.my_profile_layout);
        privacyPolicyLayout = (RelativeLayout) root.findViewById(R.id.privacy_policy_layout);
        termsOfUseLayout = (RelativeLayout) root.findViewById(R.id.terms_of_use_layout);
        changePasswordLayout = (RelativeLayout) root.findViewById(R.id.change_password_layout);
        onlineStoreLayout = (RelativeLayout) root.findViewById(R.id.online_store_layout);
        linkFBLayout = (RelativeLayout) root.findViewById(R.id.link_fb_layout);
        linkGoogleAccount = (RelativeLayout) root.findViewById(R.id.link_google_layout);
        manageProgramLayout = (RelativeLayout) root.findViewById(R.id.manage_my_program_layout);
        resetProgramLayout = (RelativeLayout) root.findViewById(R.id.reset_program_layout);
        profileImageView = (ImageView) root.findViewById(R.id.user_profile_pic);
        TextView completedWorkouts = (TextView) root.findViewById(R.id.completed_workout_text);
        // The database returns the counts as strings, which are set directly as text.
        // onResetProfileSuccess repeats the same reads to refresh them.
        completedWorkouts.setText(DatabaseAccessTables.getInstance(getActivity()).getCompletedWorkoutCount());
        TextView skippedWorkouts = (TextView) root.findViewById(R.id.inprogress_workout_count_text);
        skippedWorkouts.setText(DatabaseAccessTables.getInstance(getActivity()).getSkippedWorkoutCount());

        logoutLayout.setOnClickListener(this);
        myProfileLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        termsOfUseLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        onlineStoreLayout.setOnClickListener(this);
        linkFBLayout.setOnClickListener(this);
        linkGoogleAccount.setOnClickListener(this);
        manageProgramLayout.setOnClickListener(this);
        resetProgramLayout.setOnClickListener(this);

        // The profile is read once here for the greeting. updateProfileName re-reads it later when
        // the name changes.
        ProfileBean userProfile = DatabaseAccessTables.getInstance(getActivity()).getUserProfile();
        // After a 200 ms delay, loads the image path stored under the "image path" preference
        // (default empty string) into the profile picture.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String pathProfile= PreferenceConnector.readString("image path","",getActivity());
                imageLoader.displayImage(pathProfile,profileImageView);
            }
        }, 200L);


        TextView name = (TextView) root.findViewById(R.id.user_profile_name);
        // The greeting wraps the stored name; for a name "Sam" the text becomes "Hi Sam!".
        String nick_name = "Hi " + userProfile.getName() + "!";
        name.setText(nick_name);

        // The progress area sets the AppConstant.OPEN_PROGRESS flag before popping back, so the
        // flag is already set when the previous screen resumes.
        root.findViewById(R.id.progress_status_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.OPEN_PROGRESS = true;
                getActivity().onBackPressed();
            }
        });

        return root;
    }
    @Override
    public void onStop() {
        super.onStop();

        // Only a connected client is released: auto-management is stopped for this activity and
        // the connection closed.
        if (AppConstant.mGoogleApiClient != null) {
            if (AppConstant.mGoogleApiClient.isConnected()) {
                AppConstant.mGoogleApiClient.stopAutoManage(getActivity());
                AppConstant.mGoogleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first, whatever the request code, so
        // Facebook login results are not lost.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request is handled here. On success the Google account ID is
        // passed to linkAccount, which owns the progress dialog from then on. On failure the
        // dialog opened by the link row is dismissed and an error shown.
        if (requestCode == RC_SIGN_IN) {


            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    linkAccount(account.getId(), LINK_GOOGLE);
                Log.e("GOOGLE SIGN IN", "SUCCESSFUL");
            } else {
                progressDialog.dismiss();
                progressDialog = null;
                MessageHelper.show(root,getActivity(),"Something went wrong. Please try again!");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped row's view ID. After the switch, every tap, handled or not,
        // disables the row for two seconds.
        switch (view.getId()){
            case R.id.my_profile_layout:
                try {
                    // addFragmentLongAnimEnterExitRight declares IllegalAccessException. Each case
                    // catches it and only prints the trace, so a failed navigation leaves the user
                    // on this screen.
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(),new SetupProfileFragment());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.privacy_policy_layout:
                WebViewFragment privacyFr = new WebViewFragment();
                Bundle privBundle = new Bundle();
                // WebViewFragment receives its page choice through the "type" argument: "privacy"
                // here and "tou" for terms of use.
                privBundle.putString("type","privacy");
                privacyFr.setArguments(privBundle);
                try {
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(),privacyFr);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.terms_of_use_layout:
                WebViewFragment fr = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type","tou");
                fr.setArguments(bundle);
                try {
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(),fr);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.change_password_layout:
                // Changing the password needs the network, so the dialog opens only when
                // AppConstant reports a connection. Its outcome comes back through
                // successfullyUpdatedPassword or failedUpdatingPassword.
                if (AppConstant.isNetworkAvailable(getActivity()))
                    new ChangePasswordDialog(getContext(),UserProfileFragment.this).show();
                else MessageHelper.show(root,getActivity(),"Please check your internet connection.");
                break;
            case R.id.online_store_layout:
                try {
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(),new OnlineStoreFragment());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.logout_layout:
                // With a network, the confirm dialog gets this fragment as its LogoutInteractor,
                // whose callback here is onLogoutClicked. Without one, the offline dialog's
                // callback is onOfflineLogoutSelected, which skips the upload.
                if(AppConstant.isNetworkAvailable(getActivity()))
                    new LogoutAlertDialog(getActivity(),UserProfileFragment.this).show();
                else
                    new LogoutOfflineAlertDialog(getActivity(),this).show();
                break;
            case R.id.reset_program_layout:
                if (AppConstant.isNetworkAvailable(getActivity()))
                    new ResetProgramDialog(getContext(),UserProfileFragment.this).show();
                else MessageHelper.show(root,getActivity(),"Please check your internet connection.");
                break;
            case R.id.link_google_layout:
                if (AppConstant.isNetworkAvailable(getActivity())){
                    // A stored Google ID that is non-null and non-empty counts as already linked.
                    // linkAccount writes that ID after a successful link, so a second tap stops
                    // here.
                    if (DatabaseAccessTables.getInstance(getActivity()).getUserGoogleID()!=null && !DatabaseAccessTables.getInstance(getActivity()).getUserGoogleID().equals("")){
                        MessageHelper.show(root,getActivity(),"Your Google account is already linked");
                    }else{
                        // The dialog is opened before sign-in starts. It is closed either by the
                        // failure branch in onActivityResult or by the linkAccount callbacks.
                        progressDialog = new ProgressDialogHelper(getActivity(),"Linking your account to TWL. Please wait..").show();
                    googleSignIn();
                    }
                }
                else MessageHelper.show(root,getActivity(),"Please check your internet connection.");
                break;
            case R.id.link_fb_layout:
                if (AppConstant.isNetworkAvailable(getActivity())){
                    if (DatabaseAccessTables.getInstance(getActivity()).getUserFacebookID()!=null && !DatabaseAccessTables.getInstance(getActivity()).getUserFacebookID().equals("")){
                        MessageHelper.show(root,getActivity(),"Your Facebook account is already linked");
                    }else{

                        progressDialog = new ProgressDialogHelper(getActivity(),"Linking your account to TWL. Please wait..").show();
                        // FacebookHelper gets this fragment in both listener roles and the shared
                        // callback manager. Its results arrive in getFBUserProfile or
                        // FBLoginCancelled, which close the dialog opened just above.
                        FacebookHelper.getInstance().initializeFB(getActivity(),UserProfileFragment.this,UserProfileFragment.this,mCallbackManager);
                    }
                }
                else MessageHelper.show(root,getActivity(),"Please check your internet connection.");
                break;
            case R.id.manage_my_program_layout:
                //open program fragment
                PreferenceConnector.writeString("ShowManagePRogram","showMangePrograAgain",getActivity());
                try {
                    // When the in-app-on-web flag is false, ManageProgramFragment opens in the
                    // app. Otherwise the program is opened in a browser.
                    if (!SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getInAppOnWebActive()) {
                        FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), new ManageProgramFragment());
                    }else{
                        //website
                        Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                        websiteIntent.setData(Uri.parse("http://trainer-site.example/"));
                        // resolveActivityInfo returns null when no installed app handles the VIEW
                        // intent, and a message is shown instead of starting an activity.
                        if (websiteIntent.resolveActivityInfo(getActivity().getPackageManager(), 0) != null) {
                            startActivity(websiteIntent);
                        }else{
                            MessageHelper.show(root,getActivity(),"Please install browser to open the link");
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
        }

        // Block repeated taps on the same item for two seconds
        root.findViewById(view.getId()).setEnabled(false);
        // Re-enables the row after 2000 ms. The lookup and setEnabled are wrapped so that any
        // exception at that later time is only printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    root.findViewById(view.getId()).setEnabled(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 2000L);
    }

    @Override
    public void successfullyUpdatedPassword() {
        MessageHelper.show(root,getContext(),"Your password is successfully updated!");
    }

    @Override
    public void failedUpdatingPassword(AppConstant.Reason reason) {
        // Only EMPTYFIELDS has a message. Any other reason falls through the switch and shows
        // nothing.
        switch (reason){
            case EMPTYFIELDS:
                MessageHelper.show(root,getContext(),"Please enter the fields.");
                break;
        }

    }

    @Override
    public void failedUpdatingPassword(String error) {
        MessageHelper.show(root,getContext(),error);
    }

    @Override
    public void onLogoutClicked() {
        // The dialog opens before the upload starts. The upload's callbacks dismiss it, and on
        // success the app moves to the login screen.
        progressDialog = new ProgressDialogHelper(getActivity(),"Please wait. Uploading your progress data on server...").show();
        updateUserWorkoutStatusOnServer();
    }

    private void updateUserWorkoutStatusOnServer(){
        try {
            // Any non-null active network counts as connected. With none, no request is built or
            // sent.
            ConnectivityManager cm =
                    (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            boolean isConnected = activeNetwork != null;
            if (isConnected){
                // Builds the workout payload for the fixed plan key used throughout this method,
                // both in the save_data key and as active_plan_key.
                JSONObject workoutRequest = prepareWorkoutJSON("58b5ced403e7e079550d2b22");
                Log.e("UPDATE WORKOUT REQ",workoutRequest.toString());
                if (workoutRequest != null) {
                    Log.e("JSON DATA",workoutRequest.toString());
                    // Resulting shape: {"profile": {"save_data": "", "save_data_<key>": workouts,
                    // "active_plan_key": key, and when a user plan is stored also
                    // "save_data_<planId>", "active_calendar_key", "active_calendar_name"},
                    // "token": userToken}. For a plan with ID "p1", the extra key is
                    // "save_data_p1".
                    JSONObject prof = new JSONObject();
                    JSONObject req = new JSONObject();
                    SharedPreferenceHandler pref = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity());

                    String json = pref.getUserplan();
                    // The stored plan JSON is parsed with Gson. When that yields null, the
                    // calendar entries are left out of the profile.
                    Plan userplan = new Gson().fromJson(json, Plan.class);
                    prof.put("save_data", "");
                    prof.put("save_data_58b5ced403e7e079550d2b22", workoutRequest);
                    prof.put("active_plan_key", "58b5ced403e7e079550d2b22");
                    if (userplan != null) {
                        JSONObject calendarRequest = prepareWorkoutJSON(userplan.get_id());
                        prof.put("save_data_" + userplan.get_id(), calendarRequest);
                        prof.put("active_calendar_key", userplan.get_id());
                        prof.put("active_calendar_name", userplan.getLabel());
                    }
                    req.put("profile", prof);
                    req.put("token", SharedPreferenceHandler.getInstance().getUserToken());
                    // Retrofit is built per call on the shared OkHttp builder from AppConstant,
                    // with the Gson converter.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://api.fitness-service.example/api/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(AppConstant.httpClient.build())
                            .build();
                    WebHelper webhelper = retrofit.create(WebHelper.class);

                    // The request body is the serialized JSON string sent as application/json to
                    // updateUserProfile. enqueue runs the call off the main thread and returns
                    // through the callback.
                    Call<ResponseBody> userProfileResponse = webhelper.updateUserProfile(RequestBody.create(MediaType.parse("application/json"), req.toString()));
                    userProfileResponse.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            try {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                String userjson = response.body().string();
                                JSONObject json = new JSONObject(userjson);
                                // Only a response carrying "success": true starts the teardown.
                                // Any other body only closes the dialog and keeps the user logged
                                // in.
                                if (json.has("success") && json.getBoolean("success")) {
                                    // The setters come after clean() so the values they write are
                                    // not removed by it.
                                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).clean();
                                    SharedPreferenceHandler.getInstance().setWelcomeScreenStatus(true);
                                    SharedPreferenceHandler.getInstance().setVideoSplashStatus(true);
                                    SharedPreferenceHandler.getInstance().setUserLaunchedFirstTime(false);
                                    SharedPreferenceHandler.getInstance().setInAppOnWebActive(false);
                                    SharedPreferenceHandler.getInstance().setInAppWebPlanDate("");
                                    PreferenceConnector.writeBoolean("IS_DAA_LOAD",false,getActivity());
                                    // Removes the image directory under external storage.
                                    // deleteRecursive does nothing if the path does not exist.
                                    File dir = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
                                    deleteRecursive(dir);
                                    DatabaseAccessTables.getInstance(getActivity()).resetUser();
                                    DatabaseAccessTables.getInstance(getActivity()).cleanUser();
                                    DatabaseAccessTables.getInstance(getActivity()).openDB().cleanPlan();
                                    // Starts LoginActivity with a scale-up animation from the root
                                    // view. finishAffinity then closes this task's activities, so
                                    // Back does not return to the logged-in screens.
                                    Intent intobj = new Intent(getActivity(), LoginActivity.class);
                                    ActivityOptions options =
                                            ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                                    getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                                    root.getWidth(),
                                                    root.getHeight());
                                    startActivity(intobj, options.toBundle());
                                    ActivityCompat.finishAffinity(getActivity());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                new LogoutErrorSavingProgressAlertDialog(getActivity(),UserProfileFragment.this).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                new LogoutErrorSavingProgressAlertDialog(getActivity(),UserProfileFragment.this).show();
                            }catch (NullPointerException e){
                                e.printStackTrace();
                                new LogoutErrorSavingProgressAlertDialog(getActivity(),UserProfileFragment.this).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            // A timeout gets its own message asking the user to check the
                            // connection. Every other failure gets a generic one.
                            if (t instanceof SocketTimeoutException) {
                                MessageHelper.show(root, getActivity(), "Internet is taking more time then usual. Please check your internet connection and try again.");
                            } else {
                                MessageHelper.show(root, getActivity(), "Something went wrong. Please try again.");
                            }
                        }
                    });
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Reads every workout day for the plan key and looks up the workout for the first ID in each
     * day's ID array. A day is included only when it is a favourite ("1") or that workout's status
     * is 1 (skipped) or 3 (completed). With no days, the result is {"workout": []}. A
     * JSONException returns null.
     */
    private JSONObject prepareWorkoutJSON(String plkey) {
        ArrayList<WorkoutDaysBean> workoutDays = DatabaseAccessTables.getInstance(getActivity()).getAllWorkoutDays(plkey);

        try {
            JSONObject workoutsObject = new JSONObject();
            JSONArray workoutArray = new JSONArray();
            for (int i = 0; i < workoutDays.size(); i++) {
                ArrayList<WorkoutBean> workoutCheck = DatabaseAccessTables.getInstance(getActivity()).getWorkout(AppConstant.getIDs(workoutDays.get(i).getWorkoutIDArray()).get(0));
                // Example: a non-favourite day whose workout has status 3 becomes
                // {"completed_status": "completed", "status_date": date, "isfavourite": false,
                // "favourite_date": ""}. A favourite with status 0 gets empty completed_status and
                // status_date.
                if (workoutDays.get(i).getIsFavourite().equals("1") || Integer.parseInt(workoutCheck.get(0).getStatus()) == 1 || Integer.parseInt(workoutCheck.get(0).getStatus()) == 3) {
                    JSONObject workOutObject = new JSONObject();
                    workOutObject.put("id", workoutDays.get(i).getID());
                    workOutObject.put("label", workoutDays.get(i).getLabel());
                    workOutObject.put("week", workoutDays.get(i).getWeek());
                    workOutObject.put("weekday", workoutDays.get(i).getWeekday());
                    // Status 1 maps to "skipped" and 3 to "completed", each with the workout's
                    // completion date. Any other status, reached only by favourites, sends empty
                    // strings.
                    if (Integer.parseInt(workoutCheck.get(0).getStatus()) == 1) {
                        workOutObject.put("completed_status", "skipped");
                        workOutObject.put("status_date", workoutCheck.get(0).getCompleteDate());
                        Log.e("WWWWWWWWWWWWWW", "" + workoutCheck.get(0).getCompleteDate());
                    } else if (Integer.parseInt(workoutCheck.get(0).getStatus()) == 3) {
                        workOutObject.put("completed_status", "completed");
                        workOutObject.put("status_date", workoutCheck.get(0).getCompleteDate());
                    } else {
                        workOutObject.put("completed_status", "");
                        workOutObject.put("status_date", "");
                    }

                    // The favourite flag is compared as an integer, so a stored "1" gives
                    // isfavourite true with its favourite date. Any other number gives false and
                    // an empty date.
                    if (Integer.parseInt(workoutDays.get(i).getIsFavourite()) == Integer.parseInt("1")) {
                        workOutObject.put("isfavourite", true);
                        workOutObject.put("favourite_date", workoutDays.get(i).getFavouriteDate());
                    } else {
                        workOutObject.put("isfavourite", false);
                        workOutObject.put("favourite_date", "");
                    }

                    workoutArray.put(workOutObject);
                }
            }
            workoutsObject.put("workout", workoutArray);
            return workoutsObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes depth-first, children before their directory, because a directory must be empty
     * before it can be removed. When listFiles returns null, no children are visited and only the
     * delete of the path itself is tried. The delete results are not checked.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursive(child);
        }

        fileOrDirectory.delete();
    }

    /**
     * Posts to the UI thread so callers on any thread can update the picture. The path is a local
     * file turned into a file URI.
     */
    public void updateProfilePic(final String path){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                profileImageView.setImageURI(Uri.fromFile(new File(path)));
            }
        });
    }

    /**
     * Re-reads the stored profile on the UI thread and rebuilds the "Hi <name>!" greeting, so a
     * name saved elsewhere shows without recreating the view.
     */
    public void updateProfileName(){

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView name = (TextView) root.findViewById(R.id.user_profile_name);
                ProfileBean userProfile = DatabaseAccessTables.getInstance(getActivity()).getUserProfile();
                String nick_name = "Hi " + userProfile.getName() + "!";
                name.setText(nick_name);
            }
        });

    }

    @Override
    public void onResetProfileSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView completedWorkouts = (TextView) root.findViewById(R.id.completed_workout_text);
                completedWorkouts.setText(DatabaseAccessTables.getInstance(getActivity()).getCompletedWorkoutCount());
                PreferenceConnector.writeInteger("pref_workouts_completed",Integer.parseInt(DatabaseAccessTables.getInstance(getActivity()).getCompletedWorkoutCount()),getActivity());

                TextView skippedWorkouts = (TextView) root.findViewById(R.id.inprogress_workout_count_text);
                skippedWorkouts.setText(DatabaseAccessTables.getInstance(getActivity()).getSkippedWorkoutCount());
            }
        });

        MessageHelper.show(root,getActivity(),"Your program is successfully reset.");
    }

    @Override
    public void onResetProfileFailed(String error) {
        MessageHelper.show(root,getActivity(),error);
    }

    /**
     * Connection failures of the auto-managed Google client are received here and ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Opens the Google sign-in screen for the shared client. Its result comes back to
     * onActivityResult under RC_SIGN_IN.
     */
    private void googleSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(AppConstant.mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void getFBUserProfile(JSONObject object, GraphResponse response) {
        try {
            String email = (String) object.get("email");
            linkAccount((String)object.get("id"),LINK_FACEBOOK);

        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            progressDialog = null;
            MessageHelper.show(root,getActivity(),"Something went wrong. Please try again!");
        }
    }

    @Override
    public void FBLoginCancelled() {
        progressDialog.dismiss();
        progressDialog = null;
        MessageHelper.show(root,getActivity(),"Something went wrong. Please try again!");
    }

    /**
     * Sends {"google_id" or "facebook_id": id, "token": userToken} to the same updateUserProfile
     * endpoint used for the progress upload. On success it closes the dialog, confirms the link
     * and stores the ID against the local user ID, so the click handler then reports the account
     * as already linked. Every other outcome closes the dialog and shows an error.
     */
    private void linkAccount(final String id,final int linkType){

        if (AppConstant.isNetworkAvailable(getActivity())) {
            JSONObject req = new JSONObject();
        try {
            switch (linkType){
                case LINK_GOOGLE:
                    req.put("google_id",id);
                    break;
                case LINK_FACEBOOK:
                    req.put("facebook_id",id);
                    break;
            }

            // Which key is written depends on linkType. The token from SharedPreferenceHandler
            // identifies the user to the server.
            req.put("token", SharedPreferenceHandler.getInstance().getUserToken());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.fitness-service.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(AppConstant.httpClient.build())
                    .build();
            WebHelper webHelper = retrofit.create(WebHelper.class);
            Call<ResponseBody> call = webHelper.updateUserProfile(RequestBody.create(MediaType.parse("application/json"), req.toString()));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ResponseBody body = response.body();
                        // A null body is turned into an IOException so it takes the same error
                        // branch as an unreadable body.
                        if (body == null) throw new IOException("Empty response body");
                        JSONObject json = new JSONObject(body.string());
                        // On a response without success true, the progress dialog is closed and
                        // an error message is shown.
                        if (json.has("success") && json.getBoolean("success")){
                            progressDialog.dismiss();
                            progressDialog = null;
                            MessageHelper.show(root,getActivity(),"Your account is successfully linked.");
                            // The local user ID selects the row that receives the new Google or
                            // Facebook ID.
                            String userID = DatabaseAccessTables.getInstance(getActivity()).getUserID();
                            switch (linkType){
                                case LINK_GOOGLE:
                                    DatabaseAccessTables.getInstance(getActivity()).updateUserGoogleID(id,userID);
                                    break;
                                case LINK_FACEBOOK:
                                    DatabaseAccessTables.getInstance(getActivity()).updateUserFacebookID(id,userID);
                                    break;
                            }
                        } else {
                            progressDialog.dismiss();
                            progressDialog = null;
                            MessageHelper.show(root,getActivity(),"Something went wrong. Please try again!");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        progressDialog = null;
                        MessageHelper.show(root,getActivity(),"Something went wrong. Please try again!");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        progressDialog = null;
                        MessageHelper.show(root,getActivity(),"Something went wrong. Please try again!");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    if (t instanceof SocketTimeoutException){
                        MessageHelper.show(root,getActivity(),"Internet is taking more time then usual. Please check your internet connection and try again.");
                    }else{
                        MessageHelper.show(root,getActivity(),"Something went wrong with the connection. Please try again.");
                    }
                    MessageHelper.show(root,getActivity(),"Something went wrong. Please try again!");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            progressDialog = null;
            MessageHelper.show(root,getActivity(),"Something went wrong. Please try again!");
        }

        }else {
            // Without a network no request is made, and only the connection message is shown.
            MessageHelper.show(root,getActivity(),"Please check your internet connection and try again.");
        }

    }

    @Override
    public void onOfflineLogoutSelected() {

        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).clean();
        SharedPreferenceHandler.getInstance().setWelcomeScreenStatus(true);
        SharedPreferenceHandler.getInstance().setVideoSplashStatus(true);
        SharedPreferenceHandler.getInstance().setUserLaunchedFirstTime(false);
        SharedPreferenceHandler.getInstance().setInAppOnWebActive(false);
        SharedPreferenceHandler.getInstance().setInAppWebPlanDate("");
        File dir = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
        deleteRecursive(dir);
        DatabaseAccessTables.getInstance(getActivity()).resetUser();
        DatabaseAccessTables.getInstance(getActivity()).cleanUser();
        Intent intobj = new Intent(getActivity(), LoginActivity.class);
        ActivityOptions options =
                ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                        getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                        root.getWidth(),
                        root.getHeight());
        startActivity(intobj, options.toBundle());
        ActivityCompat.finishAffinity(getActivity());
    }

    @Override
    public void onErrorSavingProgressLogoutSelected() {
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).clean();
        SharedPreferenceHandler.getInstance().setWelcomeScreenStatus(true);
        SharedPreferenceHandler.getInstance().setVideoSplashStatus(true);
        SharedPreferenceHandler.getInstance().setUserLaunchedFirstTime(false);
        File dir = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
        deleteRecursive(dir);
        DatabaseAccessTables.getInstance(getActivity()).resetUser();
        DatabaseAccessTables.getInstance(getActivity()).cleanUser();
        Intent intobj = new Intent(getActivity(),LoginActivity.class);
        ActivityOptions options =
                ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                        getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                        root.getWidth(),
                        root.getHeight());
        startActivity(intobj, options.toBundle());
        ActivityCompat.finishAffinity(getActivity());
    }
}
