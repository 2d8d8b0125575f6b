/*
 * Runs sign-in for this app by email and password, by Google account and by Facebook profile, and
 * also updates a user's email. Each path builds a JSON body, sends it asynchronously through
 * Retrofit's WebHelper, and parses the raw response twice: once with Gson into LoginResponseBean
 * and again with org.json for nested profile keys. On success it writes the user and replayed
 * workout progress into DatabaseAccessTables, stores values through PreferenceConnector, passes
 * figures to AppMethods and reports to a LoginFragmentInteractor. Parsed values such as
 * deviceType, activePlankey, os_Type, workoutcompleted, lastworkout_date and size live in fields,
 * so they persist across logins run on the same instance. The Facebook path needs loginUserWithFB
 * to run first, because the Facebook callbacks read the interactor and context fields it sets.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.fragments.afterlogin.UpdateEmailInteractor;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FacebookHelper;
import zenromex.com.hourglass.helper.FacebookInteractor;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.pojo.LoginResponseBean;
import zenromex.com.hourglass.pojo.ProgressPicBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>
 * Presenter for the login fragments (sign in with email, with Facebook and with Google, Facebook user profile,
 * reading progress pics and workout progress from the login response, and updating the user's email).
 * <p>
 * This file implements FacebookInteractor class.
 */

public class LoginFragmentPresenter implements FacebookInteractor {
    /**
     * Set only by loginUserWithFB and read by the Facebook callbacks; the email and Google methods
     * use their own parameter of the same name instead.
     */
    private LoginFragmentInteractor loginInteractor;
    /**
     * Set only by loginUserWithFB; getFBUserProfile reads the device token through it, so a null
     * here fails that request's setup.
     */
    private Context context;
    /**
     * Raw user.profile.device_type from the last successful parse; giveDeviseType maps it for
     * AppMethods, and the initial "" maps to "".
     */
    String deviceType = "";
    /**
     * Number of entries in the active plan's workout array from the last parse, for example 3
     * entries gives 3; it keeps its old value when that parse fails.
     */
    int workoutcompleted=0;
    String lastworkout_date="";
    String  profilePic = "";
    /**
     * Filled only by loginUser from user.os_type, yet all three sign-in paths pass it to
     * AppMethods.signin, so on a fresh instance the Google and Facebook paths send null.
     */
    String os_Type;
    /**
     * Suffix for the "save_data_" key whose workout array is counted; the Google and Facebook
     * paths keep the previous value when the profile lacks active_plan_key.
     */
    String activePlankey;
    String ACTIVE_PLAN_KEY = "";
    /**
     * Count of progress_pics entries from the last parse, left unchanged when that object is
     * missing.
     */
    int size=0;

