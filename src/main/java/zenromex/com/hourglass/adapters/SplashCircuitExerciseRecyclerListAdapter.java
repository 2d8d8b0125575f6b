/*
 * Lists circuit exercises in a RecyclerView where each row holds a ViewPager with a
 * CircleIndicator. The pages are the exercise followed by its alternates. onBindViewHolder builds
 * that page list through getExerciseList and hands it to a new SplashExerciseListViewPagerAdapter.
 * getExerciseList parses the exercise's alternate ID string and looks each ID up through
 * DatabaseAccessTables, so those lookups run on every bind.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.helper.AppConstant;

public class SplashCircuitExerciseRecyclerListAdapter extends RecyclerView.Adapter<SplashCircuitExerciseRecyclerListAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<ExerciseBean> exerciseBeenList;

    public SplashCircuitExerciseRecyclerListAdapter(Context context, ArrayList<ExerciseBean> exerciseBeen) {
        this.mContext = context;
        this.exerciseBeenList = exerciseBeen;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circuit_splash_exercise_list_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Example: an exercise with two alternate IDs yields three pages, with the exercise itself
        // first.
        ArrayList<ExerciseBean> exerciseBeen = getExerciseList(exerciseBeenList.get(position));
        SplashExerciseListViewPagerAdapter splashExerciseListViewPagerAdapter = new SplashExerciseListViewPagerAdapter(mContext, exerciseBeen);
        // The offscreen limit equals the page count, so every page of the row stays created while
        // the user swipes.
        holder.viewPager.setOffscreenPageLimit(exerciseBeen.size());
        holder.viewPager.setAdapter(splashExerciseListViewPagerAdapter);
        // setViewPager comes after setAdapter so that the indicator reads this row's adapter.
        holder.viewPagerIndicator.setViewPager(holder.viewPager);
        // Registering the indicator's observer lets it redraw its dots when this pager adapter
        // calls notifyDataSetChanged.
        splashExerciseListViewPagerAdapter.registerDataSetObserver(holder.viewPagerIndicator.getDataSetObserver());
    }

    private ArrayList<ExerciseBean> getExerciseList(ExerciseBean exerciseBean) {
        ArrayList<ExerciseBean> exerciseList = new ArrayList<>();
        exerciseList.add(exerciseBean);
        // A null or empty alternate string yields a single page holding only the exercise itself.
        if (exerciseBean.getAlternateExerciseIDArray() != null && !exerciseBean.getAlternateExerciseIDArray().equals("")) {
            ArrayList<String> alternateIds = AppConstant.getIDs(exerciseBean.getAlternateExerciseIDArray());
            for (int i = 0; i < alternateIds.size(); i++) {
                ArrayList<ExerciseBean> exerciseBeen = DatabaseAccessTables.getInstance(mContext).getExercise(alternateIds.get(i));
                // Only the first match for each ID is used; an ID with no matching row makes
                // get(0) throw IndexOutOfBoundsException.
                exerciseList.add(exerciseBeen.get(0));
            }
        }
        return exerciseList;
    }

    @Override
    public int getItemCount() {
        return exerciseBeenList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private CircleIndicator viewPagerIndicator;

        public MyViewHolder(View view) {
            super(view);
            viewPagerIndicator = view.findViewById(R.id.alternate_exercise_splash_view_pager_indicator);
            viewPager = (ViewPager) view.findViewById(R.id.alternate_exercise_splash_view_pager);
        }
    }
}
