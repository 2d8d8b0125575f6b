/*
 * Shows a nutrition plan as a summary row followed by week rows, built by
 * NutritionPlanDetailFragmentPresenter from the plans JSON passed in the arguments. The adapter
 * calls back into onSummarySelected or onWeekSelected. Each forwards the same plans JSON, with its
 * ids, to a new fragment added over this one through FragmentHelper. The plan name is stored in
 * preferences for later screens to read.
 */
package zenromex.com.hourglass.fragments.nutrition;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.adapters.MyNutritionPlanDetailAdapter;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.pojo.NutritionPlanDetailBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * A nutrition plan's overview: its summary row and one row per week. Takes the arguments "json"
 * (the plans JSON), "plan_id" and "plan_name", and stores the plan name as "MealPlanName" for the
 * screens after it.
 */
public class NutritionPlanDetailFragment extends Fragment implements NutritionPlanDetailFragmentInteractor {

    private View root;
    private RecyclerView planDetailRecyclerView;
    /**
     * Read once in onCreate; the selection callbacks read "plan_id" and "json" from it again when
     * they build the next fragment's arguments.
     */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_nutrition_plan_detail, container, false);
        // Consumes taps so they do not reach the plan list underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for two seconds to swallow a quick double tap on back; the delayed
                // re-enable is wrapped in a try because the view may be gone by then.
                root.findViewById(R.id.back_btn).setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            root.findViewById(R.id.back_btn).setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                getActivity().onBackPressed();
            }
        });

        ((TextView) root.findViewById(R.id.nutrition_plan_detail_header_text)).setText(bundle.getString("plan_name"));
        // Overwritten each time a plan opens, so it names the most recently opened plan.
        PreferenceConnector.writeString("MealPlanName", bundle.getString("plan_name"), getActivity());

        // Assigned before prepareData, so onDataPrepared finds the view even if the presenter
        // answers at once.
        planDetailRecyclerView = root.findViewById(R.id.nutrition_plan_detail_recyclerview);
        planDetailRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        planDetailRecyclerView.setItemAnimator(new DefaultItemAnimator());
        new NutritionPlanDetailFragmentPresenter().prepareData(bundle.getString("plan_id"), bundle.getString("json"), this);
        return root;
    }

    @Override
    public void onDataPrepared(ArrayList<NutritionPlanDetailBean> list) {
        // The adapter gets this fragment as its listener for summary and week taps.
        planDetailRecyclerView.setAdapter(new MyNutritionPlanDetailAdapter(getActivity(), list, this));
    }

    @Override
    public void onSummarySelected(String id) {
        Bundle args = new Bundle();
        // The summary screen gets the tapped id rather than this screen's plan_id.
        args.putString("plan_id", id);
        args.putString("json", bundle.getString("json"));
        NutritionPlanSummaryFragment summaryFragment = new NutritionPlanSummaryFragment();
        summaryFragment.setArguments(args);
        try {
            // FragmentHelper can throw IllegalAccessException; it is only logged, and the tap then
            // opens nothing.
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), summaryFragment);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * pos is the week's number from its header, starting at 1; NutritionPlanWeekFragment reads it
     * as the string "week_count".
     */
    @Override
    public void onWeekSelected(String week_id, int pos) {
        Bundle args = new Bundle();
        args.putString("plan_id", bundle.getString("plan_id"));
        args.putString("json", bundle.getString("json"));
        args.putString("week_id", week_id);
        // Converted to a string because the week screen reads "week_count" with getString.
        args.putString("week_count", String.valueOf(pos));
        NutritionPlanWeekFragment weekFragment = new NutritionPlanWeekFragment();
        weekFragment.setArguments(args);
        try {
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), weekFragment);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
