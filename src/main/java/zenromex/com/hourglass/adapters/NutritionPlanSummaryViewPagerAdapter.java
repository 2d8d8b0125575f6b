/*
 * Shows one ViewPager page per NutritionPlanSummaryBean, with the bean's header in a TextView and
 * its content rendered as HTML in a WebView. The pager gets the page total from getCount, builds
 * and attaches each page in instantiateItem, and detaches it in destroyItem. The page view itself
 * is the key object, which isViewFromObject matches by identity.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.pojo.NutritionPlanSummaryBean;

public class NutritionPlanSummaryViewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied, so getCount always reports the list's current size.
     */
    private final ArrayList<NutritionPlanSummaryBean> nutritionPlanSummaryList;
    private final Context mContext;

    public NutritionPlanSummaryViewPagerAdapter(Context mContext, ArrayList<NutritionPlanSummaryBean> nutritionPlanSummaryList) {
        this.nutritionPlanSummaryList = nutritionPlanSummaryList;
        this.mContext = mContext;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return nutritionPlanSummaryList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = null;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false so that the view is added to the container exactly
        // once, by the explicit addView below.
        view = inflater.inflate(R.layout.nutrition_plan_summary_layout, container, false);

        TextView header = view.findViewById(R.id.header);
        header.setText(nutritionPlanSummaryList.get(position).getHeader());

        WebView content = view.findViewById(R.id.content);
        // Loaded as text/html in UTF-8 with a null base URL, so the content string must carry all
        // of its own markup.
        content.loadDataWithBaseURL(null, nutritionPlanSummaryList.get(position).getContent(), "text/html", "utf-8", null);

        // The view is appended to the container, so it does not depend on the order in which
        // pages are created.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast works because instantiateItem returned the page view itself as the key.
        container.removeView((View) object);
    }
}
