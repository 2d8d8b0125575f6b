/*
 * onCreate lists the plan ids to fetch, and downloadPlan fetches them one at a time, each response
 * starting the next. It collects the raw bodies in planJsons, then fillNextPlan hands them to
 * FillDBService in order, and each onDataFilled brings control back for the next body. When the
 * list is empty, onDatabaseFilled restores saved progress if it is not yet loaded, and openHome
 * stores the main plan's modified date and starts the home screen. planIds, planJsons and
 * modifiedDate are shared by these steps, and a retry from the dialog restarts everything at index
 * 0.
 */
package zenromex.com.hourglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.fragments.beforelogin.LoginFragmentPresenter;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FillDBInteractor;
import zenromex.com.hourglass.helper.FillDBService;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.UpdateDBAlertDialog;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.pojo.Plan;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Downloads the workout plans (the main plan and the user's active sub-plan), fills the local DB with them
 * through FillDBService once every download has arrived, then opens the home screen. A failed download
 * writes nothing and offers to exit or to try the update again.
 */
public class PreparingDatabaseActivity extends AppCompatActivity implements FillDBInteractor,
        UpdateDBAlertDialog.UpdateDBAlertDialogInteractor {

    private static final String MAIN_PLAN_KEY = "58b5ced403e7e079550d2b22";
    private static final String DOWNLOAD_FAILED = "Unable to prepare your workouts. Please check your internet connection and try again.";
    private View root;
    /**
     * The ids in fetch order; the main plan always sits at index 0.
     */
    private final ArrayList<String> planIds = new ArrayList<>();
    /**
     * Raw response bodies in planIds order: downloads append to the end and fills take from the
     * front.
     */
    private final ArrayList<String> planJsons = new ArrayList<>();
    /**
     * Taken only from the main plan's response at index 0.
     */
    private String modifiedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preparing_database);
        root = findViewById(R.id.preparing_database_root);
        // The main plan goes first: FillDBService checks for it after each fill.
        planIds.add(MAIN_PLAN_KEY);
        String userPlan = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).getUserplan();
        if (!TextUtils.isEmpty(userPlan)) {
            Plan plan = new Gson().fromJson(userPlan, Plan.class);
            // The sub-plan is added only when it has an id that differs from the main plan, so the
            // main plan is never fetched twice.
            if (plan != null && !TextUtils.isEmpty(plan.get_id()) && !MAIN_PLAN_KEY.equals(plan.get_id())) {
                planIds.add(plan.get_id());
            }
        }
        downloadPlan(0);
    }

    /**
     * Fetches the plan at this index of planIds, then the next one; the DB is filled only after the last.
     */
    private void downloadPlan(final int index) {
        if (index == 0) {
            // A restart at index 0 drops bodies left from an earlier partial run, so no plan is
            // filled twice.
            planJsons.clear();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitnessapp.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        retrofit.create(WebHelper.class).getPlan(planIds.get(index)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String json = response.body().string();
                    JSONObject obj = new JSONObject(json);
                    // A response the server marks unsuccessful stops the chain, with the server's
                    // error text when one is given.
                    if (!obj.optBoolean("success")) {
                        onDownloadFailed(obj.optString("error", DOWNLOAD_FAILED));
                        return;
                    }
                    // Throws JSONException when "plan" is absent, which ends in the catch below;
                    // the body is kept only after this check passes.
                    JSONObject plan = obj.getJSONObject("plan");
                    if (index == 0) {
                        modifiedDate = plan.optString("modified");
                    }
                    planJsons.add(json);
                    // With two ids, index 0 fetches index 1, and index 1, being last, starts the
                    // fill; with one id the fill starts right after index 0.
                    if (index + 1 < planIds.size()) {
                        downloadPlan(index + 1);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fillNextPlan();
                            }
                        });
                    }
                } catch (IOException | JSONException | NullPointerException e) {
                    // A null body and unreadable JSON end in the same message and dialog as a
                    // network failure, and nothing is filled.
                    onDownloadFailed(DOWNLOAD_FAILED);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onDownloadFailed(DOWNLOAD_FAILED);
            }
        });
    }

    private void fillNextPlan() {
        if (planJsons.isEmpty()) {
            onDatabaseFilled();
            return;
        }
        // Passes the front body to FillDBService, whose onDataFilled call returns here, so the
        // plans are stored one after another in download order.
        new FillDBService(this).execute(new Object[]{this, this, planJsons.remove(0)});
    }

    private void onDownloadFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessageHelper.show(root, PreparingDatabaseActivity.this, message);
                // The dialog leads either to onConfirmUpdateDBSelected, which retries, or to
                // onExitSelected.
                new UpdateDBAlertDialog(PreparingDatabaseActivity.this, PreparingDatabaseActivity.this).show();
            }
        });
    }

    /**
     * Called by FillDBService on its background thread once a plan is stored.
     */
    @Override
    public void onDataFilled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fillNextPlan();
            }
        });
    }

    /**
     * The log-in replays the user's saved progress into the DB, which holds no plans yet on a new install or
     * after a log out (that empties the plan tables and clears IS_DATA_LOAD): until it is loaded, the progress
     * is read back from the server once the plans are in.
     */
    private void onDatabaseFilled() {
        // With the progress already loaded, the server request is skipped.
        if (PreferenceConnector.readBoolean(PreferenceConnector.IS_DATA_LOAD, false, this)) {
            openHome();
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("token", SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Retrofit.Builder().baseUrl("https://api.fitnessapp.example/api/").client(AppConstant.httpClient.build()).build()
                .create(WebHelper.class).updateUserProfile(RequestBody.create(MediaType.parse("application/json"), request.toString()))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The flag is set only if both progress updates finish without exception;
                        // otherwise home still opens but the flag stays unset, so the next run
                        // asks again.
                        try {
                            String user = response.body().string();
                            LoginFragmentPresenter presenter = new LoginFragmentPresenter();
                            presenter.updateUserProgressInDB(user, PreparingDatabaseActivity.this);
                            presenter.updateUserSubProgramProgressInDB(user, PreparingDatabaseActivity.this);
                            PreferenceConnector.writeBoolean(PreferenceConnector.IS_DATA_LOAD, true, PreparingDatabaseActivity.this);
                        } catch (IOException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        openHome();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure opens home without the progress, and IS_DATA_LOAD
                        // stays false.
                        openHome();
                    }
                });
    }

    private void openHome() {
        SharedPreferenceHandler handler = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this);
        // Empty when the main plan had no "modified" value; the stored date is then left as it
        // was.
        if (!TextUtils.isEmpty(modifiedDate)) {
            handler.setPlanModifiedDate(modifiedDate);
        }
        handler.setUserLaunchedFirstTime(false);
        startActivity(new Intent(this, LoggedInActivity.class));
        // Finishing keeps this screen out of the back stack, so back from home does not return
        // here.
        finish();
    }

    @Override
    public void onConfirmUpdateDBSelected() {
        // Restarts from the first id, so every plan is fetched again.
        downloadPlan(0);
    }

    @Override
    public void onExitSelected() {
        finish();
    }
}
