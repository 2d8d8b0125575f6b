/*
 * Lists the days of a nutrition plan, one row per NutritionDayDetailsBean, showing a header, a
 * sub-header, the macros and a background image. Glide loads the image by appending the day's
 * image file name to a fixed uploads path. A tap disables the row for 2000 ms and opens a
 * NutritionPlanDayFragment through FragmentHelper. Its arguments carry the day ID, the header as a
 * label, and the whole day bean. That bean is the same type that
 * MyNutritionPlanDayDetailRecyclerAdapter lists meal by meal.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.fragments.nutrition.NutritionPlanDayFragment;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.pojo.NutritionDayDetailsBean;

/**
 * The Adapter of Recycler View for displaying Nutrition Plan Day
 */
public class MyNutritionPlanDayRecyclerAdapter extends RecyclerView.Adapter<MyNutritionPlanDayRecyclerAdapter.MyViewHolder> {

    /**
     * Used both to inflate rows and as the Glide request context.
     */
    private Context mContext;
    /**
     * Row n binds dayList.get(n). The list must be non-null because getItemCount calls size on it
     * directly.
     */
    private ArrayList<NutritionDayDetailsBean> dayList;
    /**
     * Passed to FragmentHelper as the host for the day fragment.
     */
    private final Activity mActivity;

    public MyNutritionPlanDayRecyclerAdapter(Activity mActivity,Context mContext, ArrayList<NutritionDayDetailsBean> dayList) {
        this.dayList = dayList;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @Override
    public MyNutritionPlanDayRecyclerAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.nutrition_day_list_layout, parent, false);
        return new MyNutritionPlanDayRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyNutritionPlanDayRecyclerAdapter.MyViewHolder holder, final int position) {

        // Each text field is set only when its value is non-null, so a null leaves whatever text
        // the view already holds.
        if(dayList.get(position).getDayHeader()!=null) {
            holder.headerText.setText(dayList.get(position).getDayHeader());
        }

        if(dayList.get(position).getDaySubHeader()!=null) {
            holder.subHeaderText.setText(dayList.get(position).getDaySubHeader());
        }

        if(dayList.get(position).getDayMacros() !=null) {
            holder.macroText.setText(dayList.get(position).getDayMacros());
        }

        if(dayList.get(position).getDayImage()!=null) {
            // asBitmap decodes the result as a still bitmap, and centerCrop scales it to fill the
            // ImageView and crops the overflow. No load starts when the image name is null.
            Glide.with(mContext)
                    .load("https://api.fitnessapp.example/uploads/nutritionplans/"+dayList.get(position).getDayImage())
                    .asBitmap()
                    .centerCrop()
                    .into(holder.dayImageBG);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling the row for 2000 ms stops rapid repeat taps from stacking several day
                // fragments.
                holder.root.setEnabled(false);
                new Handler().postDelayed(new  Runnable() {
                    @Override
                    public void run() {
                        // An exception while re-enabling the row is printed, so the delayed task
                        // never crashes.
                        try {
                            holder.root.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);


                NutritionPlanDayFragment dayFragment = new NutritionPlanDayFragment();
                Bundle bundle = new Bundle();
                // The ID, the label and the serialized bean all come from the same position, so
                // the fragment receives one consistent day.
                bundle.putString("day_id",dayList.get(position).getDayID());
                bundle.putString("day_label",dayList.get(position).getDayHeader());
                bundle.putSerializable("day_details",dayList.get(position));
                dayFragment.setArguments(bundle);
                try {
                    // An IllegalAccessException from the helper is printed, and the day list stays
                    // visible.
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(mActivity, dayFragment);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });

        // Hides the separator only on the last row. For example, with 7 days, positions 0 to 5
        // show it. Both branches run so that recycled rows are reset.
        if(position < dayList.size()-1) {
            holder.dayListSeparator.setVisibility(View.VISIBLE);
        }else{
            holder.dayListSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dayList.size();
    }

    /**
     * Holds the views of one day row, including root, which takes the click listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private TextView headerText;
        private TextView subHeaderText;
        private TextView macroText;
        private ImageView dayImageBG;
        private View dayListSeparator;

        public MyViewHolder(View view) {
            super(view);
            this.root = view;

            headerText =(TextView) root.findViewById(R.id.nutrition_detail_header_text);
            subHeaderText =(TextView) root.findViewById(R.id.nutrition_detail_sub_header_text);
            macroText =(TextView) root.findViewById(R.id.nutrition_detail_macros_text);
            dayImageBG =(ImageView) root.findViewById(R.id.workout_background_imageview);
            dayListSeparator =root.findViewById(R.id.nutrition_separator);
        }
    }



}
