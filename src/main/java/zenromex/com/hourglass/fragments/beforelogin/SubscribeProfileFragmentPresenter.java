/*
 * Sends the user's profile and subscription choice to the web API and, when a new picture is
 * given, uploads it at the same time, then copies the server's answer into the local database and
 * shared preferences. updateProfile is the only entry point: it always sends the JSON profile
 * request and starts the multipart image upload only when a picture change is flagged with a
 * non-null path. The profile reply sets isProfileUpdated and the local image copy sets
 * isImageUpdated. Both paths then meet in callBackUI, which tells the interactor of success once
 * every part it waits for has finished. Request or parse problems on either path go to the
 * interactor's failure callback with a user-facing message.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.pojo.ProfileBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SubscribeProfileFragmentPresenter
{
    public static final String TAG = "Tag SubscribeProfileFragmentPresenter";
    /**
     * Receives both the success and the failure callbacks, and is replaced on each updateProfile
     * call.
     */
    private SubscribeProfileFragmentInteractor interactor;
    /**
     * Read from the local database at the start of updateProfile; onImageChanged does nothing
     * while it is null.
     */
    private String userID = null;
    private Context mContext = null;
    /**
     * Set by the profile reply only; callBackUI reads it when a picture change is pending.
     */
    private Boolean isProfileUpdated = false;
    /**
     * Set by the image copy and cleared again by callBackUI once success has been reported.
     */
    private Boolean isImageUpdated = false;
    /**
     * True only when a change was flagged and a path was given, which is exactly when an upload
     * starts; it decides whether callBackUI waits for the image.
     */
    private Boolean isProfilePicChanged = false;

    /**
     * profileBean, its name and renew_subscription must be non-null, because createJSON calls
     * methods on them outside any null check; imagePath may be null to skip the upload.
     */
    public void updateProfile(ProfileBean profileBean, String email, SubscribeProfileFragmentInteractor interactor, Context context, Boolean isProfilePicChanged, String imagePath, String renew_subscription, String subscriptionPlanName, String subscriptionPlanType)
    {
        mContext = context;
        userID = DatabaseAccessTables.getInstance(context).getUserID();
        this.isProfilePicChanged = isProfilePicChanged && imagePath != null;
        this.interactor = interactor;
        // The upload is started before the profile request, so the two replies can arrive in
        // either order and callBackUI has to sort them out.
        if (isProfilePicChanged && imagePath != null)
        {
            updateProfileImage(imagePath);
        }
        JSONObject jsonObject = createJSON(profileBean, email, renew_subscription, subscriptionPlanName, subscriptionPlanType);
        // The request carries the user token, so only the profile part is logged
        Log.e("request_subscription", String.valueOf(jsonObject.optJSONObject("profile")));


        // A new Retrofit instance is built on each call from the shared client builder; Retrofit
        // requires the base URL to end in a slash so that relative endpoint paths resolve under
        // it.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.fitnessapp.example/api/").addConverterFactory(GsonConverterFactory.create()).client(AppConstant.httpClient.build()).build();
        WebHelper webHelperService = retrofit.create(WebHelper.class);
        // Retrofit on Android runs these callbacks on the main thread, so they do not race each
        // other, but they do run alongside the background image copy.
        webHelperService.updateUserProfile(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    // response.body() is null for non-2xx responses, which are reported as a
                    // failure.
                    if (!response.isSuccessful() || response.body() == null)
                    {
                        interactor.userProfileUpdateFailed("Something went wrong with the connection. Please try again.");
                        return;
                    }
                    // string() consumes the body, so it is read once and parsed from this copy.
                    JSONObject obj = new JSONObject(response.body().string());
                    Log.e("profile_updated", obj.toString());
                    if (obj.getBoolean("success") == true)
                    {
                        JSONObject profileData = null;
                        try
                        {
                            if (obj.getJSONObject("user").has("email"))
                            {
                                DatabaseAccessTables.getInstance(context).updateUserEmail(obj.getJSONObject("user").getString("email"), userID);
                                // The profile fields below are read only when the returned user
                                // has an email; otherwise profileData stays null, the next has()
                                // call throws, and the catch below ends the local updates.
                                profileData = obj.getJSONObject("user").getJSONObject("profile");
                            }
                            if (profileData.has("fitness_level"))
                            {
                                DatabaseAccessTables.getInstance(context).updateUserFitnessLevel(profileData.getString("fitness_level"), userID);
                            }
                            if (profileData.has("name"))
                            {
                                DatabaseAccessTables.getInstance(context).updateUserName(profileData.getString("name"), userID);
                            }
                            if (profileData.has("gender"))
                            {
                                DatabaseAccessTables.getInstance(context).updateUserGender(profileData.getString("gender"), userID);
                            }
                            if (profileData.has("subscription_plan_name"))
                            {
                                // The returned plan name is stored as the subscription id in
                                // shared preferences.
                                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setSubscriptionId(profileData.getString("subscription_plan_name"));
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // This marks the profile part done even when the local updates above threw
                        // partway. callBackUI waits for the image copy when a new picture was set.
                        isProfileUpdated = true;
                        callBackUI();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                // A timeout gets its own message, and every other failure gets the generic one.
                if (t instanceof SocketTimeoutException)
                {
                    interactor.userProfileUpdateFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                } else
                {
                    // Error message for Other than Timeout exceptions
                    interactor.userProfileUpdateFailed("Something went wrong with the connection. Please try again.");
                }
            }
        });
    }

    /**
     * Synchronized because it is called from the main-thread profile callback and from the
     * AsyncTask background thread. Example: if the image copy finishes first, isImageUpdated is
     * true but isProfileUpdated is false, so nothing happens; when the profile reply then arrives,
     * both are true and success is reported once.
     */
    private synchronized void callBackUI()
    {
        if (isProfilePicChanged)
        {
            if (isImageUpdated && isProfileUpdated)
            {
                // Clearing the flag means a later call reports nothing, so success is reported
                // once per picture change.
                isImageUpdated = false;
                interactor.userProfileSuccessfullyUpdated();
            }
        } else
        {
            interactor.userProfileSuccessfullyUpdated();
        }
    }

    private void updateProfileImage(final String imagePath)
    {
        MultipartBody.Part body = null;
        // With an empty path, body stays null and the upload is sent with the token only; the
        // later local copy of "" then fails to open and stores a null path.
        if (!imagePath.equals(""))
        {
            File file = new File(imagePath);
            Log.i("Register", "Multipart file " + file.getName());
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);

            body =
                    MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        }
        // The user token goes as a plain-text part next to the image part.
        RequestBody userToken =
                RequestBody.create(MediaType.parse("text/plain"), SharedPreferenceHandler.getInstance().getUserToken());

        Retrofit retrofitImageUpdate = new Retrofit.Builder().baseUrl("https://api.fitnessapp.example/api/").addConverterFactory(GsonConverterFactory.create()).client(AppConstant.httpClient.build()).build();
        WebHelper webHelper = retrofitImageUpdate.create(WebHelper.class);
        webHelper.updateUserProfileImage(body, userToken).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                try
                {
                    if (!response.isSuccessful() || response.body() == null)
                    {
                        interactor.userProfileUpdateFailed("Something went wrong with the connection. Please try again.");
                        return;
                    }
                    JSONObject obj = new JSONObject(response.body().string());
                    // A missing or false "success" field skips the local copy, and the interactor
                    // is told of the failure.
                    if (obj.has("success") && obj.getBoolean("success"))
                    {
                        Log.e("ProfilePicStatus", "################ UPDATED ######################");
                        // The local copy starts only after the server confirms the upload, so
                        // callBackUI cannot report a picture change before that.
                        new SavePicInApp().execute(imagePath);
                    } else
                    {
                        interactor.userProfileUpdateFailed("Something went wrong with the connection. Please try again.");
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                if (t instanceof SocketTimeoutException)
                {
                    interactor.userProfileUpdateFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                } else
                {
                    // Error message for Other than Timeout exceptions
                    interactor.userProfileUpdateFailed("Something went wrong with the connection. Please try again.");
                }
            }
        });
    }

    /**
     * Being an inner class, it reads userID and mContext and calls callBackUI on the enclosing
     * presenter. doInBackground runs on a worker thread, so the database update, callBackUI and
     * any interactor call made from here happen off the main thread.
     */
    class SavePicInApp extends AsyncTask<String, Void, Void>
    {
        @Override
        protected Void doInBackground(String... strings)
        {
            FileInputStream fis = null;
            // mkdirs also creates any missing parent folders under the external storage root.
            File media = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/profile_image");
            if (!media.exists())
            {
                media.mkdirs();
            }
            // Names are stamped to the second, so two copies made in the same second get the same
            // name, and the second copy truncates and replaces the first.
            String imageName = createFileName();
            File output = new File(media, imageName);
            try
            {
                fis = new FileInputStream(strings[0]);
                FileOutputStream fos = new FileOutputStream(output);
                int len;
                byte[] d = new byte[1024];
                // Copies in 1024-byte chunks until read reports the end of the stream.
                while ((len = fis.read(d)) > 0)
                {
                    fos.write(d, 0, len);
                }
                fis.close();
                fos.close();
                // The new path is recorded only after both streams are closed.
                onImageChanged(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/profile_image/" + imageName);
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
                // A missing source stores a null path and still marks the image step done, so
                // callBackUI can report success without a saved copy.
                onImageChanged(null);
            } catch (IOException e)
            {
                e.printStackTrace();
                onImageChanged(null);
            }
            return null;
        }

        private String createFileName()
        {
            // Uses the device's default locale for the digits.
            String timeDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            return "image_" + timeDate + ".jpeg";
        }

        private void onImageChanged(String imagePath)
        {
            // With no user ID, neither the database update nor callBackUI runs, so a pending
            // picture change is never reported as successful.
            if (userID != null)
            {
                DatabaseAccessTables.getInstance(mContext).updateProfileImage(imagePath, userID);
                isImageUpdated = true;
                callBackUI();
            }
        }
    }

    /**
     * Builds an object holding a profile object plus email, token and isFirstTimeUser. An empty
     * name is replaced by the part of the email before the @, so an email of the form user@host
     * gives the name user; without an @ the empty name is kept.
     */
    private JSONObject createJSON(ProfileBean profileBean, String email, String renew_subscription, String subscriptionPlanName, String subscriptionPlanType)
    {
        JSONObject obj = new JSONObject();
        JSONObject profile = new JSONObject();
        try
        {
            if (profileBean != null)
            {
                if (profileBean.getName().isEmpty())
                {
                    if (!TextUtils.isEmpty(email) && email.length() > 0 && email.contains("@"))
                    {
                        profile.put("name", email.substring(0, email.indexOf("@")));
                    } else
                    {
                        profile.put("name", profileBean.getName());
                    }
                } else
                {
                    profile.put("name", profileBean.getName());
                }
            }
            // Only the exact value 1, ignoring case, adds a start date from
            // AppConstant.getDateString and an empty end date; any other value leaves both keys
            // out.
            if (renew_subscription.equalsIgnoreCase("1"))
            {
                String date = AppConstant.getDateString();
                profile.put("startPlan_date", date);
                Log.e("Sub", "startPlan_date: " + date);
                profile.put("endPlan_date", "");
            }
            profile.put("gender", profileBean.getGender());
            profile.put("weight", profileBean.getWeight());
            profile.put("height", profileBean.getHeight());
            profile.put("fitness_level", profileBean.getFitnessLevel());
            // The renew flag is also sent unchanged as subscribed_plan.
            profile.put("subscribed_plan", renew_subscription);
            profile.put("device_type", "Android");
            profile.put("subscription_plan_name", subscriptionPlanName);
            profile.put("subscription_plan_type", subscriptionPlanType);
            profile.put("status", "registered");
            obj.put("profile", profile);
            obj.put("email", email);
            obj.put("token", SharedPreferenceHandler.getInstance().getUserToken());
            obj.put("isFirstTimeUser", "true");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return obj;
    }
}
