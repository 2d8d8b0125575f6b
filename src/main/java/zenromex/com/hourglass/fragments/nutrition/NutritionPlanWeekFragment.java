/*
 * Shows the data of a nutrition plan week in a swipeable pager with a dot indicator and a "Week N"
 * title. onResume reads the plan ID, plan JSON, week ID and optional week count from the
 * arguments, sets the title and starts the loader. It then asks NutritionPlanWeekFragmentPresenter
 * for the week data. The presenter answers through onPlanWeekFetched, which builds the pager at
 * the chosen start page, or through onPlanWeekFetchedFailed, which stops the loader and shows the
 * error.
 */
package zenromex.com.hourglass.fragments.nutrition;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.adapters.NutritionPlanWeekViewPagerAdapter;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.pojo.NutritionPlanWeekBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/*
 * This Fragment displays one week of a nutrition plan.
 *
 */

public class NutritionPlanWeekFragment extends Fragment implements NutritionPlanWeekFragmentInteractor {
    /**
     * Fragment arguments kept from onCreate and read on every onResume.
     */
    private Bundle bundle;
    private View root;
    private ViewPager planWeekViewPager;
    private NutritionPlanWeekViewPagerAdapter mAdapter;
    private RotateLoading webpageLoader;
    private CircleIndicator viewPagerIndicator;
    private String planID;
    private String planJSONString;
    private String weekID;
    private TextView screenTitle;
    /**
     * Raw "week_count" argument; it is null when the argument is absent, which onPlanWeekFetched
     * treats as start index 0.
     */
    private String weekCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            bundle = getArguments();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(
                R.layout.fragment_nutrition_plan_week, container, false);

        // An empty listener makes the root clickable, so taps on blank areas stop at this layout.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for two seconds so a double tap cannot pop two screens.
                root.findViewById(R.id.back_btn).setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            root.findViewById(R.id.back_btn).setEnabled(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 2000L);

                getActivity().onBackPressed();
            }
        });

        webpageLoader = (RotateLoading) root.findViewById(R.id.rotating_loader);
        screenTitle = (TextView) root.findViewById(R.id.nutrition_week_header_text);
        planWeekViewPager = (ViewPager) root.findViewById(R.id.nutrition_plan_week_viewpager);
        viewPagerIndicator = (CircleIndicator) root.findViewById(R.id.nutrition_plan_week_view_pager_indicator);


        return root;
    }

    /**
     * Re-runs on every resume, reloading the data and replacing the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bundle.containsKey("plan_id")) {
            planID = bundle.getString("plan_id");
        }
        if (bundle.containsKey("json")) {
            planJSONString = bundle.getString("json");
        }
        if (bundle.containsKey("week_id")) {
            weekID = bundle.getString("week_id");
        }

        // weekCount must parse as a decimal integer: "3" gives the title "Week 3" and later start
        // index 2; without the argument the title is "Week 1".
        if(bundle.containsKey("week_count")){
            weekCount = bundle.getString("week_count");
            screenTitle.setText("Week "+Integer.parseInt(weekCount));
            // Passes the stored "MealPlanName" preference and these screen labels to
            // AppMethods.MealPlanName, then saves the count under "WeekCount".
            AppMethods.MealPlanName(PreferenceConnector.readString("MealPlanName","",getActivity()),"Summary, N","Week "+weekCount+", Y","Day,  N");
            PreferenceConnector.writeString("WeekCount",weekCount,getActivity());
        }
        else{
            screenTitle.setText("Week 1");
        }

        webpageLoader.start();
        // weekID is handed over as received and is null when the summary screen found no weeks.
        new NutritionPlanWeekFragmentPresenter().getPlanWeek(weekID, planJSONString, planID, NutritionPlanWeekFragment.this);
    }

    @Override
    public void onPlanWeekFetched(ArrayList<NutritionPlanWeekBean> planWeekList) {
        webpageLoader.stop();

        // The adapter's last argument is the zero-based week index: a null count gives 0, and "2"
        // gives 1.
        if (weekCount == null) {
            mAdapter = new NutritionPlanWeekViewPagerAdapter(getActivity(), getActivity(), planWeekList, 0);
        } else {
            mAdapter = new NutritionPlanWeekViewPagerAdapter(getActivity(), getActivity(), planWeekList, Integer.parseInt(weekCount) - 1);
        }

        // Keeps three pages on each side of the current one alive, rather than the default one.
        planWeekViewPager.setOffscreenPageLimit(3);
        planWeekViewPager.setAdapter(mAdapter);

        viewPagerIndicator.setViewPager(planWeekViewPager);
        // Lets the indicator dots follow any later change in the adapter's page count.
        mAdapter.registerDataSetObserver(viewPagerIndicator.getDataSetObserver());
    }

    @Override
    public void onPlanWeekFetchedFailed(String error) {
        webpageLoader.stop();
        MessageHelper.show(root, getActivity(), error);
    }
}
