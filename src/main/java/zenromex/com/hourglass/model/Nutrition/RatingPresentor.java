/*
 * Each public call reads the user token from shared preferences, builds a new WebHelper and
 * enqueues a RatingCallback whose successFlag chooses the boolean for a successful answer. The
 * callback parses the body itself and chooses between success and error. It then posts the result
 * through the one main-thread Handler, so one interactor method runs per call.
 */
package zenromex.com.hourglass.model.Nutrition;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.interactor.GetRatingIntractor;

/**
 * Sends the user's app rating to the server and asks whether the user has rated already; the
 * answer reaches the GetRatingIntractor on the main thread.
 */
public class RatingPresentor {

    /**
     * Shared by both kinds of callback; posting through it keeps the interactor calls on the main
     * thread, whatever thread delivered the response.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the rating (1 to 5) and comment; onSucess(true) once the server has it.
     */
    public void sendRating(Context context, int rating, String feedback, final GetRatingIntractor interactor) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", userToken(context));
            body.put("rating", rating);
            body.put("comment", feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webHelper().sendRating(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .enqueue(new RatingCallback(interactor) {
                    @Override
                    boolean successFlag(JSONObject answer) {
                        return true;
                    }
                });
    }

    /**
     * onSucess(true) when the user has rated already, so the app need not ask again.
     */
    public void getRating(Context context, final GetRatingIntractor interactor) {
        webHelper().getRating(userToken(context)).enqueue(new RatingCallback(interactor) {
            @Override
            boolean successFlag(JSONObject answer) {
                // optBoolean gives false when rated is missing or not a boolean, so such an answer
                // counts as not rated.
                return answer.optBoolean("rated");
            }
        });
    }

    private String userToken(Context context) {
        return SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getUserToken();
    }

    private WebHelper webHelper() {
        // A new Retrofit instance per request; the base URL ends in a slash, which Retrofit
        // requires, so relative paths such as user/rating resolve under /api/.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitnessapp.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        return retrofit.create(WebHelper.class);
    }

    /**
     * Reads the {success, error} answer and passes the outcome on through the main thread.
     */
    private abstract class RatingCallback implements Callback<ResponseBody> {
        private final GetRatingIntractor interactor;

        RatingCallback(GetRatingIntractor interactor) {
            this.interactor = interactor;
        }

        abstract boolean successFlag(JSONObject answer);

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                // For a non-2xx answer Retrofit leaves body() null, so the NullPointerException
                // catch below turns an HTTP error into the generic message.
                JSONObject answer = new JSONObject(response.body().string());
                if (answer.optBoolean("success")) {
                    final boolean flag = successFlag(answer);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            interactor.onSucess(flag);
                        }
                    });
                } else {
                    // The server's error text is used when present; an answer of {"success":false}
                    // alone shows the fallback message.
                    postError(answer.optString("error", "Unable to reach the server."));
                }
            } catch (IOException | JSONException | NullPointerException e) {
                postError("Unable to reach the server.");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Reached when no HTTP answer arrived at all, for example on a network failure or a
            // timeout.
            postError("Please check your internet connection and try again.");
        }

        private void postError(final String error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    interactor.onError(error);
                }
            });
        }
    }
}
