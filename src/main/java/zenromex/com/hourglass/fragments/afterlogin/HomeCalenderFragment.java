/*
 * Shows the user's chosen plan as a three-column grid of workout days, with a banner naming the
 * plan and a coachmark layout. onCreateView reads the stored plan JSON from shared preferences,
 * parses it with Gson and sets planID and the banner. onViewCreated then asks the presenter for
 * that plan's workout days, which come back through onDayWorkoutReceived and are bound in
 * setadapter. The fragment hands itself to the adapter, and onItemSelected looks up the chosen
 * workout's day and circuits in the local database and opens WorkoutActivity with them.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.SpacesItemDecoration;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.adapters.HomeCalenderAdapter;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.Plan;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class HomeCalenderFragment extends Fragment implements HomeCalenderFragmentInteractor {
    private View root;
    private HomeCalenderAdapter mAdapter;
    private FragmentManager fm;
    private TextView bannertext;
    private RelativeLayout banner_lay;
    /**
     * Starting plan ID, kept when no plan is stored; onViewCreated compares planID against the
     * same literal to decide whether to load workouts.
     */
    private String planID = "58b5ced403e7e079550d2b22";
    private RecyclerView calendarRecyclerView;
    RelativeLayout calendarCoachmarkLayout;
    private Button viewCalenderBtn;

    /**
     * Set only when a stored plan exists; onItemSelected reads its label.
     */
    Plan plan;

    public static HomeCalenderFragment newInstance() {
        HomeCalenderFragment fragment = new HomeCalenderFragment();
        return fragment;
    }

    public HomeCalenderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance is retained, so root may still hold a view from an earlier creation; it is
        // detached from its old parent before a new one is inflated.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
        }

        try {
            root = inflater.inflate(R.layout.fragment_home_calendar, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // An empty listener makes the root clickable, so taps on empty space are consumed instead
        // of reaching views beneath this fragment.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        fm = getChildFragmentManager();
        bannertext = (TextView) root.findViewById(R.id.bannertext);
        banner_lay = (RelativeLayout) root.findViewById(R.id.banner_lay);
        String userSelectedPlan = SharedPreferenceHandler
                .getInstance()
                .initializeAppSharedPreference(getActivity())
                .getUserplan();
        // With no stored plan the banner is hidden and its tap handler removed, and planID keeps
        // its starting value.
        if (TextUtils.isEmpty(userSelectedPlan)) {
            banner_lay.setVisibility(View.GONE);
            banner_lay.setOnClickListener(null);


        } else {
            Gson gson = new Gson();
            plan = gson.fromJson(userSelectedPlan, Plan.class);
            planID = plan.get_id();
            bannertext.setText(plan.getLabel());
            banner_lay.setVisibility(View.VISIBLE);
            banner_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coachmarkCall();
                }
            });
        }
        calendarRecyclerView = (RecyclerView) root.findViewById(R.id.calendar_recycler_view);
        calendarCoachmarkLayout = (RelativeLayout) root.findViewById(R.id.calendar_coachmark_layout);
        viewCalenderBtn = (Button) root.findViewById(R.id.viewCalenderBtn);
        // Setting the coachmark flag first means the coachmark layout stays hidden the next time
        // this view is created.
        viewCalenderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferenceHandler
                        .getInstance()
                        .initializeAppSharedPreference(getActivity())
                        .setCalenderCoachMarkActive(true);

                ((LoggedInActivity) getActivity()).openViewProgram();
            }
        });

        boolean isCoachMarkActive = SharedPreferenceHandler
                .getInstance()
                .initializeAppSharedPreference(getActivity())
                .isCalenderCoachMarkActive();
        // A true flag hides the coachmark layout; onViewCreated can still override this.
        if (isCoachMarkActive) {
            calendarCoachmarkLayout.setVisibility(View.GONE);
        } else {
            calendarCoachmarkLayout.setVisibility(View.VISIBLE);
        }


        return root;
    }

    /**
     * Reads the stored plan again instead of using the plan field, and shows the coachmark that
     * matches its ID. An empty stored plan, or an ID other than the three listed, shows nothing.
     */
    private void coachmarkCall() {
        String userSelectedPlan = SharedPreferenceHandler
                .getInstance()
                .initializeAppSharedPreference(getActivity())
                .getUserplan();
        if (TextUtils.isEmpty(userSelectedPlan)) {

        } else {
            Gson gson = new Gson();
            String selectedPlanID = gson.fromJson(userSelectedPlan, Plan.class).get_id();
            switch (selectedPlanID) {
                case "5a6f9aaab00f4a1acb5065a8":
                    ((LoggedInActivity) getActivity()).manageCoachmarks(AppConstant.COACHMARK.CM_SUB_PLAN_1);
                    break;
                case "5a6f9ba6b00f4a1acb5065a9":
                    ((LoggedInActivity) getActivity()).manageCoachmarks(AppConstant.COACHMARK.CM_SUB_PLAN_2);
                    break;
                case "5a6f9bbeb00f4a1acb5065aa":
                    ((LoggedInActivity) getActivity()).manageCoachmarks(AppConstant.COACHMARK.CM_SUB_PLAN_3);
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retaining the instance keeps fields such as root and planID across configuration
        // changes.
        setRetainInstance(true);

        // This runs after onCreateView and overrides its coachmark setting: a stored plan loads
        // its workout days and hides the coachmark whatever the flag says, while the starting ID
        // shows it.
        if (!planID.equals("58b5ced403e7e079550d2b22")) {
            HomeCalenderFragmentPresenter.newInstance(getActivity(), this).getAllWorkouts(planID);
            calendarCoachmarkLayout.setVisibility(View.GONE);
        } else {
            calendarCoachmarkLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Lays out the days three per row with a 1dp-dimension spacing decoration; the adapter gets
     * this fragment as its interactor, so item taps come back to onItemSelected.
     */
    private void setadapter(ArrayList<WorkoutDaysBean> workoutList) {
        mAdapter = new HomeCalenderAdapter(getContext(), getActivity(), "home", workoutList,
                this);
        calendarRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dimension_1dp);
        calendarRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        calendarRecyclerView.setAdapter(mAdapter);
    }


    public void onRefreshList() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWorkoutReceived(ArrayList<WorkoutBean> skippedCompleted) {

    }

    @Override
    public void onDayWorkoutReceived(ArrayList<WorkoutDaysBean> workoutDaysBeans) {
        // Called by the presenter straight after its database query, on the same thread.
        setadapter(workoutDaysBeans);
    }

    @Override
    public void onItemSelected(WorkoutBean success) {
        // Saves the plan label under "selecte_plan" before leaving the screen.
        PreferenceConnector.writeString("selecte_plan", plan.getLabel(), getActivity());
        WorkoutDaysBean status = DatabaseAccessTables.getInstance(getContext()).getWorkoutDayFromWorkoutID(success.getID()).get(0);
        String circuitid = success.getCircuitIDArray();
        // The workout keeps its circuit IDs in one string; AppConstant.getIDs splits it into a
        // list for the circuit lookup.
        ArrayList<String> circuits = AppConstant.getIDs(circuitid);
        ArrayList<CircuitBean> circuitBeans = DatabaseAccessTables.getInstance(getContext()).getCiruits(circuits);
        String circuitLabels = "";
        // Labels are joined with " | " and no separator after the last, e.g. circuits A, B, C give
        // "A | B | C"; with no circuits the string stays empty.
        for (int i = 0; i < circuitBeans.size(); i++) {
            if (i == circuitBeans.size() - 1) {
                circuitLabels = circuitLabels + circuitBeans.get(i).getLabel();
            } else {
                circuitLabels = circuitLabels + circuitBeans.get(i).getLabel() + " | ";
            }
        }

        String description = status.getDescription();
        Intent intent = new Intent(getActivity(), WorkoutActivity.class);
        Bundle bundle = new Bundle();
        // The "id" and "workout" extras come from the same first matching workout day that
        // supplied the description.
        bundle.putString("id", DatabaseAccessTables.getInstance(getContext()).getWorkoutDayFromWorkoutID(success.getID()).get(0).getID());
        bundle.putString("workout", DatabaseAccessTables.getInstance(getContext()).getWorkoutDayFromWorkoutID(success.getID()).get(0).getLabel());
        bundle.putString("circuits", circuitLabels);
        bundle.putString("description", description);
        intent.putExtras(bundle);
        startActivity(intent);


    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }


}
