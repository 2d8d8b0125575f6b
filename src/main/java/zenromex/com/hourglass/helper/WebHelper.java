package zenromex.com.hourglass.helper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import zenromex.com.hourglass.model.Nutrition.NutritionTokenResponse;
import zenromex.com.hourglass.pojo.ChallengeResponce;

/**
 * Retrofit service for the app's backend. The user, plan and nutrition calls go to a base URL
 * ending in "/api/"; postIsChallengePlan and gettoken go to their own hosts' roots. Every call
 * answers JSON with "success" and, when it is false, "error".
 */
public interface WebHelper {

    /** Body {email, password, os_type, trainer_id, device_token}; answers {success, token, user}. */
    @POST("user/login")
    Call<ResponseBody> loginUser(@Body RequestBody body);

    /** Body {name, email, phone, password, os_type, trainer_id, device_token}; answers {success, token, user}. */
    @POST("user/register")
    Call<ResponseBody> registerUser(@Body RequestBody body);

    /** Body {name, email, google_id, ...}: logs in the owner of that Google id or registers a new user. */
    @POST("user/google")
    Call<ResponseBody> loginRegisterUsingGoogle(@Body RequestBody body);

    /** Body {name, email, facebook_id, ...}: logs in the owner of that Facebook id or registers a new user. */
    @POST("user/facebook")
    Call<ResponseBody> loginRegisterUsingFacebook(@Body RequestBody body);

    /** Body {token, email?, google_id?, facebook_id?, isFirstTimeUser?, profile?}; answers {success, user}. */
    @POST("user/update")
    Call<ResponseBody> updateUserProfile(@Body RequestBody body);

    /** Same as updateUserProfile, with the token in a header. */
    @POST("user/update")
    Call<ResponseBody> updateUserProfileWithTOken(@Body RequestBody body, @Header("token") String token);

    /** Body {current_pass, new_pass, token}; answers {success} or {success:false, error}. */
    @POST("user/password")
    Call<ResponseBody> updateUserPassword(@Body RequestBody body);

    /** Multipart file part "image" (may be null) and text part "token"; answers {success, user}. */
    @Multipart
    @POST("user/image")
    Call<ResponseBody> updateUserProfileImage(@Part MultipartBody.Part image, @Part("token") RequestBody token);

    /** Multipart file part "image" with the token in a header; answers {success, user}. */
    @Multipart
    @POST("user/image")
    Call<ResponseBody> updateUserProfileImageWithToken(@Header("token") String token, @Part MultipartBody.Part image);

    /** Multipart parts "time_stamp" and "user_image" (may be null); answers {success}. */
    @Multipart
    @POST("user/progress_pics")
    Call<ResponseBody> updateUserProgressPics(@Part MultipartBody.Part timeStamp, @Part MultipartBody.Part image,
                                              @Header("token") String token);

    /** Answers {success, progress_pics:{time_stamp: url}}. */
    @GET("user/progress_pics")
    Call<ResponseBody> getUserProgressPics(@Header("token") String token);

    /** Removes one progress picture; answers {success}. */
    @DELETE("user/progress_pics/{time_stamp}")
    Call<ResponseBody> deleteUserProgressPics(@Path("time_stamp") String timeStamp, @Header("token") String token);

    /** Body {email}; answers {success} or {success:false, error} for an unknown email. */
    @POST("user/forgot")
    Call<ResponseBody> forgotPassword(@Body RequestBody body);

    /** Body {token, rating (1-5), comment}; answers {success}. */
    @POST("user/rating")
    Call<ResponseBody> sendRating(@Body RequestBody body);

    /** Answers {success, rated, rating, comment}; rated tells whether the user has rated already. */
    @GET("user/rating")
    Call<ResponseBody> getRating(@Header("token") String token);

    /** Answers {success, plan_id, start_date} or {success:false, error} when no plan was started. */
    @GET("user/nutritionplan")
    Call<ResponseBody> getCurrentNutritionPlan(@Header("token") String token);

    /** Body {token, plan_id}: starts that nutrition plan now; answers {success, plan_id, start_date}. */
    @POST("user/nutritionplan")
    Call<ResponseBody> updateNutritionPlan(@Body RequestBody body);

    /** Answers {success, plans:[...]} with every nutrition plan, its weeks, days and meals. */
    @GET("nutritionplans")
    Call<ResponseBody> getNutritionPlans();

    /** Answers {success, plan:{...}}, the document that FillDBService stores. */
    @GET("plan/{id}")
    Call<ResponseBody> getPlan(@Path("id") String planId);

    /** Base "https://api.training-service.example/". Body {email, challenge_id}. */
    @POST("challenge/check")
    Call<ChallengeResponce> postIsChallengePlan(@Body RequestBody body);

    /** Base "https://nutrition-app.example/". Body {email}; answers {accessToken:{id, userId}}. */
    @POST("gettoken")
    Call<NutritionTokenResponse> gettoken(@Body RequestBody body);
}
