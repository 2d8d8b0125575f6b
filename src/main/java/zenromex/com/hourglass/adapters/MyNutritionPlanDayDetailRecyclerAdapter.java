/*
 * Shows the meals of one nutrition plan day as list rows, one row per entry in the bean's
 * getDayMealList(). Each row shows the meal name, a description rendered from HTML, a
 * start-cooking button and a separator. A tap on the button passes the meal name to
 * AppMethods.receipes, together with the plan name and day number saved in preferences. It then
 * opens a NutritionPlanMealFragment, through FragmentHelper, that carries the tapped meal. The row
 * count and every lookup read the same list, so each adapter position is an index into it.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.fragments.nutrition.NutritionPlanMealFragment;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.pojo.NutritionDayDetailsBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * The Adapter of Recycler View for displaying Nutrition Plan Day Details
 */

public class MyNutritionPlanDayDetailRecyclerAdapter extends RecyclerView.Adapter<MyNutritionPlanDayDetailRecyclerAdapter.MyViewHolder> {

    /**
     * Used to inflate rows and to read the preference values that go with each click.
     */
    private Context mContext;
    /**
     * Holds the meal list that is read on every bind, every click and every count.
     */
    private NutritionDayDetailsBean nutritionDayBean;
    /**
     * Passed to FragmentHelper as the host Activity for the meal fragment.
     */
    private final Activity mActivity;


    /**
     * Stores the references as given. The bean and its meal list must be non-null, because
     * getItemCount dereferences both.
     */
    public MyNutritionPlanDayDetailRecyclerAdapter(Activity mActivity,Context mContext, NutritionDayDetailsBean nutritionDayBean) {
        this.nutritionDayBean = nutritionDayBean;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @Override
    public MyNutritionPlanDayDetailRecyclerAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.nutrition_day_detail_list_layout, parent, false);
        return new MyNutritionPlanDayDetailRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyNutritionPlanDayDetailRecyclerAdapter.MyViewHolder holder, final int position) {

        if(nutritionDayBean.getDayMealList().get(position).getMealName()!=null){
            holder.headerText.setText(nutritionDayBean.getDayMealList().get(position).getMealName());
        }

        if(nutritionDayBean.getDayMealList().get(position).getMealDescription()!=null) {
            // Html.fromHtml turns markup in the description into styled text instead of showing
            // raw tags.
            holder.descriptionText.setText(Html.fromHtml(nutritionDayBean.getDayMealList().get(position).getMealDescription()));
        }

        holder.startCookingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the values stored under "MealPlanName" and "RecipieDayNumber", which
                // default to empty strings when absent, and passes them to AppMethods.receipes
                // with the meal name before the fragment opens.
                AppMethods.receipes("Y",nutritionDayBean.getDayMealList().get(position).getMealName(),
                        PreferenceConnector.readString("MealPlanName","",mContext)
                        ,"0",
                        PreferenceConnector.readString("RecipieDayNumber","",mContext)
                );
                // This disables the start-cooking button that was tapped for 2000 ms, so a quick
                // second tap on the button cannot open another meal fragment.
                holder.startCookingBtn.setEnabled(false);
                // The Handler is made on the click's thread, so the re-enable Runnable runs on the
                // UI thread after the delay.
                new Handler().postDelayed(new  Runnable() {
                    @Override
                    public void run() {
                        // Any exception from re-enabling is printed and not rethrown, so the
                        // delayed callback cannot crash the app.
                        try {
                            holder.startCookingBtn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);


                Bundle bundle =new Bundle();
                // The meal object itself is stored as a Serializable argument under "meal_data"
                // for the new fragment.
                bundle.putSerializable("meal_data",nutritionDayBean.getDayMealList().get(position));
                NutritionPlanMealFragment nutritionFragment = new NutritionPlanMealFragment();
                nutritionFragment.setArguments(bundle);
                try {
                    // If the helper throws IllegalAccessException, the trace is printed and the
                    // list simply stays on screen.
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(mActivity, nutritionFragment);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        // Shows the separator on every row except the last. With 3 meals, positions 0 and 1 show
        // it and position 2 hides it. Both branches are set because recycled holders keep their
        // old visibility.
        if(position < nutritionDayBean.getDayMealList().size()-1) {
            holder.separator.setVisibility(View.VISIBLE);
        }else{
            holder.separator.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return nutritionDayBean.getDayMealList().size();
    }

    /**
     * Caches the row's views once so that binding does not repeat findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private TextView headerText;
        private TextView descriptionText;
        private Button startCookingBtn;
        private View separator;

        public MyViewHolder(View view) {
            super(view);
            this.root = view;

            headerText =(TextView) root.findViewById(R.id.nutrition_day_detail_header_text);
            descriptionText = (TextView) root.findViewById(R.id.nutrition_day_detail_description_text);
            startCookingBtn =(Button) root.findViewById(R.id.start_cooking_btn);
            separator =root.findViewById(R.id.separator);

        }
    }


}
