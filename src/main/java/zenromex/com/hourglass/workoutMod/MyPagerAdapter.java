/*
 * Pager adapter over a list of prebuilt ViewGroups in which each page's key object is the view
 * itself. That is why isViewFromObject compares by identity, instantiateItem adds the listed view
 * and returns it, and destroyItem removes it. A null list gives zero pages.
 */
package zenromex.com.hourglass.workoutMod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {

    Context context;

    List<ViewGroup> mViewList;
    public MyPagerAdapter(Context context, List<ViewGroup> mViewList) {
        this.context = context;
        this.mViewList = mViewList;
    }



    @Override
    public int getCount() {
        return mViewList != null ? mViewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by position from the list; it is the same object instantiateItem
        // returned for that position.
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }
}