    /**
     * This method is for normal login with email and password.
     * @param context - will get context from the activity.
     * @param loginInteractor - will get method from the respectable activity that extend LoginFragmentInteractor class.
     * @param email - pass user entered email value.
     * @param password - pass user entered password value.
     */
    public void loginUser(
            final Context context, final LoginFragmentInteractor loginInteractor,
            String email, String password) {
        // A new Retrofit instance is built per call, with the Gson converter and the shared OkHttp
        // client from AppConstant.httpClient.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitnessapp.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        WebHelper helper = retrofit.create(WebHelper.class);
        // The server expects a JSON body with the credentials, a fixed os_type, the trainer_id
        // constant used by every sign-in path here, and this install's device token.
        JSONObject loginCredentials = new JSONObject();
        try {
            loginCredentials.put("email", email);
            loginCredentials.put("password", password);
            loginCredentials.put("os_type","Android");
            loginCredentials.put("trainer_id","58a754536c276c0ca7c71d4f");
            loginCredentials.put("device_token", SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getAppID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is sent as-is with an application/json media type instead of going through
        // the Gson converter.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), loginCredentials.toString());
        // The request runs asynchronously; every outcome reaches loginInteractor only from inside
        // these callbacks.
        helper.loginUser(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                if(response!=null) {
                    try {
                        // Retrofit leaves body() null for a non-2xx status, so any HTTP error
                        // reaches the user as this generic connection message.
                        if (response.body() == null) {
                            loginInteractor.loginFailed("Something went wrong with the connection. Please try again later.");
                            return;
                        }
                        // string() consumes the response stream and can be read only once, so the
                        // text is kept in body and every later step re-parses it.
                        String body = response.body().string();
                        LoginResponseBean mLoginUserResponse = gson.fromJson(body, LoginResponseBean.class);
                        Log.e("Alex ","::::" +  mLoginUserResponse.getSuccess().toString());

                        // os_type is read in its own try block, so a missing key only leaves the
                        // previous field value and does not stop the login.
                        try {
                            JSONObject jsonObject=new JSONObject(body).getJSONObject("user");
                            os_Type=jsonObject.getString("os_type");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // device_type and active_plan_key are read in separate try blocks, so
                        // either one can be missing without discarding the other.
                        try {

                            JSONObject jsonObject2=new JSONObject(body).getJSONObject("user").getJSONObject("profile");
                            deviceType=jsonObject2.getString("device_type");

                            Log.e("DEVICE___TYpe", "" + deviceType);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {

                            JSONObject jsonObject2=new JSONObject(body).getJSONObject("user").getJSONObject("profile");
                            activePlankey = jsonObject2.getString("active_plan_key");

                            Log.e("ACTTTTT", "" + activePlankey);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // success decides the whole branch; a false value skips all database and
                        // preference writes.
                        boolean status = mLoginUserResponse.getSuccess();
                        if (status) {
                            try {
                                // The user row is written before the progress replays, and the
                                // main plan is replayed before the sub-program; only a
                                // database-open failure is caught here.
                                DatabaseAccessTables.getInstance(context).openDB().fillUser(mLoginUserResponse.getUser());
                                updateUserProgressInDB(body, context);
                                updateUserSubProgramProgressInDB(body, context);
                            } catch (SQLiteCantOpenDatabaseException e) {
                                e.printStackTrace();
                            }

                            JSONObject jsonUser = null;
                            try {
                                jsonUser = new JSONObject(body);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The nested user object is parsed from the same body once more to
                            // read fields LoginResponseBean does not carry.
                            if (jsonUser.has("user")) {
                                try {
                                    JSONObject userProfile = jsonUser.getJSONObject("user");

                                    try {
                                        // progress_pics maps a timestamp key to a picture path;
                                        // each pair becomes one ProgressPicBean, and only the
                                        // resulting count is kept.
                                        Iterator<String> ltsPathKeys = userProfile.getJSONObject("progress_pics").keys();
                                        ArrayList<ProgressPicBean> alProgressPic = new ArrayList<>();

                                        while (ltsPathKeys.hasNext()) {

                                            String keyTimeStamp = ltsPathKeys.next();
                                            ProgressPicBean progressPicBean = new ProgressPicBean();
                                            progressPicBean.setKeyTimeStamp(keyTimeStamp);

                                            String picturePath = userProfile.getJSONObject("progress_pics").getString(keyTimeStamp);
                                            progressPicBean.setProgressPicPath(picturePath);
                                            alProgressPic.add(progressPicBean);

                                        }

                                        size = alProgressPic.size();
                                        // Only the email path starts LoadProgressPicService,
                                        // passing the whole progress_pics object as JSON text in
                                        // the "data" extra.
                                        context.startService(new android.content.Intent(context, zenromex.com.hourglass.helper.LoadProgressPicService.class).putExtra("data", userProfile.getJSONObject("progress_pics").toString()));

                                    } catch (Exception e) {
                                        // progress pics are optional
                                    }

                                    // A JSONException from here onward skips the nutrition token,
                                    // workout count and image path steps together, while the
                                    // method still goes on to report success.
                                    JSONObject jsonProfile = userProfile.getJSONObject("profile");
                                    // With no token in the profile the stored nut_token is left as
                                    // it was, not cleared.
                                    if (jsonProfile.has("token")) {
                                        PreferenceConnector.writeString("nut_token",jsonProfile.getString("token"),context);

                                    } else {
                                        Log.e("ntoken", "no nutrition token found");
                                    }


                                    // The key is built from activePlankey, for example "abc" gives
                                    // "save_data_abc"; when that object is absent the
                                    // JSONException skips the count and the image path.
                                    JSONArray workoutJSONArray = jsonProfile.getJSONObject("save_data_"+activePlankey).getJSONArray("workout");

                                    String img=userProfile.getJSONObject("profile").getString("image");


                                    // The count is simply the array length, whatever each entry's
                                    // completed_status is.
                                    Integer completedWorkout= workoutJSONArray.length();
                                    workoutcompleted=completedWorkout;
                                    for (int i=0;i<workoutJSONArray.length();i++){
                                        JSONObject subscribedPlans= workoutJSONArray.getJSONObject(0);
                                        String plan4=subscribedPlans.getString("status_date");
                                        lastworkout_date=plan4;
                                    }

                                    if (img == null){
                                        PreferenceConnector.writeString("image path","",context);
                                    }
                                    else {
                                    String imagPath = userProfile.getJSONObject("profile").getString("image");
                                    PreferenceConnector.writeString("image path",imagPath,context);
                                    }

                                }catch(JSONException e){
                                    e.printStackTrace();

                                }
                            }
                            Log.e("LEEELELE", "" + deviceType);
                            Log.e("LEEELELE",""+workoutcompleted);
                            Log.e("LEEELELE",""+lastworkout_date);
                            Log.e("LEEELELE",""+size);

                            // Written even when the profile parse failed, in which case it holds
                            // the count from an earlier login or 0.
                            PreferenceConnector.writeInteger("progress_pic_taken",workoutcompleted,context);
                            // The selected plan is reset to the same fixed name on every
                            // successful login in all three paths.
                            PreferenceConnector.writeString("selecte_plan","TWL Main Plan",context);

                            //Clever Tap
                            AppMethods.userProfile(mLoginUserResponse.getUser().getProfile().getName(),
                                    mLoginUserResponse.getUser().getEmail(),
                                    PreferenceConnector.readString("subs_plan_name","",context),"N",
                                    giveDeviseType(deviceType),
                                    workoutcompleted,
                                    lastworkout_date
                                    ,size);


                            // Passes "Y", the mapped device type, the current time and os_Type.
                            AppMethods.signin("Y",giveDeviseType(deviceType), Calendar.getInstance().getTime(),os_Type);
                            // In this path the interactor is told last, after all database and
                            // preference writes have finished.
                            loginInteractor.loginSuccessful(mLoginUserResponse);
                        }
                        else {
                            // On a false success flag the server's own error text is shown
                            // unchanged.
                            loginInteractor.loginFailed(mLoginUserResponse.getErrorMessage());
                            Log.e("\nERROR MESSAGE", mLoginUserResponse.getErrorMessage());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A socket timeout gets its own message; every other transport failure gets the
                // generic one.
                if (t instanceof SocketTimeoutException) {
                    loginInteractor.loginFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                }
                else {
                    loginInteractor.loginFailed("Something went wrong with the connection. Please try again later.");
                }
            }
        });
    }

    /**
     * Maps the server's device type case-insensitively for AppMethods: "ANDROID" gives "Google",
     * "ios" gives "Apple", "web" gives "Web", and any other value gives "".
     */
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

    /**
     * This method is for Sign in with a google account..
     * @param context - will get context from the activity.
     * @param loginInteractor - will get method from the respectable activity that extend LoginFragmentInteractor class.
     * @param account - will pass GoogleSignInAccount and get Name, Email Id and Account id from it and pass to google login API.
     */
    public void googleLogin(final Context context, final LoginFragmentInteractor loginInteractor, GoogleSignInAccount account ) {
        // Same Retrofit setup as loginUser, but the body carries the Google display name, email
        // and account id instead of a password.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitnessapp.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        WebHelper helper = retrofit.create(WebHelper.class);
        JSONObject googleInfo = new JSONObject();
        try {
            googleInfo.put("name", account.getDisplayName());
            googleInfo.put("email", account.getEmail());
            googleInfo.put("google_id", account.getId());
            googleInfo.put("os_type","Android");
            googleInfo.put("trainer_id","58a754536c276c0ca7c71d4f");
            googleInfo.put("device_token", SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getAppID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), googleInfo.toString());
        helper.loginRegisterUsingGoogle(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                if(response!=null) {
                    try {
                        if (response.body() == null) {
                            loginInteractor.loginFailed("Something went wrong with the connection. Please try again later.");
                            return;
                        }
                        String body = response.body().string();
                        // The presence of isFirstTimeUser sets the first-time status to false and
                        // its absence sets it to true; a body that is not JSON leaves the status
                        // as it was.
                        JSONObject isFirstUser = null;
                        try {
                            isFirstUser = new JSONObject(body);
                            if(isFirstUser.has("isFirstTimeUser")){
                                SharedPreferenceHandler.getInstance().setFirstTimeStatus(false);
                            }
                            else{
                                SharedPreferenceHandler.getInstance().setFirstTimeStatus(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LoginResponseBean mLoginUserResponse = gson.fromJson(body, LoginResponseBean.class);
                        Log.e("\nSTATUS", mLoginUserResponse.getSuccess().toString());
                        boolean status = mLoginUserResponse.getSuccess();
                        if (status) {
                            try {
                                // The same user-then-progress order as the email path applies.
                                DatabaseAccessTables.getInstance(context).fillUser(mLoginUserResponse.getUser());
                                updateUserProgressInDB(body, context);
                                updateUserSubProgramProgressInDB(body, context);
                            } catch (SQLiteCantOpenDatabaseException e) {
                                e.printStackTrace();
                            }
                            // In this path success is reported before the device type, progress
                            // pics, workout count and image path are parsed, so listeners run
                            // before those values are stored.
                            loginInteractor.loginSuccessful(mLoginUserResponse);


                            try {

                                // device_type is read here after the replays; this path never
                                // reads os_type.
                                JSONObject jsonObject2=new JSONObject(body).getJSONObject("user").getJSONObject("profile");
                                deviceType=jsonObject2.getString("device_type");
                                Log.e("DEVICE___TYpe", "" + deviceType);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            JSONObject jsonUser=null;
                            if(isFirstUser.has("user")) {
                                try {
                                    jsonUser=isFirstUser.getJSONObject("user");
                                    try {
                                        // Progress pics are only counted in this path; no service
                                        // is started for them.
                                        Iterator<String> ltsPathKeys = jsonUser.getJSONObject("progress_pics").keys();
                                        ArrayList<ProgressPicBean> alProgressPic = new ArrayList<>();

                                        while (ltsPathKeys.hasNext()) {

                                            String keyTimeStamp = ltsPathKeys.next();
                                            ProgressPicBean progressPicBean = new ProgressPicBean();
                                            progressPicBean.setKeyTimeStamp(keyTimeStamp);

                                            String picturePath = jsonUser.getJSONObject("progress_pics").getString(keyTimeStamp);
                                            progressPicBean.setProgressPicPath(picturePath);
                                            alProgressPic.add(progressPicBean);

                                        }

                                        size = alProgressPic.size();

                                    } catch (Exception e) {
                                        // progress pics are optional
                                    }

                                    JSONObject jsonProfile = jsonUser.getJSONObject("profile");

                                    // The active_plan_key is read from this profile when present.
                                    // Otherwise the lookup uses the activePlankey field as it
                                    // already stands on this presenter.
                                    activePlankey = jsonProfile.optString("active_plan_key", activePlankey);
                                    // With the fallback above, a profile without active_plan_key
                                    // uses the key left by an earlier login on this instance.
                                    JSONArray workoutJSONArray = jsonProfile.getJSONObject("save_data_"+activePlankey).getJSONArray("workout");

                                    String img=jsonUser.getJSONObject("profile").getString("image");


                                    Integer completedWorkout= workoutJSONArray.length();
                                    workoutcompleted=completedWorkout;
                                    for (int i=0;i<workoutJSONArray.length();i++){
                                        JSONObject subscribedPlans= workoutJSONArray.getJSONObject(0);
                                        String plan4=subscribedPlans.getString("status_date");
                                        lastworkout_date=plan4;
                                    }

                                    if (img == null){
                                        PreferenceConnector.writeString("image path","",context);
                                    }
                                    else {
                                        String imagPath = jsonUser.getJSONObject("profile").getString("image");
                                        PreferenceConnector.writeString("image path",imagPath,context);
                                    }
                                }catch(JSONException e){
                                    e.printStackTrace();

                                }
                            }

                            // Written after loginSuccessful has already run.
                            PreferenceConnector.writeString("selecte_plan","TWL Main Plan",context);

                            //Clever Tap

                            AppMethods.signin("Y",giveDeviseType(deviceType), Calendar.getInstance().getTime(),os_Type);
                            AppMethods.userProfile(mLoginUserResponse.getUser().getProfile().getName(),
                                    mLoginUserResponse.getUser().getEmail(),
                                    PreferenceConnector.readString("subs_plan_name","",context),"N",
                                    giveDeviseType(deviceType),
                                    workoutcompleted,
                                    lastworkout_date
                                    ,size);
                        }
                        else {

                            // Only this exact server text is replaced by guidance to sign in with
                            // the existing account and link Google from the profile screen; any
                            // other error text is shown as sent.
                            if(mLoginUserResponse.getErrorMessage().equals("Email already registered!")) {
                                loginInteractor.loginFailed("You are already register with same email address, either using simple \"Email address\" or using \"Facebook\". So, Please login with registered account(Email/Facebook) and then you can link your email address to \"Google acccount\" in profile screen.");
                            } else {
                                loginInteractor.loginFailed(mLoginUserResponse.getErrorMessage());
                            }
                            Log.e("\nERROR MESSAGE", mLoginUserResponse.getErrorMessage());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    loginInteractor.loginFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                }
                else {
                    loginInteractor.loginFailed("Something went wrong with the connection. Please try again later.");
                }
            }
        });
    }

    /**
     * This method is for Sign in with a facebook account..
     * @param context
     * @param loginInteractor
     * @param fragment
     * @param callbackManager
     */
    public void loginUserWithFB(Context context, LoginFragmentInteractor loginInteractor, Fragment fragment, CallbackManager callbackManager) {
        // Both values are stored because the Facebook results arrive later through this
        // presenter's FacebookInteractor methods, which take no interactor or context of their
        // own.
        this.loginInteractor = loginInteractor;
        this.context = context;
        // This presenter is handed to FacebookHelper as the FacebookInteractor, so
        // getFBUserProfile or FBLoginCancelled should follow from there.
        FacebookHelper.getInstance().initializeFB(context, fragment, this, callbackManager);
    }

    /**
     * This method is for getting registered facebook id name and email id, so that it will pass the value to After Login facebook API
     * @param response - will get email, name and user id from response
     * @param graphResponse - raw Graph API response, only logged
     */
    @Override
    public void getFBUserProfile(JSONObject response, GraphResponse graphResponse) {
        Log.e("FACEBOOK USER PROFILE: ", response.toString() + "\n: " + graphResponse.toString());
        // Same Retrofit setup as the other sign-in paths; the body is built from the Facebook
        // profile JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitnessapp.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        WebHelper helper = retrofit.create(WebHelper.class);
        JSONObject facebookUserJson = new JSONObject();
        try {
            // Email and name fall back to "" when the profile lacks them; the later put for email
            // overwrites the empty one written here.
            String email;
            if(response.has("email")){
                email = response.getString("email");
            }
            else {
                facebookUserJson.put("email", "");
                email = "";
            }
            if(response.has("name")){
                facebookUserJson.put("name", response.getString("name"));
            }
            else {
                facebookUserJson.put("name", "");
            }
            facebookUserJson.put("email", email);
            facebookUserJson.put("os_type","Android");
            // id is required: if it is missing, the JSONException ends the block early, so the
            // request is sent with only email, name and os_type.
            facebookUserJson.put("facebook_id",response.getString("id"));
            facebookUserJson.put("trainer_id","58a754536c276c0ca7c71d4f");
            // Uses the context field stored by loginUserWithFB.
            facebookUserJson.put("device_token", SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getAppID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), facebookUserJson.toString());
        // Results go to the loginInteractor field, so a second loginUserWithFB before this
        // response arrives redirects them.
        helper.loginRegisterUsingFacebook(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                if(response!=null) {
                    try {
                        if (response.body() == null) {
                            loginInteractor.loginFailed("Something went wrong with the connection. Please try again later.");
                            return;
                        }
                        String body = response.body().string();
                        JSONObject isFirstUser = null;
                        try {
                            isFirstUser = new JSONObject(body);
                            // Same first-time rule as the Google path: the key being present sets
                            // the status to false.
                            if(isFirstUser.has("isFirstTimeUser")){
                                SharedPreferenceHandler.getInstance().setFirstTimeStatus(false);
                            }
                            else {
                                SharedPreferenceHandler.getInstance().setFirstTimeStatus(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LoginResponseBean mLoginUserResponse = gson.fromJson(body, LoginResponseBean.class);
                        Log.e("\nSTATUS", mLoginUserResponse.getSuccess().toString());
                        boolean status = mLoginUserResponse.getSuccess();
                        if (status) {
                            try {
                                // The Facebook path replays the main-plan progress and the
                                // sub-program progress, like the email and Google paths.
                                DatabaseAccessTables.getInstance(context).fillUser(mLoginUserResponse.getUser());
                                updateUserProgressInDB(body, context);
                                updateUserSubProgramProgressInDB(body, context);
                            } catch (SQLiteCantOpenDatabaseException e) {
                                e.printStackTrace();
                            }


                            try {

                                // device_type is reparsed from the raw body; on failure the value
                                // from the previous login stays.
                                JSONObject jsonObject2=new JSONObject(body).getJSONObject("user").getJSONObject("profile");
                                deviceType=jsonObject2.getString("device_type");
                                Log.e("DEVICE___TYpe", "" + deviceType);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONObject jsonUser=null;
                            if(isFirstUser.has("user")) {
                                try {
                                    jsonUser=isFirstUser.getJSONObject("user");
                                    // The image is read before the progress pics, so a profile
                                    // without image also skips the pic count and the workout
                                    // count.
                                    JSONObject profile = jsonUser.getJSONObject("profile");
                                    String img=jsonUser.getJSONObject("profile").getString("image");
                                    if (img == null){
                                        PreferenceConnector.writeString("image path","",context);
                                    }
                                    else {
                                        String imagPath = jsonUser.getJSONObject("profile").getString("image");
                                        PreferenceConnector.writeString("image path", imagPath, context);
                                    }
                                    try{
                                        Iterator<String> ltsPathKeys = jsonUser.getJSONObject("progress_pics").keys();
                                        ArrayList<ProgressPicBean> alProgressPic = new ArrayList<>();

                                        while (ltsPathKeys.hasNext()) {

                                            String keyTimeStamp = ltsPathKeys.next();
                                            ProgressPicBean progressPicBean = new ProgressPicBean();
                                            progressPicBean.setKeyTimeStamp(keyTimeStamp);

                                            String picturePath = jsonUser.getJSONObject("progress_pics").getString(keyTimeStamp);
                                            progressPicBean.setProgressPicPath(picturePath);
                                            alProgressPic.add(progressPicBean);

                                        }

                                        size = alProgressPic.size();

                                    } catch (Exception e) {
                                        // progress pics are optional
                                    }

                                    // Same fallback as the Google path: an absent active_plan_key
                                    // keeps the field's previous value.
                                    activePlankey = profile.optString("active_plan_key", activePlankey);
                                    JSONArray workoutJSONArray = profile.getJSONObject("save_data_"+activePlankey).getJSONArray("workout");

                                    Integer completedWorkout= workoutJSONArray.length();
                                    workoutcompleted=completedWorkout;
                                    for (int i=0;i<workoutJSONArray.length();i++){
                                        JSONObject subscribedPlans= workoutJSONArray.getJSONObject(0);
                                        String plan4=subscribedPlans.getString("status_date");
                                        lastworkout_date=plan4;

                                    }




                                }catch(JSONException e){
                                    e.printStackTrace();

                                }
                            }
                            // Here success is reported after the profile parse but before
                            // selecte_plan is written.
                            loginInteractor.loginSuccessful(mLoginUserResponse);
                            PreferenceConnector.writeString("selecte_plan","TWL Main Plan",context);

                            //Clever Tap
                            AppMethods.signin("Y",giveDeviseType(deviceType), Calendar.getInstance().getTime(),os_Type);
                            AppMethods.userProfile(mLoginUserResponse.getUser().getProfile().getName(),
                                    mLoginUserResponse.getUser().getEmail(),
                                    PreferenceConnector.readString("subs_plan_name","",context),"N",
                                    giveDeviseType(deviceType),
                                    workoutcompleted,
                                    lastworkout_date
                                    ,size);

                        } else {
                            // As in the Google path, only this exact error text gets the longer
                            // guidance, here pointing to Email or Google accounts.
                            if(mLoginUserResponse.getErrorMessage().equals("Email already registered!")) {
                                loginInteractor.loginFailed("You are already register with same email address, either using simple \"Email address\" or using \"Google\". So, Please login with registered account(Email/Google) and then you can link this email address to \"Facebook acccount\" in profile screen.");
                            } else {
                                loginInteractor.loginFailed(mLoginUserResponse.getErrorMessage());
                            }
                            Log.e("\nERROR MESSAGE", mLoginUserResponse.getErrorMessage());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    loginInteractor.loginFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                }
                else {
                    loginInteractor.loginFailed("Something went wrong with the connection. Please try again later.");
                }
            }
        });
    }

    /**
     * This method is called when close or press cancel button from Face book Sign in. -  which returns message if some how user dont complete the registration process or
     * they cancelled the process.
     */
    @Override
    public void FBLoginCancelled() {
        // Reads the field set by loginUserWithFB, so that method must have run on this instance
        // first.
        loginInteractor.loginFailed("You have cancelled login through Facebook.");
    }

    /**
     * Replays the main plan's saved workouts from the login response into the local workout table.
     * For each entry with week and weekday it finds the matching workout day for the fixed plan
     * id, takes the first workout id of the first row, and stores status 1 for "skipped" or 3 for
     * "completed" along with status_date, then marks favourites with favourite_date.
     */
    public void updateUserProgressInDB(String responseString, Context context) {

            try {
                JSONObject obj = new JSONObject(responseString);
                JSONObject mainSaveData = null;
                // Plain save_data is used only when it holds a non-empty workout array, for
                // example one with 2 entries.
                if (obj.getJSONObject("user").getJSONObject("profile").has("save_data")) {

                    try {
                        JSONObject saveData = obj.getJSONObject("user").getJSONObject("profile").getJSONObject("save_data");

                        if (saveData != null && saveData.has("workout") && saveData.getJSONArray("workout").length() > 0) {
                            mainSaveData = saveData;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // the main plan's own save data takes precedence
                if (obj.getJSONObject("user").getJSONObject("profile").has("save_data_58b5ced403e7e079550d2b22")) {
                    mainSaveData = obj.getJSONObject("user").getJSONObject("profile").getJSONObject("save_data_58b5ced403e7e079550d2b22");
                }
                // With neither save-data object present nothing is replayed.
                if (mainSaveData == null)
                    return;
                if (mainSaveData.has("workout")) {
                    JSONArray workoutAraay = mainSaveData.getJSONArray("workout");

                    if (workoutAraay != null) {
                        for (int i = 0; i < workoutAraay.length(); i++) {

                            JSONObject inerWorkout = workoutAraay.getJSONObject(i);


                            // Entries without week or weekday are skipped; for the rest,
                            // completed_status and isfavourite must be present, or the
                            // JSONException ends the loop for all later entries.
                            if (inerWorkout.has("week") && inerWorkout.has("weekday")) {
                                // An empty lookup makes get(0) throw IndexOutOfBoundsException,
                                // which is caught below and also stops the remaining entries.
                                ArrayList<WorkoutDaysBean> workoutDaysBeanArrayList2 = DatabaseAccessTables.getInstance(context).getWorkoutDays2(inerWorkout.getString("week"), inerWorkout.getString("weekday"), "58b5ced403e7e079550d2b22");

                                if (inerWorkout.getString("completed_status").equals("skipped")) {
                                    // getIDs splits the row's workout id array, and only its first
                                    // id receives the status and date.
                                    ArrayList<String> workoutids = AppConstant.getIDs(workoutDaysBeanArrayList2.get(0).getWorkoutIDArray());
                                    DatabaseAccessTables.getInstance(context).updateWorkoutStatus(workoutids.get(0), 1);
                                    DatabaseAccessTables.getInstance(context).updateWorkoutCompletionDate(workoutids.get(0), inerWorkout.getString("status_date"));
                                }
                                if (inerWorkout.getString("completed_status").equals("completed")) {
                                    ArrayList<String> workoutids = AppConstant.getIDs(workoutDaysBeanArrayList2.get(0).getWorkoutIDArray());
                                    DatabaseAccessTables.getInstance(context).updateWorkoutStatus(workoutids.get(0), 3);
                                    DatabaseAccessTables.getInstance(context).updateWorkoutCompletionDate(workoutids.get(0), inerWorkout.getString("status_date"));
                                }
                                // Only a true isfavourite writes anything; false leaves the stored
                                // favourite flag untouched.
                                if (inerWorkout.getBoolean("isfavourite")) {
                                    DatabaseAccessTables.getInstance(context).updateWorkoutFavouriteStatusWithDateWeekAndWeekDay(inerWorkout.getString("week"), inerWorkout.getString("weekday"), "58b5ced403e7e079550d2b22", "1", inerWorkout.getString("favourite_date"));
                                }
                            }
                        }
                    }
                }


            } catch (JSONException e) {
                // Both catches only log, so a partial replay keeps whatever rows were updated
                // before the failure.
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

    }

    /**
     * Replays progress for the active sub-program named by active_calendar_key. It first stores
     * that plan's details as JSON in shared preferences, then replays save_data_<key> with the
     * same status rules as updateUserProgressInDB, but only when the local database already holds
     * workouts for that key.
     */
    public void updateUserSubProgramProgressInDB(String responseString, Context context) {
        try {
            JSONObject mainSaveData = null;
            String serverId = "";
            JSONObject obj = new JSONObject(responseString);
            boolean alreadyAvailable = false;

            if (obj.getJSONObject("user").getJSONObject("profile").has("active_calendar_key")) {
                serverId = obj.getJSONObject("user").getJSONObject("profile").getString("active_calendar_key");
                // The plan details are stored even when the method returns early below.
                String planDetails = new Gson().toJson(AppConstant.getPlanDetails(serverId));
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setUserplan(planDetails);
                // alreadyAvailable guards the replay, since the lookups further down need local
                // workout rows for serverId.
                alreadyAvailable = DatabaseAccessTables.getInstance(context).isWorkoutsAlreadyAvailable(serverId);
            }

            String planName = "";
            if (obj.getJSONObject("user").getJSONObject("profile").has("active_calendar_name")) {
                planName = obj.getJSONObject("user").getJSONObject("profile").getString("active_calendar_name");
            }

            // An empty serverId, meaning no active_calendar_key, leaves mainSaveData null and ends
            // the method.
            if (!TextUtils.isEmpty(serverId) && obj.getJSONObject("user").getJSONObject("profile").has("save_data_" + serverId)) {
                mainSaveData = obj.getJSONObject("user").getJSONObject("profile").getJSONObject("save_data_" + serverId);
            }

            if (mainSaveData == null)
                return;

            // Without local workouts for this plan nothing is replayed, even when save data
            // exists.
            if (!alreadyAvailable)
                return;

            if (mainSaveData.has("workout")) {
                JSONArray workoutAraay = mainSaveData.getJSONArray("workout");

                if (workoutAraay != null) {
                    for (int i = 0; i < workoutAraay.length(); i++) {

                        JSONObject inerWorkout = workoutAraay.getJSONObject(i);
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

                        if (inerWorkout.has("week") && inerWorkout.has("weekday") && !TextUtils.isEmpty(serverId)) {
                            ArrayList<WorkoutDaysBean> workoutDaysBeanArrayList2 = DatabaseAccessTables.getInstance(context).getWorkoutDays2(inerWorkout.getString("week"), inerWorkout.getString("weekday"), serverId);

                            // Same codes as the main plan: 1 for skipped and 3 for completed, with
                            // status_date as the completion date, applied to the first workout id
                            // only.
                            if (inerWorkout.getString("completed_status").equals("skipped")) {
                                ArrayList<String> workoutids = AppConstant.getIDs(workoutDaysBeanArrayList2.get(0).getWorkoutIDArray());
                                DatabaseAccessTables.getInstance(context).updateWorkoutStatus(workoutids.get(0), 1);
                                DatabaseAccessTables.getInstance(context).updateWorkoutCompletionDate(workoutids.get(0), inerWorkout.getString("status_date"));
                            }

                            if (inerWorkout.getString("completed_status").equals("completed")) {
                                ArrayList<String> workoutids = AppConstant.getIDs(workoutDaysBeanArrayList2.get(0).getWorkoutIDArray());
                                DatabaseAccessTables.getInstance(context).updateWorkoutStatus(workoutids.get(0), 3);
                                DatabaseAccessTables.getInstance(context).updateWorkoutCompletionDate(workoutids.get(0), inerWorkout.getString("status_date"));
                            }

                            // The favourite is matched by week, weekday and serverId, not by
                            // workout id.
                            if (inerWorkout.getBoolean("isfavourite")) {
                                DatabaseAccessTables.getInstance(context).updateWorkoutFavouriteStatusWithDateWeekAndWeekDay(inerWorkout.getString("week"), inerWorkout.getString("weekday"), serverId, "1", inerWorkout.getString("favourite_date"));
                            }

                        }
                    }
                }
            }


        } catch (JSONException e) {
            // A missing user or profile object, or a failed lookup, ends the replay after logging;
            // earlier updates stay written.
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the new email in the body, with the raw token passed separately to
     * updateUserProfileWithTOken, and reports through the given UpdateEmailInteractor rather than
     * the login interactor.
     */
    public void updateEmail(Context context, String mEmail, String rawToken, final UpdateEmailInteractor loginFragmentInterator) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitnessapp.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        WebHelper helper = retrofit.create(WebHelper.class);
        JSONObject loginCredentials = new JSONObject();
        try {
            loginCredentials.put("email", mEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), loginCredentials.toString());
        helper.updateUserProfileWithTOken(body, rawToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-2xx response has no body and reaches the caller as the generic
                    // connection message.
                    if (response.body() == null) {
                        loginFragmentInterator.onErrorEmailUpdate("Something went wrong with the connection. Please try again later.");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());

                    // On success the caller receives the user's email and profile name; if either
                    // key is missing, the JSONException is only logged and no callback runs.
                    if (jsonObject.getBoolean("success")) {
                        try {
                            jsonObject.getJSONObject("user").has("email");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loginFragmentInterator.onSuccessEmailUdate(jsonObject.getJSONObject("user").getString("email"), jsonObject.getJSONObject("user").getJSONObject("profile").getString("name"));
                    }
                    else {
                        // Any false success flag gives this fixed message, whatever the server
                        // returned.
                        loginFragmentInterator.onErrorEmailUpdate("Email has alraedy registered");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The raw exception message is passed on, and it may be null.
                loginFragmentInterator.onErrorEmailUpdate(t.getMessage());
            }
        });

    }
}
