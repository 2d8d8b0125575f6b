/*
 * Shows the list of nutrition plans and lets the user start, resume or switch a plan. When the
 * view is created, the presenter fetches all plans. The returned lists, JSON and first-week ID are
 * stored, and then the current plan is requested. Both current-plan callbacks build the adapter
 * from those stored fields, so that order is required. The adapter reports plan starts back here.
 * Switching goes through a dialog and then a server update. An active plan has one day's details
 * prepared by the presenter, which are handed in a Bundle to a NutritionPlanDayFragment.
 */
package zenromex.com.hourglass.fragments.nutrition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Date;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.NutritionActivity;
import zenromex.com.hourglass.adapters.MyNutritionPlanAdapter;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.ChangeNutritionPlanDialog;
import zenromex.com.hourglass.helper.ChangeNutritionPlanInteractor;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.NutritionPlanStartedFirstTimeDialog;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.NutritionDayDetailsBean;

/**
 * Receives presenter results and adapter plan-start events through
 * NutritionHomeFragmentInteractor, and dialog confirmation through ChangeNutritionPlanInteractor.
 */
public class NutritionHomeFragment extends Fragment implements NutritionHomeFragmentInteractor, ChangeNutritionPlanInteractor {

    private View root;
    private RotateLoading webpageLoader;
    private RecyclerView nutritionRecyclerView;
    private MyNutritionPlanAdapter mAdapter;
    private NutritionHomeFragmentPresenter mPresenter;

