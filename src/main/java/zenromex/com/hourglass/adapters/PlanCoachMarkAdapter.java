/*
 * Pages through coach-mark images, one drawable resource ID per page, and reports taps to an
 * Enable callback. Tapping the image on any page except the last passes false and the next page
 * index. On the last page the tap passes true and the current index. The cross icon always passes
 * true and the current index; what those values do is left to the callback.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.Enable;

public class PlanCoachMarkAdapter extends PagerAdapter {
    private Context mContext;
    private int[] mResources;
    RelativeLayout coachmarkLayout;
    Enable enable;

    public PlanCoachMarkAdapter(Context context, int[] resources, RelativeLayout coachmarkLayout, Enable enable) {
        mContext = context;
        mResources = resources;
        this.coachmarkLayout = coachmarkLayout;
        this.enable = enable;
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The cast requires the root of sub_plan_cm_item to be a RelativeLayout; any other root
        // type throws ClassCastException.
        return view == (RelativeLayout) o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sub_plan_cm_item, container, false);
        ImageView imageView = view.findViewById(R.id.img_pager_item);
        ImageView cross_cm = view.findViewById(R.id.cross_cm);
        imageView.setImageResource(mResources[position]);
        container.addView(view);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three images: taps on pages 0 and 1 send (false, 1) and (false, 2),
                // and a tap on page 2 sends (true, 2).
                if(mResources.length == position+1)
                    enable.isEnable(true,position);
                else
                    enable.isEnable(false,position+1);
            }
        });

        cross_cm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enable.isEnable(true,position);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The same RelativeLayout requirement as in isViewFromObject applies here.
        container.removeView((RelativeLayout) object);
    }
}
