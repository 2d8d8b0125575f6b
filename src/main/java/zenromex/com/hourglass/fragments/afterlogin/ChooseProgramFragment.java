package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.adapters.TwlPlanAdapter;
import zenromex.com.hourglass.challengeManager.InAppPurchaseHelper;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.dialog.ChangeProgramDialog;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FillDBInteractor;
import zenromex.com.hourglass.helper.FillDBService;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.interactor.ChallengeInteractor;
import zenromex.com.hourglass.interactor.TWlPlanInteractor;
import zenromex.com.hourglass.pojo.ChallengeResponce;
import zenromex.com.hourglass.pojo.ChooseProgramPresenter;
import zenromex.com.hourglass.pojo.Plan;

/**
 * The program chooser opened by the calendar's "view calendar": lists the sub-plans; the chosen one is
 * stored in the DB and its calendar shown on the home. A challenge plan opens only once the challenge
 * check says the user has paid for it, and asks for the purchase until then.
 */
public class ChooseProgramFragment extends Fragment implements TWlPlanInteractor, ChallengeInteractor, FillDBInteractor {

    /**
     * The sub-plans, in the order they are listed.
     */
    private static final String[] SUB_PLAN_IDS = {"5a6f9aaab00f4a1acb5065a8", "5a6f9ba6b00f4a1acb5065a9", "5a6f9bbeb00f4a1acb5065aa"};
    /**
     * The plan type of a challenge, which must be bought; its product id is the plan id.
     */
    private static final String CHALLENGE_TYPE = "Challenge";

