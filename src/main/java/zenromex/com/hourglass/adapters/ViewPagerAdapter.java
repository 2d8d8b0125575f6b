/*
 * Shows one full-page image per resource id in a ViewPager, inflating pager_item for each page.
 * Tapping an image reports through Enable. The last page sends true with its own position, and any
 * other page sends false with the next position.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.Enable;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    RelativeLayout coachmarkLayout;
    private int[] mResources;

    Enable enable;

    public ViewPagerAdapter(Context mContext, int[] mResources, RelativeLayout coachmarkLayout, Enable enable) {
        this.mContext = mContext;
        this.mResources = mResources;
        this.coachmarkLayout = coachmarkLayout;
        this.enable = enable;
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        // The page object is the inflated view itself, so a match is a reference check. The
        // pager_item root must be a LinearLayout for the casts here and in destroyItem.
        return view == (LinearLayout) object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        LayoutInflater layoutInflater = (LayoutInflater) LayoutInflater.from(mContext);

        View view = layoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView img_view = view.findViewById(R.id.img_pager_item);
        img_view.setImageResource(mResources[position]);

        container.addView(view);

        img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three images, a tap on position 2 calls isEnable(true, 2), and a tap on
                // position 0 calls isEnable(false, 1).
                if (mResources.length == position + 1) {
                    enable.isEnable(true, position);

                } else {
                    enable.isEnable(false, position + 1);
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }
}
