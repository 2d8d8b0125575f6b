/*
 * Lists exercises in a RecyclerView, and each row holds a horizontal pager of the exercise
 * followed by its alternates. When a row is bound, its exercise is looked up in the database and
 * any alternate IDs are appended after it. An AlternateExercisePagerAdapter is then built for that
 * list, and a circle indicator is shown only when there is more than one page. setData swaps the
 * ID list without notifying the RecyclerView.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.helper.AppConstant;

public class MyExcerciseListRecyclerAdapter extends RecyclerView.Adapter<MyExcerciseListRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<String> exerciseIDs = null;
    private View rootFragmentView;
    private String workoutDayID;
    private Activity currentActivity;

    public MyExcerciseListRecyclerAdapter(View rootFragmentView, Context context, ArrayList<String> exerciseIDs, String workoutDayID, Activity mActivity) {

        this.context = context;
        this.exerciseIDs = exerciseIDs;
        this.rootFragmentView = rootFragmentView;
        this.workoutDayID = workoutDayID;
        this.currentActivity = mActivity;

    }

    /**
     * Only the list is replaced; the caller must trigger a refresh for rows to reflect it.
     */
    public void setData(ArrayList<String> exerciseIDs) {
        this.exerciseIDs = exerciseIDs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewExcerciseHeaderList = LayoutInflater.from(context).inflate(R.layout.exercise_alternate_overview_layout, parent, false);
        MyViewHolder svExcerciseHeaderHolder = new MyViewHolder(viewExcerciseHeaderList);
        return svExcerciseHeaderHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The exercise itself goes first, so page 0 is the original and alternates follow in
        // stored order. For example, one exercise with two alternates gives three pages.
        ArrayList<String> exercises = new ArrayList<>();
        exercises.add(exerciseIDs.get(position));
        DatabaseAccessTables database = DatabaseAccessTables.getInstance(context);
        // Only the first database row is read, so an unknown ID throws here.
        ArrayList<ExerciseBean> beanArrayList = database.getExercise(exerciseIDs.get(position));
        if (beanArrayList.get(0).getAlternateExerciseIDArray() != null && !beanArrayList.get(0).getAlternateExerciseIDArray().equals("")) {
            ArrayList<String> altExercise = AppConstant.getIDs(beanArrayList.get(0).getAlternateExerciseIDArray());
            for (int j = 0; j < altExercise.size(); j++) {
                exercises.add(altExercise.get(j));
            }
        }
        // A fresh pager adapter is made on every bind, so a recycled row never keeps pages from
        // its previous exercise.
        AlternateExercisePagerAdapter alternateExercisePagerAdapter = new AlternateExercisePagerAdapter(context, rootFragmentView, exercises, workoutDayID, currentActivity);
        holder.exerciseViewPager.setAdapter(alternateExercisePagerAdapter);
        if (exercises.size() > 1) {
            holder.exerciseViewPagerIndicator.setVisibility(View.VISIBLE);
            holder.exerciseViewPagerIndicator.setViewPager(holder.exerciseViewPager);
            // Registering the indicator's observer keeps its dots in step when the pager adapter's
            // data changes.
            alternateExercisePagerAdapter.registerDataSetObserver(holder.exerciseViewPagerIndicator.getDataSetObserver());
        } else {
            // INVISIBLE keeps the indicator's space, so rows with and without alternates keep the
            // same layout height.
            holder.exerciseViewPagerIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends a HEAD request and returns true only for 200. Redirects are not followed, so a 301 or
     * 302 gives false, and any exception also gives false. setFollowRedirects is static and
     * applies to every HttpURLConnection in the process. On Android's main thread the network call
     * throws, so this method returns false there.
     */
    public boolean isVideoPathExists(String pathExerciseVideo) {
        try {
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con =
                    (HttpURLConnection) new URL(pathExerciseVideo).openConnection();
            con.setRequestMethod("HEAD");
            System.out.println(con.getResponseCode());
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return exerciseIDs.size();
    }

    /**
     * Looks up the pager and indicator once per holder, and binds reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public ViewPager exerciseViewPager;
        public View root;
        public CircleIndicator exerciseViewPagerIndicator;

        public MyViewHolder(View v) {
            super(v);
            this.root = v;
            exerciseViewPager = (ViewPager) root.findViewById(R.id.alternate_exercise_view_pager);
            exerciseViewPagerIndicator = (CircleIndicator) root.findViewById(R.id.exercise_header_view_pager_indicator);

        }
    }


}
