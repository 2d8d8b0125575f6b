/*
 * Shows favourited workout days as rows of task_progress_list_layout and marks the ones whose
 * download has finished. The constructor collects each day's ID in list order into myCircuitId. It
 * then sets the matching slot of downloadStatus to 3 for every ID found in the stored
 * download-complete JSON array, so both stay index-aligned with the list. Each bind asks the
 * database for the day's first workout and builds a description from its body types and duration.
 * It also reformats the favourite date, picks a background drawable from week and weekday, and
 * forwards row taps to the interactor.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.fragments.afterlogin.FavouriteFragmentInteractor;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.BodyTypeBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class MyFavouriteRecyclerAdapter extends RecyclerView.Adapter<MyFavouriteRecyclerAdapter.MyViewHolder> {


    /**
     * The adapter keeps the caller's list object itself; myCircuitId and downloadStatus are sized
     * from it once, in the constructor, and are not resized later.
     */
    private ArrayList<WorkoutDaysBean> workoutDayBeanArrayList = null;
    private Context mContext = null;
    private FavouriteFragmentInteractor interactor = null;
    private int lastPosition = -1;
    /**
     * Holds the position of the row bound most recently, not the one the user tapped.
     */
    int currentPosition;
    /**
     * Day IDs in the same order as the list, so indexOf on an ID gives its row position.
     */
    ArrayList<String> myCircuitId = new ArrayList<>();
    /**
     * Per-row download state read in onBindViewHolder: 3 shows the completed icon, any other value
     * hides the icon.
     */
    int[] downloadStatus;

    public MyFavouriteRecyclerAdapter(Context mContext, ArrayList<WorkoutDaysBean> workoutDayBeanArrayList, FavouriteFragmentInteractor interactor) {
        this.workoutDayBeanArrayList = workoutDayBeanArrayList;
        this.mContext = mContext;
        this.interactor = interactor;
        // Each row starts at 0, which onBindViewHolder treats as not downloaded.
        downloadStatus = new int[workoutDayBeanArrayList.size()];
        for (int k = 0; k < downloadStatus.length; k++) {
            downloadStatus[k] = 0;
        }
        for (int i = 0; i < workoutDayBeanArrayList.size(); i++) {
            WorkoutDaysBean daysBean = workoutDayBeanArrayList.get(i);
            myCircuitId.add(daysBean.getID());
        }
        String downloadCompleteJson = SharedPreferenceHandler.getInstance().
                initializeAppSharedPreference(mContext).getDownloadCompleteJson();
        // Parsing is skipped when nothing is stored.
        if (downloadCompleteJson.length() != 0) {
            JSONArray downloadCompleteJSONArray;
            try {
                downloadCompleteJSONArray = new JSONArray(downloadCompleteJson);
                for (int j = 0; j < downloadCompleteJSONArray.length(); j++) {
                    // Example: IDs ["a","b","c"] and stored ["c"] give indexOf 2, so
                    // downloadStatus[2] becomes 3; if an ID repeats in the list, only its first
                    // row is marked.
                    if (myCircuitId.contains(downloadCompleteJSONArray.getString(j))) {
                        int foundPosition = myCircuitId.indexOf(downloadCompleteJSONArray.getString(j));
                        downloadStatus[foundPosition] = 3;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.task_progress_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.workoutLabel.setText(workoutDayBeanArrayList.get(position).getLabel());
        //RETRIEVING THE WORKOUT FOR THE FIRST ID OF THE WORKOUT DAY
        ArrayList<WorkoutBean> workoutBeanArrayList = DatabaseAccessTables.getInstance(mContext)
                .getWorkout((AppConstant.getIDs(workoutDayBeanArrayList.get(position).getWorkoutIDArray()).get(0)));
        // setWorkoutDescription reads element 0 of the lookup result, so the database must return
        // at least one workout for the day's first workout ID.
        setWorkoutDescription(holder, position, workoutBeanArrayList);
        currentPosition = position;
        // Because RecyclerView binds rows as they scroll into view, this preference ends up
        // holding the label of the last row bound.
        PreferenceConnector.writeString("favouriteLabel", workoutDayBeanArrayList.get(currentPosition).getLabel().toString(), mContext);


        // The pattern matches the Date.toString layout, parsed with the US locale so English day
        // and month names are read the same on any device; the output shows only the month
        // abbreviation and the two-digit day.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
        Date date = null;
        try {
            date = formatter.parse(workoutDayBeanArrayList.get(position).getFavouriteDate());
            String formatedDate = (new SimpleDateFormat("MMM dd").format(date));

            holder.workoutStatus.setText(formatedDate);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        //WORKING FOR SETTING DIFFERENT IMAGE BACKGROUNDS
        int weekDay = ((Integer.parseInt(workoutDayBeanArrayList.get(position).getWeek()) - 1) * 7)
                + (Integer.parseInt(workoutDayBeanArrayList.get(position).getWeekday()));
        // The index is (week - 1) * 7 + weekday; week 6, weekday 5 gives 40, which wraps to 40 %
        // 38 = 2 and loads workout_1, while week 1, weekday 3 gives 3 and loads workout_2.
        if (weekDay > 38) {
            weekDay = weekDay % 38;
        }
        // An exact multiple of 38 wraps to 0 and is moved to 1, so it loads workout_0.
        if (weekDay == 0) {
            weekDay = 1;
        } else if (weekDay - 1 == -1) {
            weekDay = 1;
        }

        // For indexes 1 to 38 this gives drawable names workout_0 to workout_37.
        String uri = "workout_" + ((weekDay) - 1);
        // getIdentifier returns 0 when no drawable of that name exists in the package.
        int imageID = mContext.getResources().getIdentifier(mContext.getPackageName() + ":drawable/" + uri, null, null);
        Glide.with(mContext).load(imageID).asBitmap().into(holder.workoutBG);

        // Captured as final so the listener reports the bean bound at this moment, even after the
        // holder is reused for another row.
        final WorkoutDaysBean workout = workoutDayBeanArrayList.get(position);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interactor.onItemSelected(workout);
            }
        });
        if (position < workoutDayBeanArrayList.size()) {
            holder.separator.setVisibility(View.VISIBLE);
        }

        // The progress bar is hidden in both branches; only the icon differs.
        if(downloadStatus[position] ==3){
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageResource(R.drawable.download_check_icon);
            holder.progressBar.setVisibility(View.GONE);
        }else{
            holder.downloadIcon.setVisibility(View.GONE);
            holder.downloadIcon.setImageResource(R.drawable.download_icon);
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Writes "muscle groups | description | time" into the holder, leaving out the muscle groups
     * and time parts when they are empty.
     */
    private void setWorkoutDescription(MyViewHolder holder, int position, ArrayList<WorkoutBean> workoutBeanArrayList) {
        String workoutStatus;
        String workoutTime = null;
        int timeCountInMin;
        String muscleGroupName = "";
        // Each call to getMuscleGroup runs a database lookup; labels are joined with " | ", so
        // body types "Arms" and "Core" give "Arms | Core".
        if (getMuscleGroup(AppConstant.getIDs(workoutBeanArrayList.get(0).getBodyTypeIDArray())) != null) {
            if (getMuscleGroup(AppConstant.getIDs(workoutBeanArrayList.get(0).getBodyTypeIDArray())).size() > 0) {
                for (BodyTypeBean body : getMuscleGroup(AppConstant.getIDs(workoutBeanArrayList.get(0).getBodyTypeIDArray()))) {
                    if (muscleGroupName.equalsIgnoreCase("")) {
                        muscleGroupName = body.getLabel();
                    } else {
                        muscleGroupName = muscleGroupName + " | " + body.getLabel();
                    }
                }
            }
        }
        //SETTING THE WORKOUT TIME
        if (Integer.parseInt(workoutBeanArrayList.get(0).getTime()) > 3600) {
            int hr;
            // Time is in seconds: 5400 gives 90 minutes, that is 1 hr 30 mins, and 7200 gives 120
            // minutes with 0 left over, that is "2 hrs ".
            timeCountInMin = Integer.parseInt(workoutBeanArrayList.get(0).getTime()) / 60;
            int mins = timeCountInMin % 60;
            if (mins == 0) {
                hr = timeCountInMin / 60;
                if (hr == 1) {
                    workoutTime = hr + " hr ";

                } else {
                    workoutTime = hr + " hrs ";
                }

            } else {
                hr = timeCountInMin / 60;
                if (hr == 1) {
                    workoutTime = hr + " hr " + mins + " mins";
                } else {
                    workoutTime = hr + " hrs " + mins + " mins";
                }

            }
        } else if (Integer.parseInt(workoutBeanArrayList.get(0).getTime()) > 0) {
            // Exactly 3600 lands here as "60 mins", and 90 seconds gives "1 mins" because integer
            // division drops the remainder; a time of 0 or below leaves workoutTime null.
            timeCountInMin = (Integer.parseInt(workoutBeanArrayList.get(0).getTime())) / 60;
            workoutTime = timeCountInMin + " mins";
        }
        //IF MUSCLE GROUP INFORMATION IS AVAILABLE
        if (!muscleGroupName.equalsIgnoreCase("")) {
            // Example: groups "Arms", description "Day 1" and no time give "Arms | Day 1".
            if (workoutTime == null) {
                workoutStatus = muscleGroupName + " | " + workoutDayBeanArrayList.get(position).getDescription();
                holder.workoutDescription.setText(workoutStatus);
            } else {
                workoutStatus = muscleGroupName + " | " + workoutDayBeanArrayList.get(position).getDescription() + " | " + workoutTime;
                holder.workoutDescription.setText(workoutStatus);
            }
        } else {
            if (workoutTime == null) {
                workoutStatus = workoutDayBeanArrayList.get(position).getDescription();
                holder.workoutDescription.setText(workoutStatus);
            } else {
                workoutStatus = workoutDayBeanArrayList.get(position).getDescription() + " | " + workoutTime;
                holder.workoutDescription.setText(workoutStatus);
            }
        }

    }

    /*
   GETTING MUSCLE GROUP INFORMATION USING BODYTYPEID's
    */
    public ArrayList<BodyTypeBean> getMuscleGroup(ArrayList<String> bodyTypeids) {
        //CHECKING IF BODYTYPEID IS NULL OR EMPTY
        if (bodyTypeids == null || bodyTypeids.size() == 0) {
            // The caller checks for this null before iterating.
            return null;
        } else {

            return DatabaseAccessTables.getInstance(mContext).getBodyType(bodyTypeids);
        }
    }

    @Override
    public int getItemCount() {
        return workoutDayBeanArrayList.size();
    }

    /*
    ESTABLISHING THE HOLDER OF THE TASK PROGRESS LAYOUT
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView workoutBG;
        private TextView workoutLabel;
        private TextView workoutDescription;
        private TextView workoutStatus;
        private View separator;
        private ImageView downloadIcon;
        ProgressBar progressBar;

        public MyViewHolder(View root) {
            super(root);
            this.root = root;
            this.workoutBG = (ImageView) root.findViewById(R.id.workout_background_imageview);
            this.workoutLabel = (TextView) root.findViewById(R.id.workout_name_text);
            this.workoutStatus = (TextView) root.findViewById(R.id.workout_status_text);
            this.workoutDescription = (TextView) root.findViewById(R.id.workout_detail_text);
            this.separator = root.findViewById(R.id.seperator);
            downloadIcon = (ImageView) root.findViewById(R.id.progress_workout_download);
            progressBar = (ProgressBar) root.findViewById(R.id.progress_workout_progress);
        }

        /**
         * Stops any view animation still running on the row's root view.
         */
        public void clearAnimation() {
            root.clearAnimation();
        }

    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        // Clearing on detach keeps a row that scrolled away from carrying an unfinished animation
        // into its next bind.
        super.onViewDetachedFromWindow(holder);
        holder.clearAnimation();
    }
}
