/*
 * Feeds a ViewPager with one page per exercise. Each page shows the exercise label, its equipment
 * names joined into one line and, when the exercise has steps, the step text fetched through
 * DatabaseAccessTables. Pages are keyed by their root views, which instantiateItem adds to the
 * container and destroyItem removes. getEquipmentString runs once per page and costs one equipment
 * query.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.EquipmentBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.helper.AppConstant;

public class SplashExerciseListViewPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<ExerciseBean> exerciseList;


    public SplashExerciseListViewPagerAdapter(Context mContext, ArrayList<ExerciseBean> exerciseList) {
        this.exerciseList = exerciseList;
        this.mContext = mContext;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return exerciseList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        View view = layoutInflater.inflate(R.layout.splash_exercise_list_view_pager_layout, container, false);

        TextView exerciseName = view.findViewById(R.id.splash_exercise_name);
        exerciseName.setText(exerciseList.get(position).getLabel());

        String equipment = getEquipmentString(AppConstant.getIDs(exerciseList.get(position).getEquipmentIDArray()));

        TextView exerciseEquipments =  view.findViewById(R.id.splash_exercise_equipment);
        exerciseEquipments.setText(equipment);

        String stepJson=null;
        // Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
        // text counts as no steps and skips the query.
        boolean hasSteps= Boolean.parseBoolean(exerciseList.get(position).getHasSteps());
        if(hasSteps==true){
            String json= DatabaseAccessTables.getInstance(mContext).getSteps(exerciseList.get(position).getID());
            // A null or empty step string is treated the same as having no steps.
            if(json!=null && !json.equals(""))
            {
                stepJson=json;
            }
        }


        // The step text is written as it comes; without it, the weight range view keeps the
        // layout's own text.
        if(stepJson!=null) {
            TextView exerciseWeigths = view.findViewById(R.id.splash_exercise_weight_range);
            exerciseWeigths.setText(stepJson);
        }

        // Appends the page view to the end of the container.
        container.addView(view);
        return view;
    }

    /**
     * Looks up all equipment IDs in one query and joins the labels with " | " between items, so
     * Mat, Band, Bench gives "Mat | Band | Bench". A single item gets no separator, and an empty
     * result gives "".
     */
    private String getEquipmentString(ArrayList<String> ids) {
        ArrayList<EquipmentBean> equipmentBeans = DatabaseAccessTables.getInstance(mContext).getEquipments(ids);
        String equipment = "";
        for (int i=0;i<equipmentBeans.size();i++){
            if (i!=equipmentBeans.size()-1) {
                equipment=equipment + equipmentBeans.get(i).getLabel() + " | ";
            }else {
                equipment=equipment + equipmentBeans.get(i).getLabel();
            }
        }
        return equipment;
    }
}
