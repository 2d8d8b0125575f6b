/*
 * Sends profile changes to the server and reports each outcome to a
 * SetupProfileFragmentInteractor. When asked, updateProfile first enqueues a multipart image
 * upload, and it always enqueues the JSON profile update built by createJSON. Both calls run
 * asynchronously, so their callbacks can arrive in either order. Each request builds its own
 * Retrofit client on the shared OkHttp builder from AppConstant. The upload keeps the returned
 * user in userBean and writes its image path to preferences. getNutritionToken posts an email to a
 * separate nutrition service.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.interactor.NutritionTokenCallBack;
import zenromex.com.hourglass.model.Nutrition.NutritionTokenResponse;
import zenromex.com.hourglass.pojo.ProfileBean;
import zenromex.com.hourglass.pojo.UserBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;

public class SetupProfileFragmentPresenter {
    /**
     * Context handed to PreferenceConnector when the uploaded image path is written.
     */
    Context context;
    /**
     * Starts one or two asynchronous requests and returns at once; imageUpload is unboxed, so it
     * must not be null. The upload reports an image path or a failure message. The profile update
     * reports the bean and email, or a failure message.
     */
    public void updateProfile(final ProfileBean bean , String email, final SetupProfileFragmentInteractor interactor,Boolean imageUpload){

        if (imageUpload){

            MultipartBody.Part body = null;
            // getImage must not be null. An empty path leaves body null, so no file part is built;
            // a non-empty path is read as a file.
            if (!bean.getImage().equals("")){
                File file = new File(bean.getImage());
                Log.i("Register", "Multipart file " + file.getName());
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"),
                        file);

                body = MultipartBody.Part.createFormData("image", file.getName(),
                        requestFile);
            }
            // The user's stored token travels as a plain-text part beside the image.
            RequestBody token =
                    RequestBody.create(
                            MediaType.parse("text/plain"), SharedPreferenceHandler.getInstance().getUserToken());
            Log.e("DIRRRR", body + "");

            // A fresh Retrofit instance for this request, using the shared AppConstant.httpClient
            // builder and a Gson converter.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.fitness-app.example/api/")
                    .addConverterFactory(GsonConverterFactory.create()).client(AppConstant.httpClient.build())
                    .build();
            WebHelper client = retrofit.create(WebHelper.class);

            client.updateUserProfileImage(body, token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        // A body of null, as on an HTTP error status, is reported as a failure.
                        if (response.body() == null) {
                            interactor.profileUpdtedOnServerFailed("Something went wrong. Please try again.");
                            return;
                        }
                        // string() reads the whole body once. A reply that is not JSON throws
                        // JSONException, which is only printed, so the interactor hears nothing.
                        String text = response.body().string();
                        JSONObject jsonObject = new JSONObject(text);
                        // When "success" is missing or false, the interactor is not called at all.
                        if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                            try {
                                // If "user" is missing or does not map to UserBean, the error is
                                // printed and userBean keeps whatever it held before.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("user");
                                Gson gson = new Gson();
                                userBean = gson.fromJson(String.valueOf(jsonObject1), UserBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("ProfilePicStatus", "################ UPDATED ######################");
                            // The interactor gets the new image path, which is then stored under
                            // "image path"; the profile update below reports the profile itself.
                            interactor.profileSuccessfullyUpdtedOnServer(userBean.getProfile().getImage());
                            PreferenceConnector.writeString("image path",userBean.getProfile().getImage(),context);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // A timeout gets its own message; every other transport failure gets the
                    // generic connection message.
                    if (throwable instanceof SocketTimeoutException) {
                        interactor.profileUpdtedOnServerFailed("Internet is taking more time then usual. Please check your " +
                                "internet connection and try again.");

                    } else {
                        interactor.profileUpdtedOnServerFailed("Something went wrong with the connection. Please try again.");
                    }
                }

            });
        }
        // Runs whether or not an upload was started, right after enqueuing it and without waiting
        // for its reply.
        RequestBody bodyProf = RequestBody.create(MediaType.parse("application/json"), createJSON(bean,email).toString());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitness-app.example/api/")
                .addConverterFactory(GsonConverterFactory.create()).client(AppConstant.httpClient.build())
                .build();
        WebHelper client = retrofit.create(WebHelper.class);

        client.updateUserProfile(bodyProf).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                // Read errors and non-JSON replies are only printed, leaving the interactor
                // without a call.
                try {
                    if (response.body() == null) {
                        interactor.profileUpdtedOnServerFailed("Something went wrong. Please try again.");
                        return;
                    }
                    String text = response.body().string();
                    JSONObject jsonObject = new JSONObject(text);
                    // A reply without a true "success" flag is reported to the interactor as a failure.
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")){
                        interactor.profileSuccessfullyUpdtedOnServer(bean,email);
                    } else {
                        interactor.profileUpdtedOnServerFailed("Something went wrong. Please try again.");
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (throwable instanceof SocketTimeoutException) {
                    interactor.profileUpdtedOnServerFailed("Internet is taking more time then usual. Please check your " +
                            "internet connection and try again.");

                } else {
                    interactor.profileUpdtedOnServerFailed("Something went wrong with the connection. Please try again.");

                }
            }
        });


    }

    /**
     * Builds a one-field JSON body with the email and enqueues it to the nutrition service's token
     * endpoint; the method returns before any reply.
     */
    public void getNutritionToken(String email,final NutritionTokenCallBack tokenCallBack){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://nutrition-app.example/")
                .addConverterFactory(GsonConverterFactory.create()).client(AppConstant.httpClient.build())
                .build();

        WebHelper client = retrofit.create(WebHelper.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody=RequestBody.create(
                MediaType.parse("application/json"),jsonObject.toString());
        client.gettoken(requestBody).enqueue(new Callback<NutritionTokenResponse>() {
            @Override
            public void onResponse(Call<NutritionTokenResponse> call, retrofit2.Response<NutritionTokenResponse> response) {
                // Only logs the token ID; the callback is called only on failure, and a null body
                // is skipped.
                if (response.body() != null && response.body().getAccessToken()!=null)
                Log.e("response",""+response.body().getAccessToken().getId());
            }

            @Override
            public void onFailure(Call<NutritionTokenResponse> call, Throwable t) {
                // An HttpException's status code is logged before the message is chosen;
                // tokenCallBack still receives one of the two fixed messages.
                if (t instanceof HttpException) {
                    Log.v("Error:..", "errors...."+((HttpException) t).code());
                }

                if(t instanceof SocketTimeoutException){
                    tokenCallBack.onTokenError("Internet is taking more time then usual. Please check your " +
                            "internet connection and try again.");
                }else {
                    tokenCallBack.onTokenError("Something went wrong with the connection. Please try again.");
                }
            }
        });
    }
    /**
     * If the bean carries a token, the profile holds only that token; otherwise it holds name,
     * dob, the three weights, height and diet. Either way the body is {"profile": {...}, "email":
     * email, "token": stored user token}. A JSONException is printed and the partly filled object
     * is still returned.
     */
    private JSONObject createJSON(ProfileBean bean,String email) {
        JSONObject body = new JSONObject();
        JSONObject profile = new JSONObject();
        // TextUtils.isEmpty treats both null and "" as no token, so either case sends the full
        // profile fields.
        if (!TextUtils.isEmpty(bean.getToken())){
            try {
                profile.put("token",bean.getToken());
                body.put("profile", profile);
                body.put("email", email);
                body.put("token", SharedPreferenceHandler.getInstance().getUserToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            try {
                // Where a getter returns a null object, put removes the key, so that field is left
                // out of the body.
                profile.put("name", bean.getName());
                profile.put("dob", bean.getDob());
                profile.put("starting_weight", bean.getStartingWeight());
                profile.put("current_weight", bean.getCurrentWeight());
                profile.put("goal_weight", bean.getGoalWeight());
                profile.put("height", bean.getHeight());
                profile.put("diet", bean.getDiet());
                body.put("profile", profile);
                body.put("email", email);
                body.put("token", SharedPreferenceHandler.getInstance().getUserToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return body;
    }

    /**
     * Returns {"email": emai}; accumulate on a key not yet present stores the value as put would.
     */
    private JSONObject createTokenJSON(String emai) {
        JSONObject obj = new JSONObject();

        try {
            obj.accumulate("email", emai);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return obj;
    }
    /**
     * Last user parsed from an upload reply, kept across calls on this presenter; the upload
     * callback reads its image path right after parsing.
     */
    UserBean userBean;

}
