/*
 * Lists nutrition plans from parallel lists of IDs, labels and calorie counts that share row
 * positions. The label list sets the row count, so the other two need at least as many entries.
 * updateActiveNutritionPlan stores the active plan ID and start date, and only rows bound after
 * that call show them. The active plan's row shows the meal button for its first 28 days and the
 * start button after that; other rows show the start button. The overview button opens
 * NutritionPlanDetailFragment with the full plans JSON, and the start and meal buttons call
 * interactor callbacks.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.fragments.nutrition.NutritionHomeFragmentInteractor;
import zenromex.com.hourglass.fragments.nutrition.NutritionPlanDetailFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;

public class MyNutritionPlanAdapter extends RecyclerView.Adapter<MyNutritionPlanAdapter.MyViewHolder> {
    private Activity mActivity;

    private ArrayList<String> nutritionIDList;
    private ArrayList<String> nutritionLabelList;
    private final ArrayList<String> nutritionCalorieList;
    private final NutritionHomeFragmentInteractor mInteractor;
    private String jsonAllPlansList = null;
    private String activePlanID = null;
    private String activePlanStartDate = null;
    /**
     * Whole days since the active plan started; set when the active row is bound and read by the
     * meal button.
     */
    private long dayCount;
    private final String firstWeekID;


    public MyNutritionPlanAdapter(Activity activity, ArrayList<String> nutritionList,
                                  ArrayList<String> nutritionLabels, ArrayList<String> nutritionCalorieList,
                                  String jsonAllPlansList, String firstWeekID, final NutritionHomeFragmentInteractor callback) {
        mActivity = activity;
        this.nutritionIDList = nutritionList;
        this.nutritionLabelList = nutritionLabels;
        this.nutritionCalorieList = nutritionCalorieList;
        this.jsonAllPlansList = jsonAllPlansList;
        this.firstWeekID = firstWeekID;
        this.mInteractor = callback;
    }

    /**
     * Does not refresh rows already on screen; those keep their buttons until they are bound
     * again.
     */
    public void updateActiveNutritionPlan(String activePlanID, String activePlanStartDate) {
        this.activePlanID = activePlanID;
        this.activePlanStartDate = activePlanStartDate;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.nutrition_list_layout, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.nutritionLabel.setText(nutritionLabelList.get(position));
        holder.nutritionCalorie.setText(nutritionCalorieList.get(position) + " Calories");
        // The calorie string must parse as an int or this throws NumberFormatException. Values
        // other than 1500, 1700 and 2000 leave the image and alpha a recycled row already had.
        switch (Integer.parseInt(nutritionCalorieList.get(position))) {

            case 1500: {

                holder.nutritionPlanImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.nutrition_plan_sugar_cleanse_1500));
                holder.nutritionPlanImageView.setAlpha(0.5f);
                break;
            }

            case 1700: {
                holder.nutritionPlanImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.nutrition_plan_sugar_cleanse_1700));
                holder.nutritionPlanImageView.setAlpha(0.5f);
                break;
            }

            case 2000: {
                holder.nutritionPlanImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.nutrition_plan_sugar_cleanse_2000));
                holder.nutritionPlanImageView.setAlpha(0.5f);
                break;
            }
        }
        // Only the last row hides its separator.
        if (position < nutritionLabelList.size() - 1) {
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.GONE);
        }
        // With an active ID but a null start date, neither button's visibility is set here, so the
        // row keeps the state from the layout or from its previous bind.
        if (null != activePlanID) {
            if (null != activePlanStartDate) {
                if (nutritionIDList.get(position).equalsIgnoreCase(activePlanID)) {
                    // This static flag is set while binding the active row and is read by the
                    // start button; nothing in this file sets it back to false.
                    AppConstant.HAVE_ACTIVE_NUTRITION_PLAN = true;
                    SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
                    Date startDate = null;
                    try {
                        startDate = formatter.parse(activePlanStartDate);
                        Date date = new Date();

                        // Whole days elapsed, rounded down: a start 30 hours ago gives 1, so the
                        // meal button asks for day 2.
                        long diff = date.getTime() - startDate.getTime();
                        long days = diff / (24 * 60 * 60 * 1000);
                        dayCount = days;
                        // Days 0 to 28 inclusive show the meal button; from day 29 the start
                        // button shows instead.
                        if (days <= 28) {

                            holder.nutritionPlanStartTextBtn.setVisibility(View.GONE);
                            holder.nutritionPlanMealTextBtn.setVisibility(View.VISIBLE);
                        } else {

                            holder.nutritionPlanStartTextBtn.setVisibility(View.VISIBLE);
                            holder.nutritionPlanMealTextBtn.setVisibility(View.GONE);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {

                    holder.nutritionPlanStartTextBtn.setVisibility(View.VISIBLE);
                    holder.nutritionPlanMealTextBtn.setVisibility(View.GONE);
                }

            }
        } else {

            holder.nutritionPlanStartTextBtn.setVisibility(View.VISIBLE);
            holder.nutritionPlanMealTextBtn.setVisibility(View.GONE);
        }

        holder.nutritionPlanOverviewTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled for 2000 ms after a tap, so a quick double tap cannot
                // add the detail fragment twice.
                holder.nutritionPlanOverviewTextBtn.setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.nutritionPlanOverviewTextBtn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                Bundle args = new Bundle();
                args.putString("json", jsonAllPlansList);
                args.putString("plan_id", nutritionIDList.get(position));
                args.putString("plan_name", nutritionLabelList.get(position));
                NutritionPlanDetailFragment planDetailFragment = new NutritionPlanDetailFragment();
                planDetailFragment.setArguments(args);
                try {
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(mActivity, planDetailFragment);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }


            }
        });

        holder.nutritionPlanStartTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.nutritionPlanStartTextBtn.setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.nutritionPlanStartTextBtn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                // With no active plan seen yet this is a first start; otherwise a known active ID
                // means another plan, or the expired active plan, is being started.
                if (!AppConstant.HAVE_ACTIVE_NUTRITION_PLAN) {
                    mInteractor.onPlanStartedForTheFirstTime(nutritionIDList.get(position));
                } else {
                    if (null != activePlanID) {

                        mInteractor.onDifferentPlanStarted(nutritionIDList.get(position));
                    } else {


                        // Reached when the flag is set but no active ID is stored; the plan starts
                        // at day 1.
                        mInteractor.onSamePlanStarted(nutritionIDList.get(position), 1, false);
                    }

                }
            }
        });

        holder.nutritionPlanMealTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.nutritionPlanMealTextBtn.setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.nutritionPlanMealTextBtn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                // Days are passed 1-based, so a dayCount of 0 opens day 1; dayCount comes from the
                // latest bind of the active row.
                mInteractor.onSamePlanStarted(nutritionIDList.get(position), dayCount + 1, true);

            }
        });

    }


    @Override
    public int getItemCount() {
        return nutritionLabelList.size();
    }

    public interface MyNutritionPlanAdapterCallback {
        void onPlanOverviewSelected(String plan_id);

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private TextView nutritionLabel;
        private TextView nutritionCalorie;
        private ImageView nutritionPlanImageView;
        private TextView nutritionPlanOverviewTextBtn;
        private TextView nutritionPlanStartTextBtn;
        private Button nutritionPlanMealTextBtn;
        private View separator;

        private MyViewHolder(View root) {
            super(root);
            this.root = root;
            this.nutritionLabel = (TextView) this.root.findViewById(R.id.nutrition_label_text);
            this.nutritionCalorie = (TextView) this.root.findViewById(R.id.nutrition_calorie_text);
            this.nutritionPlanOverviewTextBtn = (TextView) this.root.findViewById(R.id.nutrition_overview_text_btn);
            this.nutritionPlanStartTextBtn = (TextView) this.root.findViewById(R.id.nutrition_start_text_btn);
            this.nutritionPlanMealTextBtn = (Button) this.root.findViewById(R.id.nutrition_meal_text_btn);
            this.nutritionPlanImageView = (ImageView) this.root.findViewById(R.id.workout_background_imageview);
            this.separator = (View) this.root.findViewById(R.id.plan_separator);


        }


    }
}
