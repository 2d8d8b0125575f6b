/*
 * Builds a sectioned, sticky-header grid of favourite workout days, with one section per plan in
 * the header list. Each row shows a workout's label, date, muscle groups, duration, background
 * image and download state. The constructor runs once per plan: it copies that plan's day list,
 * records the day IDs in order, and marks with status 3 the days found in the stored
 * download-complete JSON. The day list, ID list and status array share one index per row. Binding
 * reads these by the section's plan ID, looks up the first linked workout and its body types in
 * the local database, and passes a tapped row's day to the multi-plan interactor.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.fragments.afterlogin.FavouriteFragmentInteractor;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.interactor.FavouriteFragmentMultiInteractor;
import zenromex.com.hourglass.pojo.BodyTypeBean;
import zenromex.com.hourglass.pojo.FavoriteHelperModel;

public class FavoriteMultiPlanAdapter extends StickyHeaderGridAdapter {

    /**
     * Maps each plan ID to its day list. This is the caller's map, and the constructor replaces
     * each header's entry with a copy, so the caller sees those copies afterwards.
     */
    private HashMap<String, ArrayList<WorkoutDaysBean>> hashMapWorkoutBeanArrayList = null;
    private final ArrayList<FavoriteHelperModel> headerList;
    private Context mContext = null;
    private FavouriteFragmentMultiInteractor interactor = null;

    private int lastPosition = -1;

    /**
     * Per plan, the day IDs in row order; used only to find which row a downloaded ID belongs to.
     */
    HashMap<String, ArrayList<String>> hashMapMyCircuitId = new HashMap<>();
    /**
     * Per plan, one status per row at the same index as the day list. 0 means not downloaded and 3
     * means the ID appears in the download-complete JSON, which is the only value binding checks.
     */
    HashMap<String, Integer[]> downloadStatusByPlan = new HashMap<>();

    /**
     * Every plan ID in headerList must be a key in the map, because addAll on a missing list
     * throws a NullPointerException. Only the multi-plan interactor is kept for click handling.
     */
    public FavoriteMultiPlanAdapter(Context mContext, HashMap<String, ArrayList<WorkoutDaysBean>> hashMapWorkoutBeanArrayList, FavouriteFragmentInteractor interactor, FavouriteFragmentMultiInteractor multiInteractor, ArrayList<FavoriteHelperModel> headerList) {
        this.hashMapWorkoutBeanArrayList = hashMapWorkoutBeanArrayList;
        this.headerList = headerList;
        this.mContext = mContext;
        this.interactor = multiInteractor;
        for (FavoriteHelperModel headerModel : headerList
        ) {
            String key = headerModel.getPlanID();

            ArrayList<WorkoutDaysBean> w = new ArrayList<WorkoutDaysBean>();
            ArrayList<String> workoutIds = new ArrayList<String>();

            w.addAll(hashMapWorkoutBeanArrayList.get(key));
            // A new Integer array holds nulls, so each slot is set to 0 before any is marked;
            // binding unboxes these values and a null would throw.
            Integer[] downloadStatuses = new Integer[w.size()];
            for (int j = 0; j < downloadStatuses.length; j++) {
                downloadStatuses[j] = 0;

            }
            for (int j = 0; j < w.size(); j++) {
                String id = w.get(j).getID();
                workoutIds.add(id);
            }


            // mark the workouts that have already been downloaded
            String downloadCompleteJson = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).getDownloadCompleteJson();
            // The stored JSON is read again for each plan. An empty string skips marking and
            // leaves every row at 0.
            if (downloadCompleteJson.length() != 0) {
                try {
                    JSONArray jsonArray = new JSONArray(downloadCompleteJson);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (workoutIds.contains(jsonArray.getString(i))) {

                            // indexOf finds the first match, so if a plan lists the same day ID
                            // twice, only the first row is marked. A malformed array is caught
                            // below, and any marks already set are kept.
                            int index = workoutIds.indexOf(jsonArray.getString(i));

                            downloadStatuses[index] = 3;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Storing the copy, the statuses and the IDs under the same key keeps the three lists
            // aligned by row index for binding.
            this.hashMapWorkoutBeanArrayList.put(key, w);
            this.downloadStatusByPlan.put(key, downloadStatuses);
            this.hashMapMyCircuitId.put(key, workoutIds);
        }


    }

    @Override
    public int getSectionCount() {
        return headerList.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        // A plan with no list in the map gives an empty section instead of a crash.
        return this.hashMapWorkoutBeanArrayList.get(headerList.get(section).getPlanID()) != null ? this.hashMapWorkoutBeanArrayList.get(headerList.get(section).getPlanID()).size() : 0;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fav_header, parent, false);
        return new MyHeaderViewHolder(v);
    }

    @Override
    public MyItemViewHolder onCreateItemViewHolder(final ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.task_progress_list_layout, parent, false);
        return new MyItemViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int section) {

        ((MyHeaderViewHolder) holder).headerText.setText(headerList.get(section).getPlanName());
    }

    /**
     * Returns null rather than an empty list for null or empty input, so callers must check for
     * null before iterating. Only a non-empty list reaches the database.
     */
    public ArrayList<BodyTypeBean> getMuscleGroup(ArrayList<String> bodyTypeID) {
        if (bodyTypeID == null) {
            return null;
        } else if (bodyTypeID.size() == 0) {
            return null;
        }

        return DatabaseAccessTables.getInstance(mContext).getBodyType(bodyTypeID);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder holder, final int section, final int position) {
        MyItemViewHolder myViewHolder = (MyItemViewHolder) holder;
        // Both lookups go through the section's plan ID, and position indexes the same row in the
        // day list and in its status array.
        final ArrayList<WorkoutDaysBean> w = this.hashMapWorkoutBeanArrayList.get(headerList.get(section).getPlanID());
        Integer[] downloadStatuses = this.downloadStatusByPlan.get(headerList.get(section).getPlanID());

        myViewHolder.workoutLabel.setText(w.get(position).getLabel());
        // Only the first workout ID of the day is used for the description; an empty ID list would
        // throw here.
        ArrayList<String> idS = AppConstant.getIDs(w.get(position).getWorkoutIDArray());
        ArrayList<WorkoutBean> workoutBeans = DatabaseAccessTables.getInstance(mContext).getWorkout(idS.get(0));

        setWorkoutDescription(myViewHolder, position,workoutBeans, w);

        Date favouriteDate = null;
        try {
            String myDate = w.get(position).getFavouriteDate();
            // The pattern matches the output of Date.toString(), for example "Mon Jan 05 10:00:00
            // GMT 2015", parsed with the English locale. If parsing fails, the status text keeps
            // whatever the recycled holder showed before.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
            favouriteDate = sdf.parse(myDate);
            // The display pattern uses the default locale, so month names follow the device
            // language, while the parsing above stays English.
            SimpleDateFormat format = new SimpleDateFormat("MMM dd");
            // now format the date
            String date = format.format(favouriteDate);
            myViewHolder.workoutStatus.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Turns week and weekday into a running day number: week 2, weekday 3 gives (2 - 1) * 7 +
        // 3 = 10. A non-numeric week or weekday string throws NumberFormatException.
        int count = ((Integer.parseInt(w.get(position).getWeek()) - 1) * 7 + Integer.parseInt(w.get(position).getWeekday()));
        // Values past 38 wrap: 40 becomes 2, while 76 becomes 0 and is then raised to 1 below.
        if (count > 38) {
            count = count % 38;
        }
        // Both tests are true only when count is 0, for example week 1, weekday 0. That value is
        // clamped to 1 so the image name never ends in -1.
        if (count == 0 || (count - 1== -1)) {
            count = 1;
        }

        // The image name is zero-based: day 10 loads workout_9 and day 1 loads workout_0.
        // getIdentifier returns 0 when no drawable has that name.
        String imgstring = "workout_" + (count -1);
        int drawableResourceId = mContext.getResources().getIdentifier(mContext.getPackageName() + ":drawable/" + imgstring, null, null);
        Glide.with(mContext).load(drawableResourceId).asBitmap().into(myViewHolder.workoutBG);


        final WorkoutDaysBean workout = w.get(position);
        // The listener captures the bean bound now rather than the position, so a recycled holder
        // reports whichever day it was last bound to.
        myViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactor.onItemSelected(workout);
            }
        });
        if (position < w.size()) {
            myViewHolder.separator.setVisibility(View.VISIBLE);
        }

        // Each branch sets both the icon's visibility and its image, because holders are recycled
        // and would otherwise keep the previous row's state. The progress bar is hidden in both
        // cases.
        if (downloadStatuses[position] == 3) {
            // downloaded
            myViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            myViewHolder.downloadIcon.setImageResource(R.drawable.download_check_icon);
            myViewHolder.progressBar.setVisibility(View.GONE);
        } else {
            myViewHolder.downloadIcon.setVisibility(View.GONE);
            myViewHolder.downloadIcon.setImageResource(R.drawable.download_icon);
            myViewHolder.progressBar.setVisibility(View.GONE);
        }

    }

    public class MyHeaderViewHolder extends HeaderViewHolder {
        RelativeLayout headerRoot;
        TextView headerText;

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
            this.headerRoot = (RelativeLayout) itemView.findViewById(R.id.header_root_lay);
            this.headerText = (TextView) itemView.findViewById(R.id.header_text);
        }
    }

    /**
     * Holds the views of one day row; progressBar is package-private while the other views are
     * public.
     */
    public class MyItemViewHolder extends ItemViewHolder {
        public View root;
        public ImageView downloadIcon;
        public TextView workoutLabel;
        public TextView workoutStatus;
        public TextView workoutDescription;
        public View separator;
        public ImageView workoutBG;
        ProgressBar progressBar;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.workoutBG = (ImageView) itemView.findViewById(R.id.workout_background_imageview);
            this.workoutLabel = (TextView) itemView.findViewById(R.id.workout_name_text);
            this.workoutStatus = (TextView) itemView.findViewById(R.id.workout_status_text);
            this.workoutDescription = (TextView) itemView.findViewById(R.id.workout_detail_text);
            this.separator = (View) itemView.findViewById(R.id.seperator);
            this.downloadIcon = (ImageView) itemView.findViewById(R.id.progress_workout_download);
            this.progressBar = itemView.findViewById(R.id.progress_workout_progress);
        }

        /**
         * Stops any animation running on the row's root view.
         */
        public void clearAnimation() {
            root.clearAnimation();
        }
    }

    /**
     * Builds text such as "Shoulder | Arms | <description> | 20 mins": the body types of the first
     * workout joined by " | ", then the day's description, then the duration. The body-part or
     * time segment is left out when it is empty or null.
     */
    private void setWorkoutDescription(MyItemViewHolder viewHolder, int position,ArrayList<WorkoutBean> workoutBeans, ArrayList<WorkoutDaysBean> workoutDaysBeans) {
        ArrayList<BodyTypeBean> bodyList = getMuscleGroup(AppConstant.getIDs(workoutBeans.get(0).getBodyTypeIDArray()));
        String m_type = "";
        //"Total Body | Shoulder | Arms | Relax | 20 mins"
        if (bodyList != null && bodyList.size() > 0) {
            for (BodyTypeBean bean : bodyList) {
                if (m_type.equalsIgnoreCase("")) {
                    m_type = bean.getLabel();
                } else {
                    m_type += " | " + bean.getLabel();
                }
            }
        }

        String time = null;
        // Time is in seconds, and only values over one hour show hours. For example, 5400 s is 90
        // minutes and gives "1 hr 30 mins". Exactly 3600 s falls to the next branch and reads "60
        // mins".
        if (Integer.parseInt(workoutBeans.get(0).getTime()) > (60 * 60)) {
            int minuteValue = (Integer.parseInt(workoutBeans.get(0).getTime()) / (60));
            int mins = minuteValue % 60;
            // Whole hours drop the minutes: 7200 s gives "2 hrs " with a trailing space.
            if (mins == 0) {
                int hours = minuteValue / 60;
                if (hours == 1) {
                    time = hours + " hr ";
                } else {
                    time = hours + " hrs ";
                }
            } else {
                int hours = minuteValue / 60;
                if (hours == 1) {
                    time = hours + " hr " + mins + " mins";
                } else {
                    time = hours + " hrs " + mins + " mins";
                }
            }
        } else if (Integer.parseInt(workoutBeans.get(0).getTime()) > 0) {
            // Integer division drops leftover seconds, so 150 s shows "2 mins" and 30 s shows "0
            // mins". A zero or negative time leaves time null, so no duration segment is added.
            int minuteValue = (Integer.parseInt(workoutBeans.get(0).getTime())) / 60;
            time = minuteValue + " mins";

        }
        // m_type is empty when the workout has no body types or the lookup returned null.
        if (!m_type.equalsIgnoreCase("")) {
            if (time == null) {
                viewHolder.workoutDescription.setText(m_type + " | " + workoutDaysBeans.get(position).getDescription());

            } else {
                viewHolder.workoutDescription.setText(m_type + " | " + workoutDaysBeans.get(position).getDescription() + " | " + time);
            }
        } else {
            if (time == null) {
                viewHolder.workoutDescription.setText(workoutDaysBeans.get(position).getDescription());

            } else {
                viewHolder.workoutDescription.setText(workoutDaysBeans.get(position).getDescription() + " | " + time);
            }

        }


    }
}