    /**
     * These three lists are set only by onNutritionPlansReceivedSuccessful and passed unchanged to
     * every adapter built later; they are null until that callback runs.
     */
    private ArrayList<String> nutrtionPlanIDList;
    private ArrayList<String> nutrtionList;
    private ArrayList<String> nutritionCalorieList;
    /**
     * Kept both for the adapter and for presenter.prepareData when a plan's day details are built.
     */
    private String jsonResponse;
    /**
     * Holds the plan chosen in onDifferentPlanStarted or onPlanStartedForTheFirstTime while its
     * dialog is open; onConfirmPlanChangeSelected reads it.
     */
    private String differentPlanSelectedID;
    private String firstWeekID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_nutrition_home, container, false);
        // Consumes clicks on the background so they do not fall through to views behind this
        // fragment.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing, stop clicks on background!!!
            }
        });

        webpageLoader =  root.findViewById(R.id.rotating_loader);

        nutritionRecyclerView =  root.findViewById(R.id.nutrition_home_recyclerview);

        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.back_btn).setEnabled(false); // disable button for 2s to avoid duplicate clicks
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The re-enable runs two seconds later whatever state the fragment is in
                        // by then, so any exception is caught and logged.
                        try {
                            root.findViewById(R.id.back_btn).setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },2000);
                // CLEAR_TOP finishes the activities above an existing LoggedInActivity instead of
                // stacking a new copy on top.
                startActivity(new Intent(getActivity(), LoggedInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        // Runs on every view creation, so recreating the view fetches the plans again.
        updateView();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast means this fragment must be hosted by NutritionActivity; the coach mark is
        // requested only while its shown flag is unset.
        if (!SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).isCoachMarkShown(AppConstant.IsCMAppNutritionHomeShown)) {
            ((NutritionActivity)getActivity()).manageCoachmarks(AppConstant.COACHMARK.CM_NUTRITION_HOME);
        }
    }

    private void updateView() {
        webpageLoader.start();

        // A new presenter is made per view, and all later requests in this fragment go through it.
        mPresenter = new NutritionHomeFragmentPresenter();
        mPresenter.getNutritionPlan(this);
    }

    @Override
    public void onNutritionPlansReceivedSuccessful(ArrayList<String> nutrtionPlanIDList, ArrayList<String> nutrtionList, ArrayList<String> nutritionCalorieList, String jsonResponse, String firstWeekID) {
        this.nutrtionPlanIDList = nutrtionPlanIDList;
        this.nutrtionList = nutrtionList;
        this.nutritionCalorieList = nutritionCalorieList;
        this.jsonResponse = jsonResponse;
        this.firstWeekID = firstWeekID;

        // Requested only after the fields above are stored, because both current-plan callbacks
        // build the adapter from them.
        mPresenter.getCurrentNutritionPlanFromServer(this);
    }

    @Override
    public void onNutritionPlanReceivedFailed( String message) {
        MessageHelper.show(root, getActivity(), message);
        if (webpageLoader != null) {
            webpageLoader.stop();
        }
    }

    @Override
    public void onCurrentNutritionPlanReceived(String nutritionplanID,String defaultDate) {
        mAdapter = new MyNutritionPlanAdapter(getActivity(), this.nutrtionPlanIDList, this.nutrtionList, this.nutritionCalorieList, jsonResponse, firstWeekID, this);
        // Marks the server's current plan as active, with its date, before the list is shown.
        mAdapter.updateActiveNutritionPlan(nutritionplanID, defaultDate);

        // set the adapter
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        nutritionRecyclerView.setLayoutManager(mLayoutManager);
        nutritionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        nutritionRecyclerView.setAdapter(mAdapter);
        if (webpageLoader != null) {
            webpageLoader.stop();
        }
    }

    @Override
    public void onNoCurrentNutrtionPlanFound() {
        mAdapter = new MyNutritionPlanAdapter(getActivity(), this.nutrtionPlanIDList, this.nutrtionList, this.nutritionCalorieList, jsonResponse, firstWeekID, this);
        // Null ID and date mean no plan is marked active.
        mAdapter.updateActiveNutritionPlan(null, null);

        // set the adapter
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        nutritionRecyclerView.setLayoutManager(mLayoutManager);
        nutritionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        nutritionRecyclerView.setAdapter(mAdapter);

        if (webpageLoader != null) {
            webpageLoader.stop();
        }
    }

    @Override
    public void onNutritionPlanUpdatedToServer(String planId) {
        // After the server accepts a newly started plan, day details are prepared for week 1.
        getDayDetails(planId, 1);
    }

    @Override
    public void onNutritionPlanFailedToUpdateOnServer(String message) {
        MessageHelper.show(root, getActivity(), message);
    }

    @Override
    public void onDifferentPlanStarted(String nutritionPlanID) {
        differentPlanSelectedID = nutritionPlanID;
        new ChangeNutritionPlanDialog(getActivity(), NutritionHomeFragment.this).show();
    }

    @Override
    public void onSamePlanStarted(String nutritionPlanID, long numberOfActiveWeeks, boolean isActivePlan) {
        // A plan that is not active is first saved to the server, whose success opens week 1. An
        // active one opens directly at its active week count, for example 3.
        if (!isActivePlan) {
            // start the plan
            mPresenter.updateNutritionStatusOnServer(nutritionPlanID, getActivity(), this);
        } else {    // active nutrition plan
            getDayDetails(nutritionPlanID, numberOfActiveWeeks);
        }
    }

    @Override
    public void onPlanStartedForTheFirstTime(String nutritionPlanID) {
        this.differentPlanSelectedID = nutritionPlanID;
        new NutritionPlanStartedFirstTimeDialog(getActivity(), NutritionHomeFragment.this).show();
    }

    private void getDayDetails(String programid, long numberOfActiveWeeks) {
        // Covers a missing loader view by creating an unattached RotateLoading, so the start and
        // stop calls still work.
        if (webpageLoader == null) {
            webpageLoader = new RotateLoading(getActivity());
        }
        webpageLoader.start();
        mPresenter.prepareData(programid, numberOfActiveWeeks, jsonResponse, this);
    }

    @Override
    public void onDataPrepared(NutritionDayDetailsBean planDayDetails) {
        // No null check is needed here because getDayDetails always sets the loader before
        // prepareData runs.
        webpageLoader.stop();
        moveToNext(planDayDetails.getDayID(), planDayDetails.getDayHeader(), planDayDetails);
    }

    public void moveToNext(String dayID, String dayHeader, NutritionDayDetailsBean planDayDetails) {
        NutritionPlanDayFragment nextFragment = new NutritionPlanDayFragment();
        Bundle args = new Bundle();
        args.putString("day_id", dayID);
        args.putString("day_label", dayHeader);
        args.putSerializable("day_details", planDayDetails);
        nextFragment.setArguments(args);
        // FragmentHelper declares IllegalAccessException; it is logged and the user stays on this
        // list.
        try {
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), nextFragment);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirmPlanChangeSelected() {
        // The list shows the new plan as active right away, dated now, before the server answers;
        // on success onNutritionPlanUpdatedToServer opens its first week.
        mAdapter.updateActiveNutritionPlan(differentPlanSelectedID, new Date().toString());
        mAdapter.notifyDataSetChanged();
        mPresenter.updateNutritionStatusOnServer(differentPlanSelectedID, getActivity(), this);
    }
}
