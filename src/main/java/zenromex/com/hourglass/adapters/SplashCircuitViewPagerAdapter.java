/*
 * Builds one splash page per circuit in a ViewPager, each showing the circuit's name, description,
 * duration, exercises, equipment, page dots and a day-based background image. instantiateItem
 * inflates the page, looks up the circuit row by its ID through DatabaseAccessTables, and fills
 * the views. The helper methods write into layout fields that instantiateItem has just assigned,
 * so they must run after those lookups within the same call. These view fields are shared and
 * overwritten by every page that is built, so they point at the most recently instantiated page.
 * The current circuit number comes from AppConstant.CURRENT_CIRCUIT, and the total comes from
 * totalCircuitCount as it stands when each page is built.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.customwidgets.TextViewOswaldRegular;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.EquipmentBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.pojo.CircuitSplashDataBean;

public class SplashCircuitViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<CircuitSplashDataBean> circuitDetails;
    /**
     * Read into both counter texts each time a page is built; nothing in this class assigns it, so
     * whatever value it holds at instantiation time is what the page shows.
     */
    public int totalCircuitCount;
    /**
     * Row holding the minutes value; instantiateItem hides it when the circuit time is exactly
     * "0".
     */
    LinearLayout linear_Minutes;
    private LinearLayout exerciseListLayout;
    private LinearLayout equipmentListLayout;
    private LinearLayout indicatorLayout;
    private ImageView circuitBGImage;
    private TextView circuitCounterText;

    private TextView newCircuitDescriptionText;
    private RecyclerView newCircuitExerciseDetailsRecyclerView;
    private ImageView dotOne,dotTwo,dotThree;

    private TextView newCurrentCircuitText, newTotalCircuitText, newCircuitTimeText;


    public SplashCircuitViewPagerAdapter(ArrayList<CircuitSplashDataBean> circuitDetails, Context mContext) {
        this.circuitDetails = circuitDetails;
        this.mContext = mContext;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, which instantiateItem returns as the key object.
        return view == object;
    }

    @Override
    public int getCount() {
        return circuitDetails.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object handed back is the root view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        View view = layoutInflater.inflate(R.layout.layout_splash_circuit, container, false);

        TextView circuitName = view.findViewById(R.id.circuit_name_text);
        circuitName.setText(circuitDetails.get(position).getCircuitName());

        exerciseListLayout = view.findViewById(R.id.circuit_exercise_list);
        equipmentListLayout = view.findViewById(R.id.circuit_equipment_list);

        indicatorLayout = view.findViewById(R.id.indicator_linear_layout);
        circuitBGImage = view.findViewById(R.id.circuit_bgimage);
        circuitCounterText = view.findViewById(R.id.circuit_counter_text);

        linear_Minutes=view.findViewById(R.id.linear_Minutes);

        // Queries the circuit by this page's single ID and takes the first row, so an empty result
        // throws IndexOutOfBoundsException. This bean supplies the exercise ID list used for the
        // recycler and both text lists below.
        CircuitBean circuitBean=DatabaseAccessTables.getInstance(mContext).getCiruits(new ArrayList<String>(Arrays.asList(circuitDetails.get(position).getCircuitID()))).get(0);
        newCircuitDescriptionText=view.findViewById(R.id.new_circuit_description_text);

        newCurrentCircuitText=view.findViewById(R.id.new_current_circuit_splash);
        newTotalCircuitText=view.findViewById(R.id.new_total_circuit_splash);
        newCircuitTimeText=view.findViewById(R.id.new_circuit_time_splash);

        newCircuitExerciseDetailsRecyclerView=view.findViewById(R.id.new_exercise_details_recycler_view);
        CircuitBean circuitBeanDescription=DatabaseAccessTables.getInstance(mContext).getCiruits(new ArrayList<String>(Arrays.asList(circuitDetails.get(position).getCircuitID()))).get(0);
        newCircuitDescriptionText.setText(circuitBeanDescription.getDescription());

        // CURRENT_CIRCUIT is a shared static, so every page built at the same moment shows the
        // same current number, whatever its position.
        newCurrentCircuitText.setText(String.valueOf(AppConstant.CURRENT_CIRCUIT));
        newTotalCircuitText.setText(String.valueOf(totalCircuitCount));

        String currentTime=circuitDetails.get(position).getCircuitTime();
        // Three cases for the time string. "NaN" shows a dash, and "0" hides the minutes row.
        // Anything else is parsed as seconds and shown as whole minutes: "300" gives 5, and "90"
        // gives 1 because integer division drops the remainder. This parse is outside any try
        // block, so a non-numeric value other than "NaN" throws NumberFormatException here.
        if(!currentTime.equalsIgnoreCase("NaN"))
        {
            String dbMinutes=circuitDetails.get(position).getCircuitTime();
            if (!dbMinutes.equalsIgnoreCase("0"))
            {
                int circuitTimeConverted=Integer.parseInt(dbMinutes)/60;
                newCircuitTimeText.setText(String.valueOf(circuitTimeConverted));
            }else{
                linear_Minutes.setVisibility(View.GONE);

            }

        }else{
            newCircuitTimeText.setText("-");
        }

        // Resolves the exercise beans in ID order with duplicates kept, for the recycler list.
        ArrayList<ExerciseBean> exerciseBeanList=getExerciseBean(AppConstant.getIDs(circuitBean.getExercisesIDArray()));
        SplashCircuitExerciseRecyclerListAdapter splashCircuitExerciseRecyclerListAdapter= new SplashCircuitExerciseRecyclerListAdapter(mContext,exerciseBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        newCircuitExerciseDetailsRecyclerView.setLayoutManager(linearLayoutManager);
        newCircuitExerciseDetailsRecyclerView.setAdapter(splashCircuitExerciseRecyclerListAdapter);
        newCircuitExerciseDetailsRecyclerView.setNestedScrollingEnabled(false);

        // For example, CURRENT_CIRCUIT 2 with totalCircuitCount 5 gives "Circuit 2 of 5".
        circuitCounterText.setText("Circuit "+AppConstant.CURRENT_CIRCUIT+" of "+totalCircuitCount);

            // Background image is picked from the day index within the program, wrapping after 38 days
            ArrayList<WorkoutDaysBean> workoutDaysBeanArrayList= DatabaseAccessTables.getInstance(mContext).getWorkoutDays(WorkoutActivity.currentWorkoutDayID);
            // The day index is (week-1)*7 + weekday from the first row of the current workout day.
            // Week 2, weekday 3 gives 10 and image workout_9. Values above 38 are reduced modulo
            // 38, so 45 becomes 7, while exactly 38 is kept and gives workout_37.
            int currentPosition=((Integer.parseInt(workoutDaysBeanArrayList.get(0).getWeek())-1)*7)+Integer.parseInt(workoutDaysBeanArrayList.get(0).getWeekday());
            if(currentPosition>38){
                currentPosition=currentPosition%38;
            }
            // A multiple of 38 reduces to 0, which is raised to 1, so it maps to workout_0 like
            // index 1 and the name never becomes workout_-1.
            if (currentPosition==0 || (currentPosition-1)==-1){
                currentPosition=1;
            }
            String imageName=("workout_"+(currentPosition-1));
            // getIdentifier returns 0 when no drawable of that name exists in the package.
            int id =  mContext.getResources().getIdentifier(mContext.getPackageName()+":drawable/"+imageName,null,null);
            // The drawable resource is decoded as a bitmap and shown in this page's background
            // image.
            Glide
                    .with(mContext)
                    .load(id)
                    .asBitmap().into(circuitBGImage);

        // Dots go into the indicatorLayout of the page just inflated, so this must follow the
        // lookup above.
        createIndicator(position);
        if (!circuitDetails.get(position).getCircuitTime().equalsIgnoreCase("NaN")) {
            try {
                // Formatting goes by whole minutes. Under 60 gives "N Minutes" and exactly 60
                // gives "1 Hour". Above 60 splits into hours and minutes: 5400 s is 90 min and
                // gives "1 Hrs 30 mins", while 7200 s gives "2 Hours". Zero or negative clears the
                // text, and a non-numeric value is caught and leaves the layout's own text.
                int timeInSeconds = Integer.parseInt(circuitDetails.get(position).getCircuitTime());
                if(timeInSeconds>0) {
                    if ((timeInSeconds / 60) < 60) {
                        ((TextView) view.findViewById(R.id.circuit_time_text)).setText((timeInSeconds / 60) + " Minutes");
                    } else if ((timeInSeconds / 60) == 60) {
                        ((TextView) view.findViewById(R.id.circuit_time_text)).setText("1 Hour");
                    } else if ((timeInSeconds / 60) > 60) {
                        int totalMinuts = timeInSeconds / 60;
                        int hour = (totalMinuts / 60);
                        int minutes = (totalMinuts - 60 * hour);
                        if (minutes != 0) {
                            ((TextView) view.findViewById(R.id.circuit_time_text)).setText(hour + " Hrs " + minutes + " mins");
                        } else {
                            ((TextView) view.findViewById(R.id.circuit_time_text)).setText(hour + " Hours");
                        }

                    }
                }
                else
                {
                    ((TextView) view.findViewById(R.id.circuit_time_text)).setText("");
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        else
        {
            ((TextView) view.findViewById(R.id.circuit_time_text)).setText("");
        }
        // Both lists are built from the same exercise ID list; equipment is derived from each
        // exercise's own equipment IDs.
        setupExerciseList(AppConstant.getIDs(circuitBean.getExercisesIDArray()));
        setupEquipmentList(AppConstant.getIDs(circuitBean.getExercisesIDArray()));

        // The page is appended to the container; the pager orders its pages itself.
        container.addView(view);

        // Returning the root view keeps the key consistent with isViewFromObject and destroyItem.
        return view;
    }

    /**
     * Adds one dot per circuit to this page's indicator row, themed for the page's own position
     * and gray for the rest. With 3 circuits, page 1 gets gray, themed, gray; with one circuit or
     * none, no dots are added. Every dot on a page gets the same tag, built from the page position
     * rather than the dot index.
     */
    private void createIndicator(int position) {
        if(circuitDetails.size()>1){
            for (int i=0;i<circuitDetails.size();i++){
                ImageView indicator = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                indicator.setLayoutParams(params);
                indicator.setTag("splash_circuit_indicator_"+position);
                indicator.setPadding(10,10,10,10);
                if (i==position){
                    indicator.setImageDrawable(mContext.getDrawable(R.drawable.custom_dot_theme));
                }else {
                    indicator.setImageDrawable(mContext.getDrawable(R.drawable.custom_dot_gray));
                }
                indicatorLayout.addView(indicator);
            }
        }
    }

    /**
     * Collects unique equipment labels across all exercises in first-seen order, then adds a
     * white, centred, 14sp text view per label to the equipment row. Each exercise ID costs one
     * exercise query and one equipment query. The first exercise row is taken, so an ID with no
     * row throws IndexOutOfBoundsException. When there are no labels, nothing is added.
     */
    private void setupEquipmentList(ArrayList<String> exerciseIdList) {
        ArrayList<String> equipmentNameList = new ArrayList<>();
        for (int i=0;i<exerciseIdList.size();i++){
            ExerciseBean exerciseBean = DatabaseAccessTables.getInstance(mContext).getExercise(exerciseIdList.get(i)).get(0);
            ArrayList<EquipmentBean> equipmentBeans = DatabaseAccessTables.getInstance(mContext).getEquipments(AppConstant.getIDs(exerciseBean.getEquipmentIDArray()));
            for (EquipmentBean equipmentBean:equipmentBeans) {
                if (!equipmentNameList.contains(equipmentBean.getLabel())) {
                    equipmentNameList.add(equipmentBean.getLabel());
                }
            }
        }
        if (equipmentNameList.size()>0){
            for (String equipmentName:equipmentNameList) {
                TextViewOswaldRegular equipmentTxt = new TextViewOswaldRegular(mContext);

                equipmentTxt.setTextColor(Color.WHITE);
                equipmentTxt.setText(equipmentName);

                equipmentTxt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);

                equipmentTxt.setTextSize(14);

                equipmentListLayout.addView(equipmentTxt);
            }

        }
    }

    /**
     * Same pattern for exercise labels: duplicate labels are dropped and the first is kept, so IDs
     * for Squat, Plank, Squat give two rows.
     */
    private void setupExerciseList(ArrayList<String> exerciseIdList) {
        ArrayList<String> exerciseNameList = new ArrayList<>();
        for (int i=0;i<exerciseIdList.size();i++) {
            ExerciseBean exerciseBean = DatabaseAccessTables.getInstance(mContext).getExercise(exerciseIdList.get(i)).get(0);
            if (!exerciseNameList.contains(exerciseBean.getLabel())) {
                exerciseNameList.add(exerciseBean.getLabel());
            }
        }
        for (int i=0;i<exerciseNameList.size();i++) {
            TextViewOswaldRegular exerciseTxt = new TextViewOswaldRegular(mContext);

            exerciseTxt.setTextColor(Color.WHITE);
            exerciseTxt.setText(exerciseNameList.get(i));

            exerciseTxt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);

            exerciseTxt.setTextSize(14);

            exerciseListLayout.addView(exerciseTxt);
        }
    }

    /**
     * Runs one query per ID and takes the first row. Unlike setupExerciseList, duplicates are
     * kept, so the recycler list can repeat an exercise.
     */
    private ArrayList<ExerciseBean> getExerciseBean(ArrayList<String> ids) {
        ArrayList<ExerciseBean> list = new ArrayList<>();
        for(int i=0;i<ids.size();i++){
            list.add(DatabaseAccessTables.getInstance(mContext).getExercise(ids.get(i)).get(0));
        }
        return list;

    }
}
