/*
 * Calls the nutrition endpoints of the server and turns each JSON answer into calls on
 * NutritionHomeFragmentInteractor. Three methods are asynchronous Retrofit calls. Each reads the
 * body as text, parses it, checks the "success" flag, and answers with data or with a message,
 * choosing the timeout text when the transport failure is a SocketTimeoutException. prepareData
 * works offline on the plans JSON that getNutritionPlan handed over earlier, flattening a plan's
 * weeks into one list of days. No state is kept between calls, and each request builds its own
 * client.
 */
package zenromex.com.hourglass.fragments.nutrition;

import android.app.Activity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;

/**
 * Gets the nutrition plans and the user's current plan from the server, starts a plan on it, and
 * picks the day of a plan to open. Answers through NutritionHomeFragmentInteractor.
 */
public class NutritionHomeFragmentPresenter {

    /**
     * Shown when a call fails with a SocketTimeoutException; every other transport failure gets
     * CONNECTION_MESSAGE.
     */
    private static final String TIMEOUT_MESSAGE = "Internet is taking more time then usual. Please check your "
            + "internet connection and try again.";
    private static final String CONNECTION_MESSAGE = "Something went wrong with the connection. Please try again.";

    /**
     * Hands over the plans' ids, labels and calories in list order, the whole answer as the plans
     * JSON, and the first week id of the first plan.
     */
    public void getNutritionPlan(final NutritionHomeFragmentInteractor interactor) {
        getClient().getNutritionPlans().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A response with no body, as Retrofit gives for a non-2xx status, counts as a
                    // connection failure.
                    if (response.body() == null) {
                        interactor.onNutritionPlanReceivedFailed(CONNECTION_MESSAGE);
                        return;
                    }
                    // The raw text is kept because it is passed on as the plans JSON that
                    // prepareData parses again later.
                    String text = response.body().string();
                    JSONObject jsonObject = new JSONObject(text);
                    // optBoolean gives false when "success" is missing, and optString gives ""
                    // when "error" is missing.
                    if (!jsonObject.optBoolean("success")) {
                        interactor.onNutritionPlanReceivedFailed(jsonObject.optString("error"));
                        return;
                    }
                    ArrayList<String> planIDList = new ArrayList<>();
                    ArrayList<String> planLabelList = new ArrayList<>();
                    ArrayList<String> planCalorieList = new ArrayList<>();
                    String firstWeekID = null;
                    // A plan missing "_id", "label" or "calories" throws JSONException and turns
                    // the whole answer into a connection failure; no partial list is handed over.
                    JSONArray plansArray = jsonObject.getJSONArray("plans");
                    for (int i = 0; i < plansArray.length(); i++) {
                        JSONObject planObj = plansArray.getJSONObject(i);
                        planIDList.add(planObj.getString("_id"));
                        planLabelList.add(planObj.getString("label"));
                        planCalorieList.add(planObj.getString("calories"));
                        JSONArray weekArray = planObj.optJSONArray("nutritionplan_weeks");
                        // Takes the first week of the first plan that has any weeks. For example,
                        // if plan 0 has no "nutritionplan_weeks" and plan 1 has weeks w1 and w2,
                        // firstWeekID is w1. It stays null when no plan has a week.
                        if (firstWeekID == null && weekArray != null && weekArray.length() > 0) {
                            firstWeekID = weekArray.getJSONObject(0).getString("_id");
                        }
                    }
                    // The three lists are parallel: index i in each list describes the same plan.
                    interactor.onNutritionPlansReceivedSuccessful(planIDList, planLabelList, planCalorieList, text, firstWeekID);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    interactor.onNutritionPlanReceivedFailed(CONNECTION_MESSAGE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                interactor.onNutritionPlanReceivedFailed(throwable instanceof SocketTimeoutException ? TIMEOUT_MESSAGE : CONNECTION_MESSAGE);
            }
        });
    }

    /**
     * The server answers the current plan's id and its start date in Date.toString() form, or
     * success false when the user has started none.
     */
    public void getCurrentNutritionPlanFromServer(final NutritionHomeFragmentInteractor interactor) {
        // Uses the stored user token from the already initialised SharedPreferenceHandler.
        getClient().getCurrentNutritionPlan(SharedPreferenceHandler.getInstance().getUserToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        interactor.onNutritionPlanReceivedFailed(CONNECTION_MESSAGE);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // A false or missing success is read as the user having no plan, not as an
                    // error.
                    if (jsonObject.optBoolean("success")) {
                        interactor.onCurrentNutritionPlanReceived(jsonObject.getString("plan_id"), jsonObject.getString("start_date"));
                    } else {
                        // Only cleared here; this method never sets the flag to true.
                        AppConstant.HAVE_ACTIVE_NUTRITION_PLAN = false;
                        interactor.onNoCurrentNutrtionPlanFound();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // Parse and read errors share the plans-list failure callback with network
                    // errors.
                    interactor.onNutritionPlanReceivedFailed(CONNECTION_MESSAGE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                interactor.onNutritionPlanReceivedFailed(throwable instanceof SocketTimeoutException ? TIMEOUT_MESSAGE : CONNECTION_MESSAGE);
            }
        });
    }

    /**
     * Records planId on the server as the user's current plan, starting today.
     */
    public void updateNutritionStatusOnServer(final String planId, Activity activity, final NutritionHomeFragmentInteractor interactor) {
        // Fails at once through the interactor when there is no network, before any JSON is built.
        if (!AppConstant.isNetworkAvailable(activity)) {
            interactor.onNutritionPlanFailedToUpdateOnServer("Please check your internet connection and try again.");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // Here the preference handler is initialised with the activity before the token is
            // read.
            body.put("token", SharedPreferenceHandler.getInstance().initializeAppSharedPreference(activity).getUserToken());
            body.put("plan_id", planId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a JSON body, whereas the current-plan query passes the token as an argument.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        getClient().updateNutritionPlan(requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        interactor.onNutritionPlanFailedToUpdateOnServer(CONNECTION_MESSAGE);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.optBoolean("success")) {
                        // Echoes the planId the caller gave, not a value taken from the answer.
                        interactor.onNutritionPlanUpdatedToServer(planId);
                    } else {
                        interactor.onNutritionPlanFailedToUpdateOnServer(jsonObject.optString("error"));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    interactor.onNutritionPlanFailedToUpdateOnServer(CONNECTION_MESSAGE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                interactor.onNutritionPlanFailedToUpdateOnServer(throwable instanceof SocketTimeoutException ? TIMEOUT_MESSAGE : CONNECTION_MESSAGE);
            }
        });
    }

    /**
     * Picks day dayNumber (counted from 1 across the plan's weeks) of the plan planID. Past the
     * plan's last day, the last day is given.
     */
    public void prepareData(String planID, long dayNumber, String planJSONString, NutritionHomeFragmentInteractor interactor) {
        try {
            // Parses the plans JSON from getNutritionPlan again. Only the plan whose "_id" equals
            // planID is used; if none matches, the interactor is not called.
            JSONArray plansArray = new JSONObject(planJSONString).getJSONArray("plans");
            for (int i = 0; i < plansArray.length(); i++) {
                JSONObject planObj = plansArray.getJSONObject(i);
                if (!planObj.getString("_id").equals(planID)) {
                    continue;
                }
                // Days are collected week by week in array order, so day numbering runs on across
                // week boundaries.
                ArrayList<JSONObject> days = new ArrayList<>();
                JSONArray weekArray = planObj.getJSONArray("nutritionplan_weeks");
                for (int j = 0; j < weekArray.length(); j++) {
                    JSONArray dayArray = weekArray.getJSONObject(j).getJSONArray("days");
                    for (int k = 0; k < dayArray.length(); k++) {
                        days.add(dayArray.getJSONObject(k));
                    }
                }
                // Clamps the 1-based dayNumber into 1..days.size() and converts it to an index.
                // With two weeks of 7 days, dayNumber 0 gives index 0, 9 gives index 8 (the second
                // day of week 2), and 20 gives index 13, the last day.
                int index = (int) Math.min(Math.max(dayNumber, 1), days.size()) - 1;
                // NutritionPlanWeekFragmentPresenter.parseDay turns the day object into what the
                // interactor receives.
                interactor.onDataPrepared(NutritionPlanWeekFragmentPresenter.parseDay(days.get(index)));
                return;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and gets no answer.
            e.printStackTrace();
        }
    }

    /**
     * Builds a new Retrofit client for each request, with a Gson converter and the OkHttp client
     * from AppConstant.httpClient, and creates the WebHelper service from it.
     */
    private WebHelper getClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitnessapp.example/api/")
                .addConverterFactory(GsonConverterFactory.create()).client(AppConstant.httpClient.build())
                .build();
        return retrofit.create(WebHelper.class);
    }
}