    private View root;
    private RecyclerView planList;
    /**
     * plans and planJsons are added together, so the same index gives a plan and its server
     * answer.
     */
    private final ArrayList<Plan> plans = new ArrayList<>();
    /**
     * The server's answer for each listed plan, the document FillDBService stores.
     */
    private final ArrayList<String> planJsons = new ArrayList<>();
    /**
     * Index into plans and planJsons of the plan last tapped.
     */
    private int chosenPosition;
    /**
     * Set once the store reported the challenge bought, so the next check does not ask again.
     */
    private boolean challengeBought;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_choose_program, container, false);
        // Taps on empty parts must not reach the home underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        planList = (RecyclerView) root.findViewById(R.id.plan_list);
        planList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fields outlive the view, so coming back from the back stack would otherwise list
        // every plan twice.
        plans.clear();
        planJsons.clear();
        // Plans are fetched one after another, so both lists keep the order of SUB_PLAN_IDS.
        loadPlan(0);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LoggedInActivity) getActivity()).setToolbarHeader(getString(R.string.choose_program_header));
    }

    /**
     * Fetches the sub-plan at this index, then the next one; the list is shown after the last.
     */
    private void loadPlan(final int index) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitnessapp.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        // Each index has its own request, and the next one starts only after this one succeeds.
        retrofit.create(WebHelper.class).getPlan(SUB_PLAN_IDS[index]).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The fragment may have left before the answer came; then the chain stops.
                if (!isAdded()) {
                    return;
                }
                try {
                    // body() is null on an HTTP error code; the NullPointerException catch below
                    // turns that into the message.
                    String json = response.body().string();
                    JSONObject obj = new JSONObject(json);
                    // A failed plan stops the chain, and no list is shown, not even the plans
                    // already loaded.
                    if (!obj.optBoolean("success")) {
                        MessageHelper.show(root, getActivity(), getString(R.string.programs_not_loaded));
                        return;
                    }
                    plans.add(new Gson().fromJson(obj.getJSONObject("plan").toString(), Plan.class));
                    planJsons.add(json);
                    if (index + 1 < SUB_PLAN_IDS.length) {
                        loadPlan(index + 1);
                    } else {
                        // The adapter is set only once every plan has loaded.
                        planList.setAdapter(new TwlPlanAdapter(getActivity(), getActivity(), plans, ChooseProgramFragment.this));
                    }
                } catch (IOException | JSONException | NullPointerException e) {
                    MessageHelper.show(root, getActivity(), getString(R.string.programs_not_loaded));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (isAdded()) {
                    MessageHelper.show(root, getActivity(), getString(R.string.programs_not_loaded));
                }
            }
        });
    }

    @Override
    public void onClickOnChoosePlan(int position, String id, String type, String label) {
        // Reset for every choice, so a purchase made for an earlier challenge does not count for
        // this one.
        chosenPosition = position;
        challengeBought = false;
        if (CHALLENGE_TYPE.equalsIgnoreCase(type)) {
            checkChallenge();
        } else {
            confirmChoice();
        }
    }

    /**
     * TwlPlanAdapter attaches no "View More" span, so no item is ever expanded.
     */
    @Override
    public void onExpandedClick(int position) {
    }

    private void checkChallenge() {
        String email = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getUserEmail();
        new ChooseProgramPresenter().checkChallengePlan(getActivity(), email, plans.get(chosenPosition).get_id(), this);
    }

    /**
     * The challenge check answers on the connection's thread; its answers are handled on the main thread.
     */
    @Override
    public void onPaidUser(ChallengeResponce challengeResponce) {
        // confirmChoice opens a dialog, so it must run on the main thread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                confirmChoice();
            }
        });
    }

    /**
     * Asks for the purchase of the challenge; once the store reports it bought, the server is asked again.
     */
    @Override
    public void onUnpaidUser(ChallengeResponce challengeResponce) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Still unpaid on the check after a purchase: the user is told, and the purchase
                // is not offered again.
                if (challengeBought) {
                    MessageHelper.show(root, getActivity(), getString(R.string.challenge_not_confirmed));
                    return;
                }
                MessageHelper.show(root, getActivity(), getString(R.string.challenge_locked));
                final Plan plan = plans.get(chosenPosition);
                // The plan's id doubles as the store product id.
                InAppPurchaseHelper.SetInAppPurchase(getActivity(), plan.get_id(), new InAppPurchaseHelper.ResponseListner() {
                    @Override
                    public void Response(boolean purchasedDone) {
                        // Acted on once only; later purchase reports, and any arriving after the
                        // fragment left, are ignored.
                        if (purchasedDone && !challengeBought && isAdded()) {
                            challengeBought = true;
                            String email = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getUserEmail();
                            // Logged before the server is asked again.
                            AppMethods.challengePlan(plan.getLabel(), email, plan.get_id());
                            checkChallenge();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onError(final String error) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                MessageHelper.show(root, getActivity(), error);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // With no activity the answer came after the fragment was detached, and it is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    private void confirmChoice() {
        if (!isAdded()) {
            return;
        }
        new ChangeProgramDialog(getActivity(), new ChangeProgramDialog.DialogInteractor() {
            @Override
            public void onSuccess() {
                storeChosenPlan();
            }

            @Override
            public void onError() {
            }
        }).show();
    }

    /**
     * Writes the plan's days into the DB as PreparingDatabaseActivity does, unless they are there already.
     */
    private void storeChosenPlan() {
        // Days already stored are not written a second time.
        if (DatabaseAccessTables.getInstance(getActivity()).isWorkoutsAlreadyAvailable(plans.get(chosenPosition).get_id())) {
            onDataFilled();
        } else {
            // FillDBService expects these in this order: the activity, this as its interactor,
            // then the plan's raw server answer.
            new FillDBService(getActivity()).execute(new Object[]{getActivity(), this, planJsons.get(chosenPosition)});
        }
    }

    /**
     * Called by FillDBService on its background thread once the plan is stored.
     */
    @Override
    public void onDataFilled() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                openChosenPlan();
            }
        });
    }

    /**
     * Keeps the plan as the user's plan and opens the home again on its calendar.
     */
    private void openChosenPlan() {
        if (!isAdded()) {
            return;
        }
        String planId = plans.get(chosenPosition).get_id();
        SharedPreferenceHandler preferences = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity());
        // The plan details are looked up by id and stored as JSON.
        preferences.setUserplan(new Gson().toJson(AppConstant.getPlanDetails(planId)));
        try {
            // Only the "plan" object of the server answer is kept; if the JSON cannot be read, the
            // stored workouts are left as they were.
            preferences.setUserPlanWorkouts(new JSONObject(planJsons.get(chosenPosition)).getJSONObject("plan").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before the activity starts, so it is in place when the home opens.
        ApplicationHandler.getInstance().setCameFromPlanChooser(true);
        Intent intent = new Intent(getActivity(), LoggedInActivity.class);
        // CLEAR_TOP closes everything above an existing LoggedInActivity instead of stacking a new
        // one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
