/*
 * Asks a remote service whether an email holds a paid plan for a given challenge and reports the
 * answer through a ChallengeInteractor. checkChallengePlan builds a Retrofit client with a Gson
 * converter and sends the JSON from challengeBody. It returns at once, and the answer arrives
 * later on the callback. A successful HTTP reply goes to onPaidUser or onUnpaidUser depending on
 * its success flag, while HTTP errors and transport failures both go to onError.
 */
package zenromex.com.hourglass.pojo;

import android.content.Context;

import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.interactor.ChallengeInteractor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChooseProgramPresenter {


    /**
     * Retrofit calls either onResponse or onFailure for the enqueued call, so the interactor hears
     * exactly one outcome per request.
     */
    public void checkChallengePlan(Context mContext, String email, String challenge_id, final ChallengeInteractor challengeInteractor) {
        WebHelper webHelper;
        Retrofit.Builder builder = null;
        builder = new Retrofit.Builder()
                .baseUrl("https://api.training-service.example/")
                .addConverterFactory(GsonConverterFactory.create());


        Retrofit retrofit = builder.build();
        webHelper = retrofit.create(WebHelper.class);

        // The JSON object is turned into text and sent as an application/json body holding the
        // email and challenge_id fields.
        Call<ChallengeResponce> call = webHelper.postIsChallengePlan(RequestBody.create(MediaType.parse("application/json"), challengeBody(email,challenge_id).toString()));
        call.enqueue(new Callback<ChallengeResponce>() {
            @Override
            public void onResponse(Call<ChallengeResponce> call, Response<ChallengeResponce> response) {
                if (response.isSuccessful())
                {
                    ChallengeResponce challengeResponce=response.body();
                    // The success value is turned into text and parsed, so only "true" in any
                    // letter case counts as paid, while "1", "yes" or "false" all lead to
                    // onUnpaidUser.
                    if ( Boolean.parseBoolean(challengeResponce.getSuccess().toString())) {
                        challengeInteractor.onPaidUser(response.body());
                    }
                    else {
                        challengeInteractor.onUnpaidUser(challengeResponce);
                    }
                }
                else{
                    challengeInteractor.onError("Something getting worng!");
                }

            }

            @Override
            public void onFailure(Call<ChallengeResponce> call, Throwable t) {
                // A timeout gets a message asking the user to check the connection, and every
                // other failure gets a generic retry message.
                if (t instanceof SocketTimeoutException) {
                    challengeInteractor.onError("Internet is taking more time then usual. Please check your internet connection and try again.");
                } else {
                    challengeInteractor.onError("Something went wrong with the connection. Please try again later.");
                }
            }
        });
    }


    /**
     * If put throws, the trace is printed and the object is still returned, possibly without that
     * key.
     */
    public JSONObject challengeBody(String email, String challenge_id) {

        JSONObject json = new JSONObject();
        try {

            json.put("email", email);
            json.put("challenge_id", challenge_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return json;
    }
}
