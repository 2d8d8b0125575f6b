/*
 * Pages through the circuits at one exercise position, and each page is a header showing the
 * circuit name, duration and sets. While building a page, it reads static state on WorkoutFragment
 * and StartWorkoutFragment to choose between a done tick and an "up next" label. When
 * StartWorkoutFragment.isadded is 1, the page's arrow view goes once to the Communicator and the
 * flag is reset. The adapter registers itself as the pager's page listener, and 200 ms after a
 * page is selected it sends that circuit's exercise IDs to the MyCircuitDetailPagerInteractor.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.fragments.afterlogin.StartWorkoutFragment;
import zenromex.com.hourglass.fragments.afterlogin.WorkoutFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class MyCircuitDetailPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Never changed in this class, so each page writes 0 to the "total_videos_count" preference.
     */
    private Integer count = 0;

    private Context mContext;

    /**
     * Receives a page's arrow view, a position value, the circuit list and the pager's current
     * item.
     */
    public interface Communicator{
        public View onGetText(View v, int p, ArrayList<CircuitBean> t, int c);
    }
    private ArrayList<CircuitBean> circuitBeanArrayList;
    private View parentView;
    private Activity mActivity;
    private int exercisePosition;
    private MyCircuitDetailPagerInteractor mInteractor;
    private ViewPager viewPager;
    /**
     * Static and overwritten by each instantiateItem, so it holds the arrow of the most recently
     * built page, which is not necessarily the page on screen.
     */
    public static LinearLayout close_icon;
    /**
     * Set to 1 when the most recently built page showed "up next" and to 0 when it hid it, and
     * left unchanged when the circuit flow list is empty.
     */
    public static int isvisible = 0;
    /**
     * A value of 1 marks this exercise position as done: the tick is shown and the up-next logic
     * is skipped.
     */
    private int isOne = 0;
    boolean activate = false;
    Communicator callback;
    public MyCircuitDetailPagerAdapter(Context mContext, ArrayList<CircuitBean> circuitBeanArrayList, View parentView, Activity mActivity, int exercisePosition, MyCircuitDetailPagerInteractor mInteractor, int isOne, Communicator c) {
        this.mContext = mContext;
        this.circuitBeanArrayList = circuitBeanArrayList;
        this.parentView = parentView;
        this.mActivity = mActivity;
        this.exercisePosition = exercisePosition;
        this.mInteractor = mInteractor;
        this.isOne = isOne;
        this.callback = c;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.circuit_overview_label_layout, container, false);
        TextView circuitName = (TextView) layout.findViewById(R.id.circuit_name_text);
        TextView circuitDuration = (TextView) layout.findViewById(R.id.circuit_duration_text);
        TextView circuitSet = (TextView) layout.findViewById(R.id.circuit_sets_text);
        TextView circuitSeperator = (TextView) layout.findViewById(R.id.circuit_seperator);
        final TextView txtupnext = (TextView) layout.findViewById(R.id.txtupnext);
        close_icon = (LinearLayout) layout.findViewById(R.id.alternate_circuit_arrow_indicator);
        final ImageView imgCorrect = (ImageView) layout.findViewById(R.id.correct);

        if (isOne == 1) {
            imgCorrect.setVisibility(View.VISIBLE);
        } else {
            // "Up next" is shown when this position equals the number of entries in the shared
            // flow list. For example, position 2 with two entries shows it. An empty list leaves
            // the label as the layout inflated it.
            if (WorkoutFragment.lstManageCircuitFlow.size() > 0) {
                if (exercisePosition - WorkoutFragment.lstManageCircuitFlow.size() == 0) {
                    txtupnext.setVisibility(View.VISIBLE);
                    isvisible = 1;
                } else {
                    txtupnext.setVisibility(View.GONE);
                    isvisible = 0;
                }
            }
            imgCorrect.setVisibility(View.GONE);
        }


        circuitName.setText(circuitBeanArrayList.get(position).getLabel());
        // The time is in seconds, and "NaN" or non-numeric text shows "0 mins". For example, 1500
        // gives "25 Mins", 3600 to 3659 gives "1 Hr", and 5400 gives 90 minutes, 1 hour and 30
        // left over, so "1 Hrs 30 mins". Zero or negative values blank both the duration and the
        // separator.
        if (!circuitBeanArrayList.get(position).getTime().equalsIgnoreCase("NaN")) {
            try {
                int circuitTime = Integer.parseInt(circuitBeanArrayList.get(position).getTime());

                if (circuitTime > 0) {

                    if (circuitTime / 60 < 60) {
                        circuitDuration.setText(circuitTime / 60 + " Mins");
                    } else if (circuitTime / 60 == 60) {


                        circuitDuration.setText("1 Hr");

                    } else if (circuitTime / 60 > 60) {


                        int durationMinute = circuitTime / 60;
                        int durationhour = circuitTime / (60 * 60);
                        int durationSecond = durationMinute - durationhour * 60;
                        if (durationSecond != 0) {


                            circuitDuration.setText(durationhour + " Hrs " + durationSecond + " mins");

                        } else {
                            circuitDuration.setText(durationhour + " Hrs");
                        }
                    }
                } else {
                    circuitDuration.setText("");
                    circuitSeperator.setText("");
                }
            } catch (NumberFormatException e) {
                circuitDuration.setText("0 mins");
            }
        } else {
            circuitDuration.setText("0 mins");
        }

        // "3" gives "3 Sets" and "1" gives "1 Set", while "0" or empty blanks the sets and the
        // separator. This parse is outside the try, so non-numeric text throws.
        if (!circuitBeanArrayList.get(position).getSets().equals("") )
         {
            if (Integer.parseInt(circuitBeanArrayList.get(position).getSets()) > 1) {
                circuitSet.setText(circuitBeanArrayList.get(position).getSets() + " Sets");
            } else if (Integer.parseInt(circuitBeanArrayList.get(position).getSets()) == 1) {
                circuitSet.setText(circuitBeanArrayList.get(position).getSets() + " Set");
            } else if (Integer.parseInt(circuitBeanArrayList.get(position).getSets()) == 0) {
                circuitSet.setText("");
                circuitSeperator.setText("");
            }
        } else {
            circuitSet.setText("");
            circuitSeperator.setText("");
        }

        // The container is assumed to be the ViewPager, and the reference is kept for
        // onPageSelected.
        viewPager = (ViewPager) container;
        // Runs for every page instantiated, so any earlier registration is removed first.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        int c = 0;

       // isadded works as a one-shot flag. Only the first page built while it is 1 and without a
       // tick calls the Communicator, and then the flag is cleared for later pages.
       if (StartWorkoutFragment.isadded == 1 && imgCorrect.getVisibility() == View.GONE) {


            if (circuitBeanArrayList.size() > 0) {
                c = viewPager.getCurrentItem();
            } else {
                c = 0;
            }
           // Up-next pages pass exercisePosition, and other pages pass isOne, which can't be 1 on
           // this path.
           if (txtupnext.getVisibility() == View.VISIBLE) {
               callback.onGetText(layout.findViewById(R.id.alternate_circuit_arrow_indicator), exercisePosition, circuitBeanArrayList, c);
           }else{
               callback.onGetText(layout.findViewById(R.id.alternate_circuit_arrow_indicator), isOne, circuitBeanArrayList, c);
           }
        StartWorkoutFragment.isadded = 0;
    }
        // These preferences are rewritten every time the pager builds a page.
        PreferenceConnector.writeString("pref_alternate_videos", "N", mContext);
        PreferenceConnector.writeInteger("total_videos_count", count, mContext);
        // The whole header and its arrow report the same press, with the position and the number
        // of circuits.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInteractor.onCircuitHeaderPressed(exercisePosition, circuitBeanArrayList.size(), layout.findViewById(R.id.alternate_circuit_arrow_indicator));
            }
        });
        layout.findViewById(R.id.alternate_circuit_arrow_indicator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInteractor.onCircuitHeaderPressed(exercisePosition, circuitBeanArrayList.size(), layout.findViewById(R.id.alternate_circuit_arrow_indicator));
            }
        });
        // Appends to the container; the pager orders pages by their position itself.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are the inflated views themselves, matching isViewFromObject's identity check.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return circuitBeanArrayList.size();
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The 200 ms delay lets the pager settle. When the callback runs it reads
        // viewPager.getCurrentItem() instead of the position argument, so it reports wherever the
        // pager is at that moment. The no-argument Handler posts to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CircuitBean circuitBean = circuitBeanArrayList.get(viewPager.getCurrentItem());
                ArrayList<String> exerciseBeanArrayList = AppConstant.getIDs(circuitBean.getExercisesIDArray());
                mInteractor.onAlternateCircuitBtnPressed(exerciseBeanArrayList, exercisePosition);
            }
        }, 200);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
