/*
 * Shows a nutrition plan's text sections as swipeable pages and leads on to the plan's first week.
 * The arguments kept in onCreate are read again on every onResume. onResume starts the loader and
 * asks a new presenter to parse the plan JSON. The presenter calls back onPlanSummaryFetched,
 * which stops the loader, keeps the first week ID and fills the pager and its dot indicator. The
 * start button then passes the plan ID, the JSON and that week ID to a NutritionPlanWeekFragment.
 */
package zenromex.com.hourglass.fragments.nutrition;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.adapters.NutritionPlanSummaryViewPagerAdapter;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.pojo.NutritionPlanSummaryBean;

/*
 * This Fragment displays the summary pages of a nutrition plan.
 *
 */

public class NutritionPlanSummaryFragment extends Fragment implements NutritionPlanSummaryFragmentInteractor {
    /**
     * Fragment arguments kept from onCreate; onResume and moveToNextFragment read "plan_id" and
     * "json" from them.
     */
    private Bundle bundle;
    private View root;
    private ViewPager planSummaryViewPager;
    private NutritionPlanSummaryViewPagerAdapter mAdapter;
    private RotateLoading webpageLoader;
    private CircleIndicator viewPagerIndicator;
    private String planID;
    private String planJSONString;
    /**
     * Set only by onPlanSummaryFetched, so it is null until the summary has been parsed and stays
     * null when the plan has no weeks.
     */
    private String firstWeekID;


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
                R.layout.fragment_nutrition_plan_summary, container, false);

        // An empty listener makes the root clickable, so taps on blank areas are consumed by this
        // layout instead of reaching views beneath it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled for two seconds so a quick double tap cannot trigger
                // back navigation twice.
                root.findViewById(R.id.back_btn).setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The re-enable runs later on this thread's looper; any exception it
                        // throws is only printed.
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
        planSummaryViewPager = (ViewPager) root.findViewById(R.id.nutrition_plan_summary_viewpager);
        viewPagerIndicator = (CircleIndicator) root.findViewById(R.id.nutrition_plan_summary_view_pager_indicator);

        root.findViewById(R.id.start_nutrition_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same two-second lock keeps a double tap from opening the week screen twice.
                root.findViewById(R.id.start_nutrition_btn).setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            root.findViewById(R.id.start_nutrition_btn).setEnabled(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 2000L);

                moveToNextFragment();
            }
        });

        return root;
    }

    /**
     * Builds the week fragment's arguments without a "week_count", so that fragment titles itself
     * "Week 1" and opens at index 0; week_id is null if tapped before the summary arrives.
     */
    private void moveToNextFragment() {
        Bundle bundleObj = new Bundle();
        bundleObj.putString("plan_id", bundle.getString("plan_id"));
        bundleObj.putString("json",bundle.getString("json"));
        bundleObj.putString("week_id",firstWeekID);
        NutritionPlanWeekFragment fragment = new NutritionPlanWeekFragment();
        fragment.setArguments(bundleObj);
        try {
            // An IllegalAccessException from the helper is only printed.
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), fragment);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every resume, including on return from the week screen, so the JSON is parsed again
     * and a fresh adapter replaces the old one.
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
        webpageLoader.start();
        // The presenter works synchronously on this thread, so onPlanSummaryFetched runs before
        // this call returns unless parsing fails.
        new NutritionPlanSummaryFragmentPresenter().getPlanSummary(planJSONString, planID, NutritionPlanSummaryFragment.this);
    }

    @Override
    public void onPlanSummaryFetched(ArrayList<NutritionPlanSummaryBean> planSummaryList, String firstWeekID) {
        webpageLoader.stop();
        this.firstWeekID = firstWeekID;
        mAdapter = new NutritionPlanSummaryViewPagerAdapter(getActivity(), planSummaryList);
        // One offscreen page per section keeps every page (at most six) alive; ViewPager raises a
        // limit below one to one.
        planSummaryViewPager.setOffscreenPageLimit(planSummaryList.size());
        planSummaryViewPager.setAdapter(mAdapter);

        viewPagerIndicator.setViewPager(planSummaryViewPager);
        // Lets the indicator dots follow any later change in the adapter's page count.
        mAdapter.registerDataSetObserver(viewPagerIndicator.getDataSetObserver());
    }
}
