/*
 * Signs a user up or in with the workout backend in three ways: email and password, a Google
 * account, or a Facebook profile. Each outcome is reported to interactor callbacks. Each way
 * builds a JSON body, posts it with Retrofit, and parses the raw reply text twice: once with Gson
 * beans and once with org.json. A Google or Facebook reply whose profile status is not "new" is
 * read again as a login; the user row is stored and saved workout progress from the reply is
 * copied into the local database by two private helpers. The Facebook way works in two stages:
 * registerUserWithFB stores the interactors and context in fields and hands this presenter to
 * FacebookHelper, and getFBUserProfile or FBLoginCancelled read those fields when they are invoked
 * later. A nested AsyncTask subclass holds a routine that downloads an image and saves it as a
 * JPEG on external storage.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FacebookHelper;
import zenromex.com.hourglass.helper.FacebookInteractor;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.pojo.LoginResponseBean;
import zenromex.com.hourglass.pojo.RegisterResponseBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterNewUserFragmentPresenter implements FacebookInteractor {

    /**
     * Set only by registerUserWithFB. The Facebook callbacks use it to report a returning user's
     * login result or the email-conflict message.
     */
    private LoginFragmentInteractor loginInteractor;
    /**
     * Set only by registerUserWithFB and read by the Facebook callbacks. The email and Google
     * methods take their interactor as a parameter instead and never touch this field.
     */
    private RegisterNewUserFragmentInteractor registerInteractor;
    /**
     * Stored by registerUserWithFB for getFBUserProfile. The inner SaveImageToLocal class also
     * reads it when notifying the media scanner. It is null until registerUserWithFB has run.
     */
    private Context context;
    /**
     * Picture URL taken from the Facebook profile in getFBUserProfile and passed to
     * registerSuccessful for new Facebook users. If a profile has no picture object, the previous
     * value is kept, which is null the first time.
     */
    private String facebookProfilePicURL;

    /***
     * Method does API calling to register user using email address.
     */
    public void registerNewUser(final Context context
            , final RegisterNewUserFragmentInteractor registerInteractor
            , String userName
            , String email
            , String password
            , String mobileNumber) {
        // Registers with an email address. On a success reply it stores the first-time status and
        // the user row, then calls registerSuccessful with mode "N", no photo URL, and the name
        // and email the user typed. A failure reply passes the server's error message to
        // registerFailed. A new Retrofit instance is built on every call, with Gson as converter
        // and the HTTP client taken from AppConstant.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.workout-app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        // WebHelper declares the endpoints. This presenter uses registerUser,
        // loginRegisterUsingGoogle and loginRegisterUsingFacebook, one per sign-up way.
        WebHelper apiInterface = retrofit.create(WebHelper.class);
        // The body is built with org.json and sent as a raw application/json string, not as a
        // converted object.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("name", userName);
            jsonObject.put("email", email);
            jsonObject.put("phone", mobileNumber);
            jsonObject.put("password", password);
            jsonObject.put("os_type", "Android");
            jsonObject.put("trainer_id", "584fbe1dadbdd05d535cddae");
            // device_token is the app ID kept in the app's shared preferences, so the same value
            // goes out on every sign-up way.
            jsonObject.put("device_token", SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getAppID());
        } catch (JSONException e) {
            // If a put fails, the exception is only printed, and the request still goes out with
            // the fields put before it.
            e.printStackTrace();
        }
        // The endpoint returns a raw ResponseBody so the same reply text can be parsed more than
        // once: by Gson into a bean, and by org.json for keys the bean does not cover.
        Call<ResponseBody> loginHit = apiInterface
                .registerUser(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));

        // enqueue runs the request asynchronously. Retrofit on Android delivers these callbacks on
        // the main thread, so the interactor calls below can update the UI directly.
        loginHit.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                String res;
                try {
                    // Retrofit leaves body() null for a non-2xx HTTP status. A server error status
                    // therefore ends here with the generic connection message, not the server's
                    // own text.
                    if (response.body() == null) {
                        registerInteractor.registerFailed("Something went wrong with the connection. Please try again.");
                        return;
                    }
                    // string() reads the whole body. An IOException from it lands in the outer
                    // catch, which prints it and calls no interactor at all.
                    res = response.body().string();
                    // Gson fills only the fields RegisterResponseBean declares. The raw string res
                    // is kept for the org.json check that follows.
                    RegisterResponseBean registerResponseBean = gson.fromJson(res, RegisterResponseBean.class);
                    if (registerResponseBean.getSuccess()) {
                        try {
                            JSONObject jObject = new JSONObject(res);
                            // The presence of the key decides, not its value. A reply containing
                            // isFirstTimeUser in any form stores first-time status false, and a
                            // reply without it stores true.
                            if (jObject.has("isFirstTimeUser")) {
                                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setFirstTimeStatus(false);
                            } else {
                                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setFirstTimeStatus(true);
                            }
                        } catch (Exception x) {
                            x.printStackTrace();
                        }

                        /***
                         *  Fill User.
                         */
                        try {
                            // A database that cannot be opened is only logged. The success
                            // callback below still fires without a stored user.
                            DatabaseAccessTables.getInstance(context).fillUser(registerResponseBean.getUser());
                        } catch (SQLiteCantOpenDatabaseException e) {
                            e.printStackTrace();
                        }
                        // Writing profileImagePath in PreferenceConnector
                        PreferenceConnector.writeString("image path", "", context);
                        // Mode "N" marks an email signup. The image path preference was just reset
                        // to an empty string because this way supplies no picture.
                        registerInteractor.registerSuccessful(registerResponseBean, "N", userName, null, email);
                    } else {
                        // The server's errorMessage goes to the interactor unchanged and is also
                        // logged.
                        registerInteractor.registerFailed(registerResponseBean.getErrorMessage());
                        Log.e("\nERROR MESSAGE", registerResponseBean.getErrorMessage());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Timeouts get their own message; every other throwable gets the generic
                // connection message.
                if (t instanceof SocketTimeoutException) {
                    registerInteractor.registerFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                } else
                    registerInteractor.registerFailed("Something went wrong with the connection. Please try again.");
            }
        });


    }

    /***
     * Method does API calling to Register user using single SignIn with Google.
     * We are using this same API for both Register as well as Login that's why creating a received call of login here.
     */
    public void googleRegister(Context context, RegisterNewUserFragmentInteractor registerInteractor, LoginFragmentInteractor loginInteractor, GoogleSignInAccount account) {
        // Posts the Google account's display name, email and id to one endpoint that both creates
        // and signs in accounts, then branches on the reply. A success reply with profile status
        // "new" is a registration. A success reply with any other status, or a null status, is
        // read again as a login. A failure reply goes to registerFailed. Unlike the Facebook way,
        // both interactors and the context arrive as parameters, so no fields are set.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.workout-app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        WebHelper apiInterface = retrofit.create(WebHelper.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // If any of these getters returns null, JSONObject.put removes that key, so the field
            // is simply left out of the body.
            jsonObject.put("name", account.getDisplayName());
            jsonObject.put("email", account.getEmail());
            jsonObject.put("google_id", account.getId());
            jsonObject.put("os_type", "Android");
            jsonObject.put("trainer_id", "584fbe1dadbdd05d535cddae");
            jsonObject.put("device_token", SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getAppID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<ResponseBody> loginHit = apiInterface
                .loginRegisterUsingGoogle(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));

        loginHit.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                String res;
                try {
                    if (response.body() == null) {
                        registerInteractor.registerFailed("Something went wrong with the connection. Please try again.");
                        return;
                    }
                    res = response.body().string();
                    RegisterResponseBean registerResponseBean = gson.fromJson(res, RegisterResponseBean.class);

                    // First-time status is written before success is checked, so even a failure
                    // reply updates it. A reply without isFirstTimeUser stores true.
                    try {
                        JSONObject jObject = new JSONObject(res);
                        if (jObject.has("isFirstTimeUser")) {
                            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setFirstTimeStatus(false);
                        } else {
                            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setFirstTimeStatus(true);
                        }
                    } catch (Exception x) {
                        x.printStackTrace();
                    }

                    Log.e("\tRESPONSE", response.body().string());
                    Log.e("\nSTATUS", registerResponseBean.getSuccess().toString());
                    if (registerResponseBean.getSuccess()) {
                        // A success reply is split on profile.status. Only "new", in any letter
                        // case, is treated as a registration.
                        if (registerResponseBean.getUser().getProfile().getStatus() != null) {
                            if (registerResponseBean.getUser().getProfile().getStatus().equalsIgnoreCase("new")) {

                                /***
                                 *  Fill User.
                                 */
                                try {
                                    DatabaseAccessTables.getInstance(context).fillUser(registerResponseBean.getUser());
                                } catch (SQLiteCantOpenDatabaseException e) {
                                    e.printStackTrace();
                                }
                                // Writing profileImagePath in PreferenceConnector
                                PreferenceConnector.writeString("image path", registerResponseBean.getUser().getProfile().getImage(), context);
                                // Unlike the email way, the image path preference takes the
                                // server's profile image value. The Google photo URL, when
                                // present, is passed to the callback as a string along with mode
                                // "G".
                                registerInteractor.registerSuccessful(registerResponseBean, "G", account.getDisplayName(),
                                        account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null, account.getEmail());
                            } else if (response != null) {
                                // A returning user's reply is parsed again from the same text,
                                // this time as a LoginResponseBean. Its user is what fillUser
                                // stores, and the bean is what loginSuccessful receives.
                                LoginResponseBean loginResponseBean = gson.fromJson(res, LoginResponseBean.class);
                                Log.e("\nSTATUS", loginResponseBean.getSuccess().toString());
                                if (loginResponseBean.getSuccess()) {
                                    /***
                                     *  Fill User and update user workout and program status, if user is old one.
                                     */
                                    try {
                                        // The user row is written before the two progress helpers.
                                        // The save_data helper runs first and the active-program
                                        // helper second, so where both touch the same workout the
                                        // second write is the one that stays. If the database
                                        // cannot be opened, the helpers are skipped, but
                                        // loginSuccessful still fires.
                                        DatabaseAccessTables.getInstance(context).fillUser(loginResponseBean.getUser());
                                        updateUserProgressInDB(res, context);
                                        updateUserSubProgramProgressInDB(res, context);
                                    } catch (SQLiteCantOpenDatabaseException e) {
                                        e.printStackTrace();
                                    }
                                    loginInteractor.loginSuccessful(loginResponseBean);
                                } else {
                                    // Only this exact server message produces a callback. Any
                                    // other login error message is only logged, and neither
                                    // interactor is told.
                                    if (loginResponseBean.getErrorMessage().equals("Email already registered!"))
                                        loginInteractor.loginFailed("You are already register with same email address, either using simple \"Email address\" or using \"Facebook\". So, Please login with registered account(Email/Facebook) and then you can link your email address to \"Google acccount\" in profile screen.");
                                    Log.e("\nERROR MESSAGE", loginResponseBean.getErrorMessage());
                                }
                            }
                        } else if (response != null) {
                            // A null status takes the same returning-user path as a status other
                            // than "new", with the same storage order and the same conflict
                            // handling as the block above.
                            LoginResponseBean loginResponseBean = gson.fromJson(res, LoginResponseBean.class);
                            Log.e("\nSTATUS", loginResponseBean.getSuccess().toString());
                            if (loginResponseBean.getSuccess()) {
                                /***
                                 *  Fill User and update user workout and program status, if user is old one.
                                 */
                                try {
                                    DatabaseAccessTables.getInstance(context).fillUser(loginResponseBean.getUser());
                                    updateUserProgressInDB(res, context);
                                    updateUserSubProgramProgressInDB(res, context);
                                } catch (SQLiteCantOpenDatabaseException e) {
                                    e.printStackTrace();
                                }
                                loginInteractor.loginSuccessful(loginResponseBean);
                            } else {
                                if (loginResponseBean.getErrorMessage().equals("Email already registered!"))
                                    loginInteractor.loginFailed("You are already register with same email address, either using simple \"Email address\" or using \"Facebook\". So, Please login with registered account(Email/Facebook) and then you can link your email address to \"Google acccount\" in profile screen.");
                                Log.e("\nERROR MESSAGE", loginResponseBean.getErrorMessage());
                            }
                        }
                    } else {
                        // A failure reply goes to registerFailed, even though this endpoint also
                        // performs logins.
                        registerInteractor.registerFailed(registerResponseBean.getErrorMessage());
                        Log.e("\nERROR MESSAGE", registerResponseBean.getErrorMessage());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    registerInteractor.registerFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                } else
                    registerInteractor.registerFailed("Something went wrong with the connection. Please try again.");
            }
        });
    }

    /***
     * Connects with FacebookHelper to initialize Facebook SDK.
     */
    public void registerUserWithFB(Context context
            , RegisterNewUserFragmentInteractor registerInteractor
            , LoginFragmentInteractor loginInteractor
            , Fragment registeredFragment
            , CallbackManager callbackManager) {
        // Must run before any Facebook result reaches this presenter. getFBUserProfile and
        // FBLoginCancelled have no parameters for the interactors or the context, so they read the
        // fields set here. Passing this as the FacebookInteractor is what lets those two methods
        // be called back on this instance.
        this.registerInteractor = registerInteractor;
        this.loginInteractor = loginInteractor;
        this.context = context;
        FacebookHelper
                .getInstance()
                .initializeFB(context
                        , registeredFragment
                        , this
                        , callbackManager);
    }

    /***
     *  The method receives current login user's detail from the FacebookHelper. And parses the response.
     */
    @Override
    public void getFBUserProfile(JSONObject object, GraphResponse response) {
        // Receives the Facebook graph profile and builds the same kind of body as the Google way,
        // with facebook_id in place of google_id, then posts it. The reply handling follows the
        // Google way: registration for status "new", a login otherwise, and registerFailed for a
        // failure reply. The conflict message here names Email or Google as the other accounts.
        Log.e("FACEBOOK USER PROFILE: ", object.toString() + "\n: " + response.toString());

        try {
            // The picture URL sits at picture.data.url. A missing level throws JSONException,
            // which is caught below, and the field then keeps its earlier value.
            this.facebookProfilePicURL = object.getJSONObject("picture")
                    .getJSONObject("data").getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.workout-app.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        WebHelper apiInterface = retrofit.create(WebHelper.class);
        JSONObject jsonObject = new JSONObject();

        // Email and name default to empty strings, so a profile without them sends "" instead of
        // leaving the keys out.
        String email = "";
        String name = "";

        try {
            if (object.has("email")) {
                email = object.getString("email");
            } else
                email = "";
            if (object.has("name")) {
                name = object.getString("name");
            }
            jsonObject.put("name", name);
            jsonObject.put("email", email);
            jsonObject.put("os_type", "Android");
            // getString throws when id is missing. The catch then leaves trainer_id and
            // device_token out of the body, yet the request is still sent.
            jsonObject.put("facebook_id", object.getString("id"));
            jsonObject.put("trainer_id", "584fbe1dadbdd05d535cddae");
            jsonObject.put("device_token", SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getAppID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These final copies are needed because name and email are reassigned above. They are
        // therefore not effectively final, and the anonymous callback below could not capture
        // them.
        final String USER_NAME = name;
        final String EMAIL_ADDRESS = email;

        Call<ResponseBody> loginHit = apiInterface
                .loginRegisterUsingFacebook(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));

        loginHit.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                String res;
                try {
                    if (response.body() == null) {
                        registerInteractor.registerFailed("Something went wrong with the connection. Please try again.");
                        return;
                    }
                    res = response.body().string();


                    // As in the Google way, first-time status is stored before success is checked.
                    try {
                        JSONObject jObject = new JSONObject(res);
                        if (jObject.has("isFirstTimeUser")) {
                            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setFirstTimeStatus(false);
                        } else {
                            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setFirstTimeStatus(true);
                        }
                    } catch (Exception x) {
                        x.printStackTrace();
                    }

                    RegisterResponseBean registerResponseBean = gson.fromJson(res, RegisterResponseBean.class);
                    Log.e("\tRESPONSE", response.body().string());
                    Log.e("\nSTATUS", registerResponseBean.getSuccess().toString());
                    // The Facebook path differs from the Google one: the status checks sit inside
                    // this block, and a success response with a null status is handled as a
                    // returning user.
                    if (response != null) {
                        if (registerResponseBean.getSuccess()) {
                            if (registerResponseBean.getSuccess()) {

                                // Putting the literal first makes a null status compare as false
                                // instead of throwing, which sends that case to the else branch
                                // below.
                                if ("new".equalsIgnoreCase(registerResponseBean.getUser().getProfile().getStatus())) {

                                    if (registerResponseBean.getSuccess()) {
                                        /***
                                         *  Fill User.
                                         */
                                        try {
                                            DatabaseAccessTables.getInstance(context).fillUser(registerResponseBean.getUser());
                                        } catch (SQLiteCantOpenDatabaseException e) {
                                            e.printStackTrace();
                                        }
                                        // Writing profileImagePath in PreferenceConnector
                                        PreferenceConnector.writeString("image path", registerResponseBean.getUser().getProfile().getImage(), context);
                                        // Mode "F" is passed with the Facebook name, email and
                                        // picture URL captured earlier. The image path preference
                                        // holds the server's profile image, not the Facebook URL.
                                        registerInteractor.registerSuccessful(registerResponseBean, "F", USER_NAME, facebookProfilePicURL, EMAIL_ADDRESS);
                                    } else if (response != null) {
                                        LoginResponseBean loginResponseBean = gson.fromJson(res, LoginResponseBean.class);
                                        Log.e("\nSTATUS", loginResponseBean.getSuccess().toString());
                                        if (loginResponseBean.getSuccess()) {
                                            /***
                                             *  Fill User and update user workout and program status, if user is old one.
                                             */
                                            try {
                                                DatabaseAccessTables.getInstance(context).fillUser(loginResponseBean.getUser());
                                                updateUserProgressInDB(res, context);
                                                updateUserSubProgramProgressInDB(res, context);
                                            } catch (SQLiteCantOpenDatabaseException e) {
                                                e.printStackTrace();
                                            }
                                            loginInteractor.loginSuccessful(loginResponseBean);
                                        } else {
                                            if (loginResponseBean.getErrorMessage().equals("Email already registered!"))
                                                loginInteractor.loginFailed("You are already register with same email address, either using simple \"Email address\" or using \"Google\". So, Please login with registered account(Email/Google) and then you can link this email address to \"Facebook acccount\" in profile screen.");
                                            Log.e("\nERROR MESSAGE", loginResponseBean.getErrorMessage());
                                        }
                                    }
                                } else if (response != null) {
                                    // Returning Facebook user. The storage order is the same as in
                                    // the Google way: user row, then save_data progress, then
                                    // active-program progress, then loginSuccessful.
                                    LoginResponseBean loginResponseBean = gson.fromJson(res, LoginResponseBean.class);
                                    Log.e("\nSTATUS", loginResponseBean.getSuccess().toString());
                                    if (loginResponseBean.getSuccess()) {
                                        /***
                                         *  Fill User and update user workout and program status, if user is old one.
                                         */
                                        try {
                                            DatabaseAccessTables.getInstance(context).fillUser(loginResponseBean.getUser());
                                            updateUserProgressInDB(res, context);
                                            updateUserSubProgramProgressInDB(res, context);
                                        } catch (SQLiteCantOpenDatabaseException e) {
                                            e.printStackTrace();
                                        }
                                        loginInteractor.loginSuccessful(loginResponseBean);
                                    } else {
                                        // The conflict message names Email or Google, since the
                                        // account being linked here is the Facebook one.
                                        if (loginResponseBean.getErrorMessage().equals("Email already registered!"))
                                            loginInteractor.loginFailed("You are already register with same email address, either using simple \"Email address\" or using \"Google\". So, Please login with registered account(Email/Google) and then you can link this email address to \"Facebook acccount\" in profile screen.");
                                        Log.e("\nERROR MESSAGE", loginResponseBean.getErrorMessage());
                                    }
                                }
                            }
                        } else {
                            // A failure reply reaches registerFailed with the server's message.
                            registerInteractor.registerFailed(registerResponseBean.getErrorMessage());
                            Log.e("\nERROR MESSAGE", registerResponseBean.getErrorMessage());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    registerInteractor.registerFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                } else
                    registerInteractor.registerFailed("Something went wrong with the connection. Please try again.");
            }
        });
    }

    /**
     * Reports a cancelled Facebook dialog through the register interactor stored by
     * registerUserWithFB, so that method must have run first.
     */
    @Override
    public void FBLoginCancelled() {
        registerInteractor.registerFailed("Signup through facebook is cancelled.");
    }


    /**
     * Copies saved workout progress for one fixed program ID from the login reply into the local
     * workout tables. It reads two sources from user.profile: save_data, used only if it has a
     * non-empty workout array, and the save_data key suffixed with that same program ID, used
     * whenever present. For each workout entry with a week and a weekday, it looks up that day's
     * rows, then applies the completion status and the favourite flag. A JSONException or
     * IndexOutOfBoundsException stops the loop, and updates already written stay.
     */
    private void updateUserProgressInDB(String jsonResponse, Context context) {
        try {
            JSONObject main_obj = new JSONObject(jsonResponse);
            JSONObject saveDataObj1 = null;

            // A reply without user or user.profile throws JSONException here, and the method
            // returns having written nothing.
            if (main_obj.getJSONObject("user").getJSONObject("profile").has("save_data")) {
                saveDataObj1 = main_obj.getJSONObject("user").
                        getJSONObject("profile").getJSONObject("save_data");
                // save_data counts only when it has a workout array with at least one entry. For
                // example, {"workout": []} is discarded just like a missing key.
                if (saveDataObj1 == null || !(saveDataObj1.has("workout")) || !(saveDataObj1.getJSONArray("workout").length() > 0)) {
                    saveDataObj1 = null;
                }
            }
            JSONObject saveDataObj2 = null;
            // This object gets no emptiness check. When present it is chosen even if its workout
            // array is empty, and the loop below then does nothing.
            if (main_obj.getJSONObject("user").getJSONObject("profile").has("save_data_58b5ced403e7e079550d2b22")) {
                saveDataObj2 = main_obj.getJSONObject("user").
                        getJSONObject("profile").getJSONObject("save_data_58b5ced403e7e079550d2b22");
            }
            // program-specific save data takes precedence over the generic one
            JSONObject saveDataObj = null;
            if (saveDataObj1 != null)
                saveDataObj = saveDataObj1;
            if (saveDataObj2 != null)
                saveDataObj = saveDataObj2;
            if (saveDataObj == null)
                return;

            if (saveDataObj.has("workout")) {
                JSONArray array = saveDataObj.getJSONArray("workout");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Entries lacking week or weekday are skipped without notice. For the
                        // others, completed_status and isfavourite are read and throw if absent.
                        // status_date is read only for skipped or completed entries, and
                        // favourite_date only when isfavourite is true.
                        if (object.has("week") && object.has("weekday")) {

                            ArrayList<WorkoutDaysBean> workoutDayBeans = DatabaseAccessTables
                                    .getInstance(context).getWorkoutDays2(object.getString("week")
                                            , object.getString("weekday")
                                            , "58b5ced403e7e079550d2b22");

                            if (object.getString("completed_status").equals("skipped")) {
                                // Only the first matching workout day and the first ID in its
                                // workout list are updated; an empty result here throws
                                // IndexOutOfBoundsException, which ends processing at that point.
                                ArrayList<String> workoutIds = AppConstant.getIDs(workoutDayBeans.get(0).getWorkoutIDArray());
                                DatabaseAccessTables.getInstance(context).updateWorkoutStatus(workoutIds.get(0), 1);

                                DatabaseAccessTables.getInstance(context).updateWorkoutCompletionDate(workoutIds.get(0),
                                        object.getString("status_date"));
                            }
                            // Completed writes status 3 where skipped writes 1, and any other
                            // completed_status value changes no status. For example, an entry
                            // {"week":"2","weekday":"4","completed_status":"completed","isfavourite":true}
                            // looks up week 2, weekday 4. It sets the first workout ID to 3 with
                            // its status_date, then sets the favourite to "1" with favourite_date.
                            if (object.getString("completed_status").equals("completed")) {
                                ArrayList<String> workoutIds = AppConstant.getIDs(workoutDayBeans.get(0).getWorkoutIDArray());
                                DatabaseAccessTables.getInstance(context).updateWorkoutStatus(workoutIds.get(0), 3);
                                DatabaseAccessTables.getInstance(context).updateWorkoutCompletionDate(workoutIds.get(0),
                                        object.getString("status_date"));
                            }
                            // The favourite update is keyed by week, weekday and program, not by
                            // workout ID, and it runs independently of the status branches. A
                            // false isfavourite leaves any stored favourite as it is.
                            if (object.getBoolean("isfavourite")) {
                                DatabaseAccessTables.getInstance(context).updateWorkoutFavouriteStatusWithDateWeekAndWeekDay(
                                        object.getString("week")
                                        , object.getString("weekday")
                                        , "58b5ced403e7e079550d2b22"
                                        , "1"
                                        , object.getString("favourite_date"));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IndexOutOfBoundsException e2) {
            e2.printStackTrace();
        }
    }

    /***
     * Updates the workout progress of the user's active program from the login response.
     */
    private void updateUserSubProgramProgressInDB(String jsonResponse, Context context) {
        // Applies the same per-entry rules as updateUserProgressInDB. Here the program comes from
        // user.profile.active_calendar_key, and the save data from the profile key "save_data"
        // followed by that key. Reading the key also stores that program's plan details as JSON in
        // shared preferences, even when no progress is applied afterwards.
        try {
            boolean isUpdated = false;
            JSONObject main_obj = new JSONObject(jsonResponse);
            String activePackageKey = "";
            // Without active_calendar_key, activePackageKey stays empty and isUpdated stays false.
            // Nothing is written, not even the plan.
            if (main_obj.getJSONObject("user").getJSONObject("profile").has("active_calendar_key")) {
                activePackageKey = main_obj.getJSONObject("user").
                        getJSONObject("profile").getString("active_calendar_key");

                Gson gson = new Gson();
                // Gson serialises whatever AppConstant.getPlanDetails returns for the key, so the
                // stored plan follows that object's fields.
                String jsonString = gson.toJson(AppConstant.getPlanDetails(activePackageKey));
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setUserplan(jsonString);
                // progress is only applied if the workouts of this program are already stored

                isUpdated = DatabaseAccessTables.getInstance(context).isWorkoutsAlreadyAvailable(activePackageKey);

            }
            String activePackageName = "";
            if (main_obj.getJSONObject("user").getJSONObject("profile").has("active_calendar_name")) {
                activePackageName = main_obj.getJSONObject("user").
                        getJSONObject("profile").getString("active_calendar_name");
            }

            JSONObject saveDataObj = null;
            // For example, the key "abc" looks up profile.save_data_abc. An empty key skips the
            // lookup, so saveDataObj stays null.
            if (!TextUtils.isEmpty(activePackageKey)) {
                if (main_obj.getJSONObject("user").getJSONObject("profile").has("save_data_" + activePackageKey)) {
                    saveDataObj = main_obj.getJSONObject("user").
                            getJSONObject("profile").getJSONObject("save_data_" + activePackageKey);
                }
            }

            // There are two early exits: no save data for the program, or its workouts not yet
            // stored locally. In either case the plan preference written above remains.
            if (saveDataObj == null)
                return;

            if (!isUpdated)
                return;

            if (saveDataObj.has("workout")) {
                JSONArray array = saveDataObj.getJSONArray("workout");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        final SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

                        if (object.has("week") && object.has("weekday") && !TextUtils.isEmpty(activePackageKey)) {

                            ArrayList<WorkoutDaysBean> workoutDayBeans = DatabaseAccessTables
                                    .getInstance(context).getWorkoutDays2(object.getString("week")
                                            , object.getString("weekday")
                                            , activePackageKey);

                            // The codes and lookups match the other helper: skipped writes 1 and
                            // completed writes 3, each on the first workout ID of the first
                            // matching day. An empty day list ends the loop through the caught
                            // IndexOutOfBoundsException.
                            if (object.getString("completed_status").equals("skipped")) {
                                ArrayList<String> workoutIds = AppConstant.getIDs(workoutDayBeans.get(0).getWorkoutIDArray());
                                DatabaseAccessTables.getInstance(context).updateWorkoutStatus(workoutIds.get(0), 1);
                                DatabaseAccessTables.getInstance(context).updateWorkoutCompletionDate(workoutIds.get(0),
                                        object.getString("status_date"));

                            }
                            if (object.getString("completed_status").equals("completed")) {
                                ArrayList<String> workoutIds = AppConstant.getIDs(workoutDayBeans.get(0).getWorkoutIDArray());
                                DatabaseAccessTables.getInstance(context).updateWorkoutStatus(workoutIds.get(0), 3);
                                DatabaseAccessTables.getInstance(context).updateWorkoutCompletionDate(workoutIds.get(0),
                                        object.getString("status_date"));
                            }
                            // Favourite rows are matched by week, weekday and the active program
                            // key.
                            if (object.getBoolean("isfavourite")) {
                                DatabaseAccessTables.getInstance(context).
                                        updateWorkoutFavouriteStatusWithDateWeekAndWeekDay(
                                                object.getString("week")
                                                , object.getString("weekday")
                                                , activePackageKey
                                                , "1"
                                                , object.getString("favourite_date"));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IndexOutOfBoundsException e2) {
            e2.printStackTrace();
        }
    }


    /**
     * A non-static inner class, so it can reach the presenter's context field when notifying the
     * media scanner. The download-and-save work is in saveImageToLocal.
     */
    class SaveImageToLocal extends AsyncTask<Object[], Void, Void> {

        /**
         * Downloads the image at imagePath and writes it as a JPEG to
         * HourGlass/media/images/profile_image on external storage. It returns the saved file's
         * path, or null on any failure. Network and file I/O happen on the calling thread, and
         * Android forbids network access on the main thread. A null or empty path returns null at
         * once.
         */
        public String saveImageToLocal(String imagePath) {
            String folderPath = null;
            if (imagePath != null && !imagePath.equals("")) {
                URL url = null;
                InputStream is = null;
                Bitmap bmImg = null;

                BitmapFactory.Options options = null;

                try {
                    url = new URL(imagePath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    is = connection.getInputStream();

                    options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel instead of four for ARGB_8888 and drops
                    // alpha, so the decoded bitmap takes half the memory.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bmImg = BitmapFactory.decodeStream(is, null, options);

                } catch (IOException e) {
                    // A failed download is only printed. The next block then fails on the null
                    // bitmap, or on a null url if the URL itself was malformed, and that exception
                    // is caught there, so null is returned.
                    e.printStackTrace();
                }
                try {
                    String url1 = url.getPath();
                    // The file name is the last segment of the URL path, with any query string
                    // already excluded by getPath. For example, the path /pics/abc.jpg gives
                    // abc.jpg.
                    String fileName = url1.substring(url1.lastIndexOf('/') + 1);
                    File path = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/profile_image");
                    //create folder if not exist
                    path.mkdirs();

                    //set output stream
                    File fileName1 = new File(path, fileName);
                    // FileOutputStream truncates an existing file, so a later image with the same
                    // name replaces the earlier one.
                    FileOutputStream outStream = new FileOutputStream(fileName1);

                    //compress
                    bmImg.compress(Bitmap.CompressFormat.JPEG, 75, outStream);

                    outStream.flush();
                    outStream.close();

                    // Scanning the new file lets media providers index it. The null callback means
                    // no completion notice is awaited.
                    MediaScannerConnection.scanFile(context, new String[]{fileName1.getPath()}, new String[]{"image/jpeg"}, null);

                    // folderPath holds the file's path, not the folder's, and stays null if
                    // anything above failed.
                    folderPath = fileName1.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The network input stream is closed whether or not saving succeeded, and
                    // errors from closing are ignored.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return folderPath;
        }

        @Override
        protected Void doInBackground(Object[]... objects) {

            return null;
        }
    }

}
