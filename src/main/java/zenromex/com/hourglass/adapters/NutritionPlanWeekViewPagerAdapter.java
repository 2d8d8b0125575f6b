/*
 * Builds a fixed four-page ViewPager for a nutrition plan and reads only the first
 * NutritionPlanWeekBean in the list. Page 0 lists that bean's days in a vertical RecyclerView
 * through MyNutritionPlanDayRecyclerAdapter. Pages 1 to 3 each show one week detail entry: its
 * title, plus either an HTML body or the text "No data found" when the body is null. Each page
 * view serves as its own key; instantiateItem attaches it and destroyItem removes it.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.pojo.NutritionPlanWeekBean;
import zenromex.com.hourglass.pojo.WeekDetailBean;

public class NutritionPlanWeekViewPagerAdapter extends PagerAdapter {

    /**
     * Only index 0 is ever read, so the list must hold at least one bean before the pager builds
     * any page.
     */
    private final ArrayList<NutritionPlanWeekBean> nutritionPlanWeekBeen;
    private final Context mContext;
    private final int weekCount;
    private final Activity mActivity;

    public NutritionPlanWeekViewPagerAdapter(Activity activity, Context mContext, ArrayList<NutritionPlanWeekBean> nutritionPlanWeekBeen, int weekCount) {
        this.nutritionPlanWeekBeen = nutritionPlanWeekBeen;
        this.mContext = mContext;
        this.weekCount = weekCount;
        this.mActivity = activity;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The page total is fixed at four and does not follow the list size or weekCount.
        return 4;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        switch (position) {
            case 0:
                view = inflater.inflate(R.layout.nutrition_plan_day_desc_layout, container, false);
                MyNutritionPlanDayRecyclerAdapter adapter = new MyNutritionPlanDayRecyclerAdapter(mActivity, mContext, nutritionPlanWeekBeen.get(0).getNutritionDayList());
                RecyclerView recyclerView = view.findViewById(R.id.day_description_recycler_view);
                // A vertical linear layout gives one day per row.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);

                break;
            case 1:
            case 2:
            case 3:
                view = inflater.inflate(R.layout.nutrition_plan_week_layout, container, false);
                // If the week detail list is empty, the week page is still added but its header
                // and content stay unset.
                if (nutritionPlanWeekBeen.get(0).getWeekDetailList().size() > 0) {
                    TextView header = view.findViewById(R.id.header);
                    // Page position maps to week detail index position - 1, so pages 1, 2 and 3
                    // read entries 0, 1 and 2. A non-empty list with fewer than three entries
                    // throws IndexOutOfBoundsException for any page past its end.
                    header.setText(nutritionPlanWeekBeen.get(0).getWeekDetailList().get(position - 1).getTitle());

                    TextView nutritionPlanWeekTxt = view.findViewById(R.id.nutrition_plan_week_txt);

                    // When the body is null, the WebView is never loaded and the fallback text
                    // view is made visible in its place.
                    if (nutritionPlanWeekBeen.get(0).getWeekDetailList().get(position - 1).getData() != null) {
                        WebView content = view.findViewById(R.id.content);
                        content.loadDataWithBaseURL(null, nutritionPlanWeekBeen.get(0).getWeekDetailList().get(position - 1).getData(), "text/html", "utf-8", null);
                    } else {
                        nutritionPlanWeekTxt.setVisibility(View.VISIBLE);
                        nutritionPlanWeekTxt.setText("No data found");
                    }
                }
                break;
        }

        // Every position from 0 to 3 hits a branch that sets view, so view is non-null here for
        // every page that getCount allows.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
