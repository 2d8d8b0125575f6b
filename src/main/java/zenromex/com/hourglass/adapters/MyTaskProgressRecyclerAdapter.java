/*
 * Binds a list of workouts to rows that show a label, a status with date, a muscle-group,
 * description and duration line, a background image picked by day number, and a download control.
 * Each row's download state lives in itemStatus. That array runs parallel to the list and to
 * myCircuitId, which holds the first workout-day ID of each workout. The constructor seeds this
 * state from shared preferences: the completed-download JSON array and the one in-progress
 * download. Taps on the download control lead through dialogs to downloadAction, then
 * checkFolderValue, then downloadFile, which starts the next file or records the workout as
 * complete. A non-empty stored download workout ID means a download is active, and only one may
 * run at a time.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import zenromex.com.hourglass.fragments.afterlogin.ProgressFragmentInteractor;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.DownloadDialog;
import zenromex.com.hourglass.helper.DownloadDialogDelete;
import zenromex.com.hourglass.helper.DownloadDialogDeleteInteractor;
import zenromex.com.hourglass.helper.DownloadDialogInteractor;
import zenromex.com.hourglass.helper.DownloadHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.BodyTypeBean;

public class MyTaskProgressRecyclerAdapter extends RecyclerView.Adapter<MyTaskProgressRecyclerAdapter.MyViewHolder> {

    /**
     * Used for database, preference, resource, toast and animation access; row views are inflated
     * from the parent's context instead.
     */
    private Context mContext;
    /**
     * Row positions index this list, and the same positions index myCircuitId and itemStatus.
     */
    private ArrayList<WorkoutBean> workoutBeanArrayList = null;
    /**
     * Receives the tapped row's workout; it is used only by the row click listener set in
     * onBindViewHolder.
     */
    private ProgressFragmentInteractor interactor =null;
    /**
     * Highest position animated by setAnimation; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;


    /**
     * First workout-day ID of each workout, in list order; indexOf maps a stored download ID back
     * to its row.
     */
    ArrayList<String> myCircuitId;
    /**
     * Per-row download state: 0 shows download_icon, 1 download_refresh_icon, 2 the progress bar
     * and stop control, 3 download_check_icon.
     */
    int [] itemStatus;

    public MyTaskProgressRecyclerAdapter(Context context, ArrayList<WorkoutBean> getWorkoutBeanArrayList, ProgressFragmentInteractor interactor){
        this.workoutBeanArrayList = getWorkoutBeanArrayList;
        this.mContext = context;
        this.interactor = interactor;
        myCircuitId= new ArrayList<>();
        // The array is sized once here, so positions are only valid for the list length given at
        // construction.
        itemStatus = new int[getWorkoutBeanArrayList.size()];
        for (int i=0; i < itemStatus.length ; i++){
            itemStatus[i] = 0;

        }

        for(int i=0; i <getWorkoutBeanArrayList.size() ; i++){
            WorkoutBean workoutBean = getWorkoutBeanArrayList.get(i);

            // Every workout must have at least one workout-day row, because get(0) is read without
            // a size check.
            ArrayList<WorkoutDaysBean> getWorkDayTable = DatabaseAccessTables.getInstance(context).getWorkoutDayFromWorkoutID(workoutBeanArrayList.get(i).getID());
            myCircuitId.add(getWorkDayTable.get(0).getID());
        }

        // Completed downloads are stored as a JSON array string of workout-day IDs; an empty
        // string means none.
        String complete = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadCompleteJson();
        if(complete.length() != 0){
            try {
                JSONArray completeUrls = new JSONArray(complete);
                for (int i=0; i<completeUrls.length(); i++){
                // Each stored ID that matches a row sets that row to 3, and unmatched IDs are
                // ignored; e.g. stored ["a","c"] with myCircuitId ["a","b","c"] gives itemStatus
                // [3,0,3].
                if(myCircuitId.contains(completeUrls.getString(i))){
                    int positin = myCircuitId.indexOf(completeUrls.getString(i));
                    itemStatus[positin] = 3;
                }
                }
            } catch (Exception e) {
                // Malformed JSON stops the loop, but rows marked before the failure keep state 3.
                e.printStackTrace();
            }
        }

        // Both operands must be non-empty. The second calls getDownloadId on getInstance() alone
        // and relies on the first operand's initializeAppSharedPreference, which always runs
        // first.
        if(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId().length() !=0 &&
                SharedPreferenceHandler.getInstance().getDownloadId().length() !=0) {
            // The download manager status is queried before checking whether the in-progress
            // workout belongs to this list.
            int downloadStatus = DownloadHelper.checkDownloadStatus(mContext, SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadId());
            if (myCircuitId.contains(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId())){
                int positin = myCircuitId.indexOf(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId());
                // Only status 2 restores the in-progress look; 1, 3 and any other value give 1,
                // and this overrides a 3 set above for the same row.
                if (downloadStatus == 2) {
                    itemStatus[positin] = 2;
                } else if (downloadStatus == 1) {
                    itemStatus[positin] = 1;
                } else if (downloadStatus == 3) {
                    itemStatus[positin] = 1;
                } else {
                    itemStatus[positin] = 1;
                }
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.task_progress_list_layout,
                viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {

        // The workout-day table is queried on every bind; its first row supplies the label and
        // description.
        ArrayList<WorkoutDaysBean> getWorkDayTable = DatabaseAccessTables.getInstance(mContext).getWorkoutDayFromWorkoutID(workoutBeanArrayList.get(position).getID());

        myViewHolder.workoutLabel.setText(getWorkDayTable.get(0).getLabel());
        setWorkoutDescription(myViewHolder,position,getWorkDayTable);

        // getStatus must parse as an integer, or a NumberFormatException escapes the bind; 3 reads
        // "Completed", 1 "Overdue", anything else empty.
        String status = "";
        if(Integer.parseInt(workoutBeanArrayList.get(position).getStatus()) ==3) {
            status = "Completed";
        }

        else if(Integer.parseInt(workoutBeanArrayList.get(position).getStatus()) ==1) {
            status = "Overdue";
        }
        else {  status = "";
        }
        try {
            // Parses text in the English form that Date.toString() produces. A ParseException
            // skips the rest of this block, so the status text, background and row click listener
            // are left unset for that row.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
            Date date  = sdf.parse(workoutBeanArrayList.get(position).getCompleteDate());
            // Reformats to abbreviated month and day in the default locale; with an empty status
            // the text begins with ", ".
            SimpleDateFormat simpleFormatDate = new SimpleDateFormat("MMM dd");
            String dateString = simpleFormatDate.format(date);
            myViewHolder.workoutStatus.setText(status + ", " + dateString);
            ArrayList<WorkoutDaysBean> getWorkoutDay = DatabaseAccessTables.getInstance(mContext).getWorkoutDayFromWorkoutID(workoutBeanArrayList.get(position).getID());
            // Day number is (week-1)*7 + weekday; e.g. week 2, weekday 3 gives 10 and drawable
            // workout_9. Week 1, weekday 0 gives 0, which the check below raises to 1, giving
            // workout_0.
            int day = (((Integer.parseInt(getWorkoutDay.get(0).getWeek()))-1)*7) + Integer.parseInt(getWorkoutDay.get(0).getWeekday());
            if(((day-1)) == -1)
                day=1;
            String drawableNamw = "workout_" + ((day-1));
            // getIdentifier returns 0 when no drawable has this name.
            int imageId = mContext.getResources().getIdentifier(mContext.getPackageName()+":drawable/"+drawableNamw,null,null);
            Glide.with(mContext) .load(imageId)
                    .asBitmap()
                    .into(myViewHolder.workoutBG);
            // Captured as final so the listener opens the workout bound at this time.
            final WorkoutBean workout = workoutBeanArrayList.get(position);
            myViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interactor.onItemSelected(workout);
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(position <workoutBeanArrayList.size() ){
            myViewHolder.seperator.setVisibility(View.VISIBLE);
        }

        // Each branch sets only the views it changes; the state-1 branch leaves progressBar as the
        // recycled view last had it.
        if(itemStatus[position]==2){
            myViewHolder.progressBar.setVisibility(View.VISIBLE);
            myViewHolder.downloadIcon.setVisibility(View.GONE);
            myViewHolder.relativeDownloadStop.setVisibility(View.VISIBLE);
        } else if(itemStatus[position] ==1 ){
            myViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            myViewHolder.downloadIcon.setImageResource(R.drawable.download_refresh_icon);
            myViewHolder.relativeDownloadStop.setVisibility(View.GONE);
        } else if(itemStatus[position] ==3 ){
            myViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            myViewHolder.downloadIcon.setImageResource(R.drawable.download_check_icon);
            myViewHolder.progressBar.setVisibility(View.GONE);
            myViewHolder.relativeDownloadStop.setVisibility(View.GONE);
        } else {
            myViewHolder.downloadIcon.setVisibility(View.VISIBLE);
            myViewHolder.downloadIcon.setImageResource(R.drawable.download_icon);
            myViewHolder.progressBar.setVisibility(View.GONE);
            myViewHolder.relativeDownloadStop.setVisibility(View.GONE);
        }

        // The listener reads itemStatus[position] when tapped, so it acts on the state at click
        // time, not at bind time.
        myViewHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The workout-day ID is looked up again on click; it is the same first-row ID held
                // in myCircuitId.
                final ArrayList<WorkoutDaysBean> getWorkDayTable = DatabaseAccessTables.getInstance(mContext).getWorkoutDayFromWorkoutID(workoutBeanArrayList.get(position).getID());
                Log.e("workoutidd","a"+workoutBeanArrayList.get(position).getID());
                final String workoutDayId = getWorkDayTable.get(0).getID();
                Log.e("workoutidd","b"+workoutDayId);
                Boolean isCall = false;
                // With no network, only the toast below runs and the state does not change.
                if(AppConstant.isNetworkAvailable(mContext)){
                    if((SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).getDownloadCompleteJson().length() == 0) ||
                            true){
                        // State 0 asks for confirmation first; clickOk calls downloadAction, and
                        // clickDeny does nothing.
                        if(itemStatus[position] == 0){
                            final DownloadDialog dialog = new DownloadDialog(mContext, new DownloadDialogInteractor() {
                                @Override
                                public void clickOk() {
                                    downloadAction(mContext, workoutDayId, position);
                                }

                                @Override
                                public void clickDeny() {

                                }
                            });
                            // The dialog is shown only when no other download is recorded as
                            // active in preferences.
                            if(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).getDownloadWorkoutId().length()==0) {
                                dialog.show();
                            } else {
                                Toast.makeText(mContext, "Only one workout can be downloaded at a time", Toast.LENGTH_SHORT).show();
                            }
                        } else if(itemStatus[position] == 3){
                            // State 3 offers deletion. The row returns to 0 only when
                            // updateCompeteJson reports success, but every row is redrawn either
                            // way.
                            final DownloadDialogDelete delete = new DownloadDialogDelete(mContext, new DownloadDialogDeleteInteractor() {
                                @Override
                                public void clickAllow() {
                                if(DownloadHelper.updateCompeteJson(mContext,workoutDayId)){
                                    itemStatus[position] = 0;
                                }
                                notifyDataSetChanged();
                                }

                                @Override
                                public void clickCancel() {

                                }
                            });
                            delete.show();
                        } else {
                            // States 1 and 2 call downloadAction directly; state 2 hides
                            // downloadIcon, so in practice this is reached from state 1.
                            downloadAction(mContext, workoutDayId ,position);
                        }
                    }else {
                        Toast.makeText(mContext,"Max 3 workout can be downloaded",Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Toast.makeText(mContext,"Check your internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The stop control is visible only in state 2; it stops the download through
        // DownloadHelper and shows the row as not downloaded.
        myViewHolder.relativeDownloadStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadHelper.stopDownload(mContext);
                itemStatus[position] = 0;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds "muscles | description | time", leaving out the muscle part when no body types match
     * and the time when it is null.
     */
    private void setWorkoutDescription(@NonNull MyViewHolder myViewHolder, int position, ArrayList<WorkoutDaysBean> workoutDay){
        String muscle_group = "";
        // getMuscleGroup runs a database query on each call, and it is called up to three times
        // here for the same IDs.
        if(getMuscleGroup(AppConstant.getIDs(workoutBeanArrayList.get(position).getBodyTypeIDArray())) != null &&
                getMuscleGroup(AppConstant.getIDs(workoutBeanArrayList.get(position).getBodyTypeIDArray())).size()> 0 ){
            for(BodyTypeBean bodyTypeBean : getMuscleGroup(AppConstant.getIDs(workoutBeanArrayList.get(position).getBodyTypeIDArray())) ){
                // Labels are joined with " | "; e.g. two body types labelled Chest and Back give
                // "Chest | Back".
                if(muscle_group.equalsIgnoreCase("")){
                    muscle_group = bodyTypeBean.getLabel();
                }
                else{
                    muscle_group +=" | "+bodyTypeBean.getLabel();
                }
            }
        }

        String time = null;
        // Time is in seconds. Above 3600 it is split into hours and minutes: 5400 gives 90
        // minutes, so "1 hr 30 mins", and 7200 gives "2 hrs " with a trailing space.
        if(Integer.parseInt(workoutBeanArrayList.get(position).getTime()) >  3600){
            int minutes = Integer.parseInt(workoutBeanArrayList.get(position).getTime())/60;
            int rest_minute = minutes%60;
            if(rest_minute == 0) {
                int hours = minutes / 60;
                if(hours ==1)
                    time = hours + " hr ";
                else
                    time = hours + " hrs ";
            }else {
                int hours = minutes / 60;
                if(hours ==1)
                    time = hours +" hr "+ rest_minute + " mins";
                else
                    time = hours +" hrs "+ rest_minute + " mins";
            }
        }else if(Integer.parseInt(workoutBeanArrayList.get(position).getTime()) > 0){
            time = Integer.parseInt(workoutBeanArrayList.get(position).getTime())/60 + " mins";
        }

        // With time null the description ends without a trailing separator.
        if(!muscle_group.equalsIgnoreCase("")) {
            if(time == null)
                myViewHolder.workoutDescription.setText(muscle_group + " | " + workoutDay.get(0).getDescription());
            else
                myViewHolder.workoutDescription.setText(muscle_group + " | " + workoutDay.get(0).getDescription() + " | " + time);
        }else {
            if(time == null)
                myViewHolder.workoutDescription.setText(workoutDay.get(0).getDescription());
            else
                myViewHolder.workoutDescription.setText(workoutDay.get(0).getDescription() + " | " + time);
        }
    }


    /**
     * Returns null for a null or empty ID list so callers can skip the database lookup; otherwise
     * it returns the matching body types.
     */
    public ArrayList<BodyTypeBean> getMuscleGroup(ArrayList<String> muscleArray){
        if(muscleArray== null)
            return null;
        else if(muscleArray.size() ==0)
            return null;
        else
            return DatabaseAccessTables.getInstance(mContext).getBodyType(muscleArray);
    }

    /**
     * Slides a row in from the right only when its position is beyond any already animated, so
     * scrolling back up does not replay the animation.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.enter_from_right);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // Sized from the list, while itemStatus and myCircuitId were sized at construction.
        return workoutBeanArrayList.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MyViewHolder holder) {
        // Stops a running enter animation before the view is detached and recycled.
        super.onViewDetachedFromWindow(holder);
        holder.clearAnimation();
    }

    /**
     * Caches the row's child views once so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
    private View root;
    private ImageView workoutBG;
    private TextView workoutLabel;
    private TextView workoutStatus;
    private TextView workoutDescription;
    private View seperator;
    private ImageView downloadIcon;
    public ProgressBar progressBar;
    RelativeLayout relativeDownloadStop;

    public MyViewHolder(View itemView) {
        super(itemView);
        this.root = itemView;
        workoutBG = (ImageView) itemView.findViewById(R.id.workout_background_imageview);
        workoutLabel = (TextView) itemView.findViewById(R.id.workout_name_text);
        workoutStatus = (TextView) itemView.findViewById(R.id.workout_status_text);
        workoutDescription = (TextView) itemView.findViewById(R.id.workout_detail_text);
        seperator = (View) itemView.findViewById(R.id.seperator);
        downloadIcon = (ImageView) itemView.findViewById(R.id.progress_workout_download);
        progressBar = (ProgressBar)itemView.findViewById(R.id.progress_workout_progress);
        relativeDownloadStop = (RelativeLayout) itemView.findViewById(R.id.download_playPause);
    }

    public void clearAnimation()
    {
        root.clearAnimation();
    }
}

    /**
     * Marks the row whose first workout-day ID matches as downloaded. An unknown ID changes no
     * state, but every row is still redrawn.
     */
    public void notifyAdapter(String workOutId) {
        Log.e("broadcast","progress"+workOutId);
        if(myCircuitId.size()!=0 &&
         myCircuitId.contains(workOutId)){
            int positin = myCircuitId.indexOf(workOutId);
            itemStatus[positin] = 3;
     }
        notifyDataSetChanged();
    }

    /**
     * Returns 2 when the first pending file starts, 1 when startDownload returns "0", and 3 when
     * nothing remains or an exception occurs.
     */
    public int downloadFile(Context context, String workout_id, Boolean wifi, int count) {
        int downloadStatus = 3;
        Boolean success = false;
        // The pending file list comes from DownloadHelper and depends on the wifi flag; an empty
        // array means no files remain for this workout.
        JSONArray jsonArray = DownloadHelper.prepareDownloadList(mContext, workout_id, wifi);
        if (jsonArray.length() != 0) {
            // With a single file left, the stored count resets to 0 whatever the caller passed.
            if(jsonArray.length() == 1){
                count = 0;
            }
            // The workout ID, pending list and count are saved before the start, so later steps
            // can read the active download from preferences.
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).setDownloadWorkoutId(workout_id).
                    setDownloadJson(jsonArray.toString()).setDownloadCount(count);
            try {
                // Only the first entry of the pending list is started; its url, fileName and
                // newFileName keys must exist, or the exception leaves the status at 3.
                String status = DownloadHelper.startDownload(context, SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).getDownloadWorkoutId(),
                        jsonArray.getJSONObject(0).getString("url"), jsonArray.getJSONObject(0).getString("fileName"),
                        jsonArray.getJSONObject(0).getString("newFileName"));
                if (!status.equalsIgnoreCase("0")) {
                    success = true;
                    downloadStatus = 2;
                } else {
                    success = false;
                    downloadStatus = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Nothing is left to fetch, so the workout is added to the completed JSON array.
            String completeJson = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadCompleteJson();
            String workoutID = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId();
            if (completeJson.length() == 0) {
                JSONArray complete = new JSONArray();
                // A new array uses the stored download workout ID, while an existing array is
                // extended with the workout_id parameter.
                complete.put(workoutID);
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCompleteJson(complete.toString());
            } else {
                JSONArray complete = null;
                try {
                    complete = new JSONArray(completeJson);
                    ArrayList<String> stringList = new ArrayList<>();
                    for (int i = 0; i < complete.length(); i++) {
                        stringList.add(complete.getString(i));
                    }
                    // The contains check keeps each workout ID in the completed array at most
                    // once.
                    if(!stringList.contains(workout_id)) {
                        complete.put(workout_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCompleteJson(complete.toString());
            }
            // Clearing the active workout ID lets the next download begin and lets clicks from
            // other rows pass the one-at-a-time check.
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).setDownloadWorkoutId("");
            success = false;
        }

        return downloadStatus;
    }

    /**
     * The folder code comes from DownloadHelper.createFolder: 1 calls downloadFile with wifi true,
     * 2 with false, and any other code shows a toast and returns 1.
     */
    public int checkFolderValue(String workout_id, int folder, int count) {
        Boolean success =false;
        int downloadStatus = 1;

        if (folder == 1) {
            downloadStatus = downloadFile(mContext, workout_id, true,count);
        }else if (folder == 2) {
            downloadStatus = downloadFile(mContext, workout_id, false,count);
        } else {
            Toast.makeText(mContext, "Failed to create directory \n Check Permissions", Toast.LENGTH_SHORT).show();
        }
        return downloadStatus;
    }

    /**
     * Behaves in one of three ways, chosen by the stored active workout ID: start a new download,
     * continue this workout's download, or refuse.
     */
    public void downloadAction(Context cx, String workout_id, int position) {
        if(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(cx).getDownloadWorkoutId().length()==0) {
            // The workout ID is stored before checkFolderValue runs, so that downloadFile's
            // completion branch can read it.
            int folderStatus = DownloadHelper.createFolder(cx, workout_id);
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(cx).setDownloadWorkoutId(workout_id);
            int downloadStatus = checkFolderValue(workout_id, folderStatus,0);
            // A folder failure clears the active ID so that a later tap can try again.
            if (folderStatus != 1 && folderStatus != 2) {
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(cx).setDownloadWorkoutId("");
            }
            // Maps the result straight onto the row's state; any value other than 1, 2 or 3 leaves
            // the row unchanged.
            if (downloadStatus == 1) {
                itemStatus[position] = 1;
            } else if (downloadStatus == 2) {
                itemStatus[position] = 2;
            } else if (downloadStatus == 3) {
                itemStatus[position] = 3;
            }
            notifyDataSetChanged();
            // Stores the row index together with the active download.
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(cx).setDownloadIndex(position);
        }else if(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(cx).getDownloadWorkoutId().equalsIgnoreCase(workout_id)) {
            int folderStatus = DownloadHelper.createFolder(cx, workout_id);
            if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(cx).getDownloadId().trim().length() != 0) {
                // Download manager status 1 or 2 continues with count 1, while 3 or any other
                // value uses count 0. Any result other than 1 or 2 marks the row 3.
                int downloadStatus = DownloadHelper.checkDownloadStatus(cx, SharedPreferenceHandler.getInstance().initializeAppSharedPreference(cx).getDownloadId());
                if(downloadStatus == 1){
                    downloadStatus = checkFolderValue(workout_id, folderStatus, 1);
                    if (downloadStatus == 1) {
                        itemStatus[position] = 1;
                    } else if (downloadStatus == 2) {
                        itemStatus[position] = 2;
                    } else {
                        itemStatus[position] = 3;
                    }
                }else if(downloadStatus == 2){
                    downloadStatus = checkFolderValue(workout_id, folderStatus, 1);
                    if (downloadStatus == 1) {
                        itemStatus[position] = 1;
                    } else if (downloadStatus == 2) {
                        itemStatus[position] = 2;
                    } else {
                        itemStatus[position] = 3;
                    }
                }else if(downloadStatus == 3){
                    downloadStatus = checkFolderValue(workout_id, folderStatus, 0);
                    if (downloadStatus == 1) {
                        itemStatus[position] = 1;
                    } else if (downloadStatus == 2) {
                        itemStatus[position] = 2;
                    } else {
                        itemStatus[position] = 3;
                    }
                }else{
                    downloadStatus = checkFolderValue(workout_id, folderStatus, 0);
                    if (downloadStatus == 1) {
                        itemStatus[position] = 1;
                    } else if (downloadStatus == 2) {
                        itemStatus[position] = 2;
                    } else {
                        itemStatus[position] = 3;
                    }
                }
                notifyDataSetChanged();
            }
        } else {
            // Another workout is active, so this request is refused without changing any state.
            Toast.makeText(cx,"Only one workout can be downloaded at a time",Toast.LENGTH_SHORT).show();

        }
    }
}
