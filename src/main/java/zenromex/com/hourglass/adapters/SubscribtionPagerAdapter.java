/*
 * Supplies subscription-screen pager pages, each a regis_pager_item layout showing two strings
 * taken at the same index from two parallel arrays.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import zenromex.com.hourglass.R;

public class SubscribtionPagerAdapter extends PagerAdapter {

    private Context mContext;
    private String[] pagerTxt;
    private String[] pagerTxtBy;

    public SubscribtionPagerAdapter(Context mContext, String[] pagerTxt, String[] pagerTxtBy){
        this.mContext = mContext;
        this.pagerTxt=pagerTxt;
        this.pagerTxtBy=pagerTxtBy;
    }

    @Override
    public int getCount() {
        // The count comes from pagerTxt alone, so pagerTxtBy must be at least as long or
        // instantiateItem throws ArrayIndexOutOfBoundsException.
        return pagerTxt.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the inflated root of regis_pager_item to be a RelativeLayout; any
        // other root throws ClassCastException here and in destroyItem.
        return view == ((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.regis_pager_item, container, false);

        TextView title = (TextView) view.findViewById(R.id.registration_pager_txt);
        TextView titleBy = (TextView) view.findViewById(R.id.registration_pager_txt_by);

        title.setText(pagerTxt[position]);
        titleBy.setText(pagerTxtBy[position]);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
