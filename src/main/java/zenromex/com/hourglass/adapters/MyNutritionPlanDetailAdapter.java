/*
 * Lists the sections of a nutrition plan. Each row's header text decides both its background and
 * what a tap does. A header equal to "Summary", in any case, gets a fixed drawable and on tap
 * calls AppMethods.MealPlanName and then the interactor's onSummarySelected. A header containing
 * "Week" is parsed for the number after its last space. That number picks a background from four
 * numbered drawables, and on tap it goes to onWeekSelected with the row's id. Any other header
 * gets neither a background change nor a click action.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.fragments.nutrition.NutritionPlanDetailFragmentInteractor;
import zenromex.com.hourglass.pojo.NutritionPlanDetailBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * The Adapter of Recycler View for displaying Nutrition details
 */
public class MyNutritionPlanDetailAdapter extends RecyclerView.Adapter<MyNutritionPlanDetailAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<NutritionPlanDetailBean> nutritionPlanDetailList;
    /**
     * Receives the summary and week selections so the hosting screen can act on them.
     */
    private final NutritionPlanDetailFragmentInteractor mInteractor;


    public MyNutritionPlanDetailAdapter(Context mContext, ArrayList<NutritionPlanDetailBean> nutritionPlanDetailList, NutritionPlanDetailFragmentInteractor mInteractor) {
        this.mContext = mContext;
        this.nutritionPlanDetailList = nutritionPlanDetailList;
        this.mInteractor = mInteractor;
    }

    @Override
    public MyNutritionPlanDetailAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so rows take the RecyclerView's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nutrition_detail_list_layout, parent, false);
        return new MyNutritionPlanDetailAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyNutritionPlanDetailAdapter.MyViewHolder holder, final int position) {

        holder.headerText.setText(nutritionPlanDetailList.get(position).getHeader());

        // The header must be non-null because it is compared directly. The "Week" test is
        // case-sensitive, unlike the "Summary" test.
        if(nutritionPlanDetailList.get(position).getHeader().equalsIgnoreCase("Summary")) {
            holder.itemBackground.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nutrition_summary));
        }else if (nutritionPlanDetailList.get(position).getHeader().contains("Week")){

            // For "Week 5", lastIndexOf(" ") finds the space before 5, so substring gives " 5",
            // trim gives "5" and the parsed number is 5.
            int week_no = Integer.parseInt(nutritionPlanDetailList.get(position).getHeader().substring(nutritionPlanDetailList.get(position).getHeader().lastIndexOf(" ")).trim());
            // Backgrounds cycle through four week drawables
            String week_drawable = "nutrition_week_"+week_no%4;

            // The name is looked up as a drawable in this app's package, so week 5 gives 5 % 4 = 1
            // and resolves nutrition_week_1, and week 4 resolves nutrition_week_0.
            int resId = mContext.getResources().getIdentifier(mContext.getPackageName()+":drawable/"+week_drawable, null, null);
            holder.itemBackground.setImageResource(resId);
            }

        // The separator appears between rows but not after the last one. It is set each time
        // because holders are reused.
        if(position < nutritionPlanDetailList.size()-1) {
            holder.separator.setVisibility(View.VISIBLE);
            }else{
            holder.separator.setVisibility(View.GONE);
            }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row stays disabled for 2000 ms so that a double tap cannot send two
                // selections to the interactor.
                holder.root.setEnabled(false);
                new Handler().postDelayed(new  Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.root.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);

                if(nutritionPlanDetailList.get(position).getHeader().equalsIgnoreCase("Summary")){
                    // Sends the stored plan name and three fixed label strings to
                    // AppMethods.MealPlanName before the interactor is told.
                    AppMethods.MealPlanName(PreferenceConnector.readString("MealPlanName","",mContext),
                            "Summary, Y",
                            "Week,  N",
                            "Day,  N"
                    );
                    // Passes the id of the list's first entry, which is the tapped row when
                    // Summary sits at position 0.
                    mInteractor.onSummarySelected(nutritionPlanDetailList.get(0).getId());
                }else if (nutritionPlanDetailList.get(position).getHeader().contains("Week")){

                        // Extracts the week number the same way as the background code, so "Week
                        // 12" becomes 12 and is passed with the row's own id.
                        String week = nutritionPlanDetailList.get(position).getHeader().substring(nutritionPlanDetailList.get(position).getHeader().lastIndexOf(" "));
                        mInteractor.onWeekSelected(nutritionPlanDetailList.get(position).getId(),Integer.parseInt(week.trim()));
                            }

            }
        });

    }

    @Override
    public int getItemCount() {
        return nutritionPlanDetailList.size();
    }


    /**
     * Row views are found inside the inflated layout. root is the child with id rootLayout rather
     * than the inflated view itself.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private TextView headerText;
        private TextView subHeaderText;
        private ImageView itemBackground;
        private View separator;

        public MyViewHolder(View view) {
            super(view);
            // The click listener and the enable toggle act on this rootLayout child, so taps
            // outside it are not handled here.
            this.root = view.findViewById(R.id.rootLayout);

            headerText =(TextView) view.findViewById(R.id.nutrition_detail_header_text);
            subHeaderText =(TextView) view.findViewById(R.id.nutrition_detail_sub_header_text);
            itemBackground =(ImageView) view.findViewById(R.id.workout_background_imageview);
            separator =view.findViewById(R.id.nutrition_separator);
        }
    }



}
