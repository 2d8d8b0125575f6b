/*
 * Lists upcoming workouts and manages offline downloading of each workout's files, one workout at
 * a time. Each row's download state lives in downloadStatus, matched to rows by position through
 * the parallel myCircuitId list of workout day IDs. The constructor restores that state from
 * shared preferences, and notifyAdapter and the row buttons change it. downloadAction,
 * checkFolderValue and downloadFile run in that order. They persist the active workout ID, the
 * pending file list and the completed-workout list in SharedPreferenceHandler, so a later adapter
 * instance can rebuild the same state.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.fragments.afterlogin.WorkoutFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.DownloadDialog;
import zenromex.com.hourglass.helper.DownloadDialogDelete;
import zenromex.com.hourglass.helper.DownloadDialogDeleteInteractor;
import zenromex.com.hourglass.helper.DownloadDialogInteractor;
import zenromex.com.hourglass.helper.DownloadHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.BodyTypeBean;
import zenromex.com.hourglass.pojo.NextWorkoutListBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class NextWorkoutRecyclerListAdapter extends RecyclerView.Adapter<NextWorkoutRecyclerListAdapter.MyViewHolder> {

    /**
     * Replaced by the constructor argument, so positions in downloadStatus and myCircuitId refer
     * to this exact list; adding or removing items later leaves the array at its old length.
     */
    private ArrayList<NextWorkoutListBean> nextWorkoutListBeanArrayList = new ArrayList<>();
    private Context mContext;

    /**
     * Workout day IDs in row order, used to turn an ID from preferences or a broadcast into a row
     * position with indexOf; a duplicate ID only ever resolves to its first row.
     */
    ArrayList<String> myCircuitId;

    // Per-row download state: 0 not downloaded, 1 retry, 2 downloading, 3 downloaded
    int[] downloadStatus;

    DownloadDialogInteractor downloadDialogInteractor;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView label;
        public TextView time;
        public ImageView image;
        public View seperator;

        public TextView workoutStatus;

        public ImageView downloadIcon;

        public ProgressBar progressBar;

        RelativeLayout relativeDownloadStop;

        public MyViewHolder(View view) {
            super(view);
            root = view;
            label = (TextView) view.findViewById(R.id.workout_label_text);
            time = (TextView) view.findViewById(R.id.workout_time_text);
            workoutStatus = (TextView) view.findViewById(R.id.workout_status_text);

            image = (ImageView) view.findViewById(R.id.workout_image);
            seperator = (View) view.findViewById(R.id.seperator);

            downloadIcon = (ImageView) view.findViewById(R.id.next_workout_download);


            progressBar = (ProgressBar) view.findViewById(R.id.next_workout_progress);
            relativeDownloadStop = (RelativeLayout) view.findViewById(R.id.download_playPause);
        }
    }


    /**
     * Builds the per-row state in two passes. First, every ID in the saved completed-download JSON
     * array that matches a row marks that row 3. Then, if both an active workout ID and a download
     * ID are saved, the live status of that download decides the active row's state. A parse error
     * in the saved JSON is only logged, so rows not yet marked stay 0.
     */
    public NextWorkoutRecyclerListAdapter(Context context, ArrayList<NextWorkoutListBean> nextWorkoutListBeanArrayList) {
        this.nextWorkoutListBeanArrayList = nextWorkoutListBeanArrayList;
        mContext = context;

        myCircuitId = new ArrayList<>();

        // Sized once from the initial list; every row starts at 0 (not downloaded).
        downloadStatus = new int[nextWorkoutListBeanArrayList.size()];

        for (int i = 0; i < downloadStatus.length; i++)
            downloadStatus[i] = 0;

        for (int i = 0; i < nextWorkoutListBeanArrayList.size(); i++) {
            NextWorkoutListBean nextWorkoutListBean = nextWorkoutListBeanArrayList.get(i);
            myCircuitId.add(nextWorkoutListBean.getWorkoutDayID());
        }

        String value = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadCompleteJson();

        // The completed-download preference holds a JSON array of workout day IDs, for example
        // ["12","15"]; an empty string means nothing has finished yet.
        if (value.length() != 0) {
            try {
                JSONArray downloadJsonArray = new JSONArray(value);

                for (int i = 0; i < downloadJsonArray.length(); i++) {

                    if (myCircuitId.contains(downloadJsonArray.getString(i))) {
                        int index = myCircuitId.indexOf(downloadJsonArray.getString(i));
                        downloadStatus[index] = 3;

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Only an interrupted or running download has both a saved workout ID and a saved download
        // ID; if either is empty this block is skipped.
        if ((SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId().length() != 0) && (SharedPreferenceHandler.getInstance().getDownloadId().length() != 0)) {
            int status = DownloadHelper.checkDownloadStatus(mContext, SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).getDownloadId());
            if (myCircuitId.contains(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId())) {
                int index = myCircuitId.indexOf(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId());

                // A helper status of 2 keeps the row in the downloading state; every other status,
                // including 1 and 3, marks it 1 so the user can resume it.
                if (status == 2) {
                    downloadStatus[index] = 2;
                } else if (status == 1) {
                    downloadStatus[index] = 1;
                } else if (status == 3) {
                    downloadStatus[index] = 1;
                } else {
                    downloadStatus[index] = 1;
                }
            }

        }

    }


    /**
     * Called with the workout day ID of a download that has just finished. A matching row becomes
     * 3; an unknown key or an empty list changes no state. The whole list is redrawn in every
     * case.
     */
    public void notifyAdapter(String key) {
        Log.e("broadcast", "next" + key);

        if (myCircuitId.size() != 0) {
            if (myCircuitId.contains(key)){
                int keyIndex = myCircuitId.indexOf(key);
                downloadStatus[keyIndex] = 3;
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.next_workout_list_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if (position == nextWorkoutListBeanArrayList.size() - 1) {
            Log.e("last", "onBindViewHolder: ");
        }


        // The workout-days lookup below discards its result and feeds nothing into this row's
        // views.
        final NextWorkoutListBean nextWorkoutListBean = nextWorkoutListBeanArrayList.get(position);

        DatabaseAccessTables.getInstance(mContext).getWorkoutDays(nextWorkoutListBean.getWorkoutDayID());
        holder.label.setText(nextWorkoutListBean.getWorkoutLabel());

        String bodyTypeString = "";

        // Joins body-type labels with " | "; for example "Upper" then "Core" gives "Upper | Core".
        // With no body types the string stays empty and the line starts with " | ".
        if (nextWorkoutListBean.getWorkoutBodyType() != null && nextWorkoutListBean.getWorkoutBodyType().size() > 0) {
            for (BodyTypeBean bodyTypeBean : nextWorkoutListBean.getWorkoutBodyType()) {
                if (bodyTypeString.equalsIgnoreCase(""))
                    bodyTypeString = bodyTypeBean.getLabel();
                else
                    bodyTypeString = bodyTypeString + " | " + bodyTypeBean.getLabel();

            }
        }


        // The workout time is a string of seconds and must parse as an integer, or parseInt
        // throws. Above one hour it is shown as hours and minutes: 5400 gives 90 minutes, shown as
        // "1 hr 30 mins", and 7200 gives "2 hrs ". Exactly 3600 falls to the next branch and shows
        // "60 mins".
        if (Integer.parseInt(nextWorkoutListBean.getWorkoutTime()) > 3600) {
            int minutes = (Integer.parseInt(nextWorkoutListBean.getWorkoutTime())) / 60;

            String mins = "";
            if (minutes % 60 == 0) {
                mins = (minutes / 60 == 1) ? minutes / 60 + " hr " : minutes / 60 + " hrs ";
            } else {
                mins = (minutes / 60 == 1) ? minutes / 60 + " hr " + minutes % 60 + " mins" : minutes / 60 + " hrs " + minutes % 60 + " mins";
            }

            holder.time.setText(bodyTypeString + " | " +nextWorkoutListBean.getWorkoutDescription() + " | " + mins);
        } else if (Integer.parseInt(nextWorkoutListBean.getWorkoutTime()) > 0) {
            int minutes = (Integer.parseInt(nextWorkoutListBean.getWorkoutTime())) / 60;
            holder.time.setText(bodyTypeString + " | " +nextWorkoutListBean.getWorkoutDescription() + " | " + minutes + " mins");
        } else {
            holder.time.setText(bodyTypeString + " | " +nextWorkoutListBean.getWorkoutDescription());
        }


        // Picks one of 38 bundled drawables, workout_0 to workout_37, by the workout's count
        // (count 40 gives 39 % 38 = 1, so workout_1). When the count is -1 the row position is
        // used instead. getIdentifier returns 0 if no drawable of that name exists.
        if (nextWorkoutListBean.getWorkoutCount() != -1) {

            String imageText = "workout_" + (nextWorkoutListBean.getWorkoutCount() - 1) % 38;

            int resId = mContext.getResources().
                    getIdentifier(mContext.getPackageName() + ":drawable/" + imageText, null, null);

            Glide.with(mContext).
                    load(resId).
                    asBitmap().into(holder.image);
        } else {
            String imageText = "workout_" + (position) % 38;


            int resId = mContext.getResources().
                    getIdentifier(mContext.getPackageName() + ":drawable/" + imageText, null, null);

            Glide.with(mContext).
                    load(resId).
                    asBitmap().into(holder.image);
        }


        // The status line needs both a status and a completion date. Status 3 reads "Completed"
        // and 1 reads "Overdue"; any other number leaves the label empty but still shows the date.
        if (!TextUtils.isEmpty(nextWorkoutListBean.getStatus()) && !TextUtils.isEmpty(nextWorkoutListBean.getCompleteDate())) {

            String label = "";

            if (Integer.parseInt(nextWorkoutListBean.getStatus()) == 3)
                label = "Completed";
            else if (Integer.parseInt(nextWorkoutListBean.getStatus()) == 1)
                label = "Overdue";

            try {
                // Expects the date in Date.toString() form, parsed with English names. It is
                // reformatted as, for example, "Mar 05" in the device locale. On a parse failure
                // the error is only logged and the text is left as it was.
                Date completeDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH).parse(nextWorkoutListBean.getCompleteDate());
                String date = new SimpleDateFormat("MMM dd").format(completeDate);
                holder.workoutStatus.setVisibility(View.GONE);

                holder.workoutStatus.setText(label + ", " + date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.workoutStatus.setVisibility(View.GONE);
        }


        // Tapping a row opens the workout screen with its ID, label, circuit label and description
        // in the extras. The shared static circuit-flow list in WorkoutFragment is reset first,
        // and the workout name is saved as the current one afterwards.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is disabled for 2000 ms so a quick double tap cannot start the activity
                // twice; the try block covers a holder that has been recycled or detached by then.
                holder.root.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.root.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                try {

                    WorkoutFragment.lstManageCircuitFlow = new ArrayList<>();

                    Intent intent = new Intent(mContext, WorkoutActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", nextWorkoutListBean.getWorkoutDayID());
                    bundle.putString("workout", nextWorkoutListBean.getWorkoutLabel());
                    bundle.putString("circuits", nextWorkoutListBean.getWorkoutCircuitLabel());
                    bundle.putString("description", nextWorkoutListBean.getWorkoutDescription());

                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    PreferenceConnector.writeString("currentworkoutname", nextWorkoutListBean.getWorkoutLabel(), mContext);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Every branch sets the visibility of the views it uses, because recycled holders keep
        // whatever the previous row left. State 2 swaps the icon for the progress bar and the stop
        // button, and states 0, 1 and 3 show the download, retry and check icons.
        if (downloadStatus[position] == 2) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.relativeDownloadStop.setVisibility(View.VISIBLE);
        } else if (downloadStatus[position] == 1) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageResource(R.drawable.download_refresh_icon);
            holder.relativeDownloadStop.setVisibility(View.GONE);
        } else if (downloadStatus[position] == 3) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageResource(R.drawable.download_check_icon);
            holder.progressBar.setVisibility(View.GONE);
            holder.relativeDownloadStop.setVisibility(View.GONE);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.downloadIcon.setImageResource(R.drawable.download_icon);
            holder.progressBar.setVisibility(View.GONE);
            holder.relativeDownloadStop.setVisibility(View.GONE);
        }

        // Needs a network connection. A row not yet downloaded (0) asks for confirmation, and only
        // when no other workout is active. A downloaded row (3) asks before deleting. Retry (1)
        // and downloading (2) rows resume through downloadAction straight away.
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("workoutidd", "a" + nextWorkoutListBean.getWorkoutDayID());

                Boolean createFile = false;
                if(AppConstant.isNetworkAvailable(mContext)){
                    if (SharedPreferenceHandler.getInstance().
                            initializeAppSharedPreference(mContext).
                            getDownloadCompleteJson().length() != 0) {
                        createFile = true;
                    } else {
                        createFile = true;
                    }

                    if (createFile) {
                        if (downloadStatus[position] == 0) {

                            DownloadDialog downloadDialog = new DownloadDialog(mContext, new DownloadDialogInteractor() {
                                @Override
                                public void clickOk() {
                                    downloadAction(mContext, nextWorkoutListBean.getWorkoutDayID(), position);
                                }

                                @Override
                                public void clickDeny() {

                                }
                            });

                            // A non-empty saved workout ID means some workout is already
                            // downloading or interrupted, so a second one is refused.
                            if (SharedPreferenceHandler.getInstance().
                                    initializeAppSharedPreference(mContext).
                                    getDownloadWorkoutId().length() == 0) {
                                downloadDialog.show();
                            } else {
                                Toast.makeText(mContext, "Only one workout can be downloaded at a time", Toast.LENGTH_SHORT).show();
                            }


                        } else if (downloadStatus[position] == 3) {


                            DownloadDialogDelete downloadDialogDelete = new DownloadDialogDelete(mContext, new DownloadDialogDeleteInteractor() {
                                @Override
                                public void clickAllow() {
                                    // The row goes back to 0 only when the helper reports that the
                                    // workout was removed from the completed list; the list is
                                    // redrawn in either case.
                                    if (DownloadHelper.updateCompeteJson(mContext, nextWorkoutListBean.getWorkoutDayID())) {
                                        downloadStatus[position] = 0;
                                    }
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void clickCancel() {

                                }
                            });
                            downloadDialogDelete.show();


                        } else {
                            downloadAction(mContext, nextWorkoutListBean.getWorkoutDayID(), position);
                        }


                    } else {
                        Toast.makeText(mContext, "Max 3 workout can be downloaded", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(mContext,"Check your internet connection",Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Stops the active download through the helper and returns this row to 0 without waiting
        // for any result.
        holder.relativeDownloadStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadHelper.stopDownload(mContext);
                downloadStatus[position] = 0;
                notifyDataSetChanged();

            }
        });


        // The separator is hidden only on the last row, so rows between items are divided and the
        // list ends cleanly.
        if (position != nextWorkoutListBeanArrayList.size() - 1)
            holder.seperator.setVisibility(View.VISIBLE);
        else
            holder.seperator.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        return nextWorkoutListBeanArrayList.size();
    }


    /**
     * Queues the next file of a workout and returns the row state it leads to: 2 when the helper
     * accepted the download, 1 when it returned "0". An empty file list means every file is
     * present, so the workout is recorded as completed and 3 is returned. Only the first entry of
     * the prepared list is started here.
     */
    public int downloadFile(final Context context, String workoutDayID, Boolean isPrimary, int index) {

        Boolean isDownload;

        JSONArray downloadJson = DownloadHelper.prepareDownloadList(mContext, workoutDayID, isPrimary);

        int status = 3;

        // Each entry of the prepared list carries "url", "fileName" and "newFileName". The workout
        // ID, the whole list and the file index are saved before starting, so the download can be
        // found again after the adapter is rebuilt.
        if (downloadJson.length() != 0) {

            // With a single file left, the saved index is forced to 0 whatever the caller passed.
            if (downloadJson.length() == 1) {
                index = 0;
            }

            SharedPreferenceHandler.getInstance()
                    .initializeAppSharedPreference(mContext)
                    .setDownloadWorkoutId(workoutDayID)
                    .setDownloadJson(downloadJson.toString())
                    .setDownloadCount(index);


            try {

                String downloadID = DownloadHelper.startDownload(context,
                        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).getDownloadWorkoutId(),
                        downloadJson.getJSONObject(0).getString("url"),
                        downloadJson.getJSONObject(0).getString("fileName"),
                        downloadJson.getJSONObject(0).getString("newFileName"));

                if (!downloadID.equalsIgnoreCase("0")) {
                    isDownload = true;
                    status = 2;

                } else {
                    isDownload = false;
                    status = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reads the active workout ID from preferences; downloadAction saves it before calling
            // here, so it equals workoutDayID.
            String workoutDownloadComplete = SharedPreferenceHandler.getInstance()
                    .initializeAppSharedPreference(context)
                    .getDownloadCompleteJson();

            String downloadWorkoutId = SharedPreferenceHandler.getInstance()
                    .initializeAppSharedPreference(context)
                    .getDownloadWorkoutId();

            if (workoutDownloadComplete.length() == 0) {
                JSONArray downloadJsonArray = new JSONArray();
                downloadJsonArray.put(downloadWorkoutId);

                SharedPreferenceHandler.getInstance()
                        .initializeAppSharedPreference(context)
                        .setDownloadCompleteJson(downloadJsonArray.toString());
            } else {
                JSONArray downloadJsonArray = null;
                try {
                    downloadJsonArray = new JSONArray(workoutDownloadComplete);

                    ArrayList<String> idArrayList = new ArrayList<>();
                    for (int i = 0; i < downloadJsonArray.length(); i++)
                        idArrayList.add(downloadJsonArray.getString(i));

                    // The completed list keeps each workout ID once; an ID already present is not
                    // added again.
                    if (!idArrayList.contains(workoutDayID)) {
                        downloadJsonArray.put(workoutDayID);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPreferenceHandler.getInstance()
                        .initializeAppSharedPreference(context)
                        .setDownloadCompleteJson(downloadJsonArray.toString());

            }

            // Clearing the active workout ID lets the next workout start downloading.
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).setDownloadWorkoutId("");
            isDownload = false;

        }
        return status;
    }

    /**
     * Maps the folder result from DownloadHelper.createFolder to a download. A value of 1
     * downloads with isPrimary true and 2 with isPrimary false. Any other value shows a
     * permissions toast and returns 1, so the row shows as retryable.
     */
    public int checkFolderValue(String workoutDayID, int folderValue, int index) {
        int downloadStatus = 1;
        Boolean isDownload;
        if (folderValue == 1) {
            downloadStatus = downloadFile(mContext,
                    workoutDayID,
                    true,
                    index);
        } else if (folderValue == 2) {
            downloadStatus = downloadFile(mContext,
                    workoutDayID,
                    false,
                    index);
        } else {
            Toast.makeText(mContext, "Failed to create directory \n Check Permissions", Toast.LENGTH_SHORT).show();
            isDownload = false;
        }
        return downloadStatus;
    }

    /**
     * Starts or resumes a download for the row at position, and writes the resulting state into
     * downloadStatus. If no workout is active it starts this one. If this same workout is active
     * it resumes from the live download status. Any other active workout is refused with a toast.
     */
    public void downloadAction(Context context, String workoutDayID, int position) {

        int folderValue = 0;

        if (SharedPreferenceHandler.getInstance().
                initializeAppSharedPreference(context).
                getDownloadWorkoutId().length() == 0) {

            folderValue = DownloadHelper.createFolder(context, workoutDayID);

            // Saved before checkFolderValue because downloadFile's completed branch reads the
            // active ID back from preferences.
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadWorkoutId(workoutDayID);
            int downloadStatus = checkFolderValue(workoutDayID, folderValue, 0);
            if (downloadStatus == 1) {
                this.downloadStatus[position] = 1;
                // When the folder could not be created, no download was queued, so the active ID
                // is cleared again to free the single download slot.
                if (folderValue != 1 && folderValue != 2) {
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadWorkoutId("");
                }
            } else if (downloadStatus == 2) {
                this.downloadStatus[position] = 2;
            } else if (downloadStatus == 3) {
                this.downloadStatus[position] = 3;
            }
            notifyDataSetChanged();

            // The row position of the active download is saved next to its ID.
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadIndex(position);

        } else if (SharedPreferenceHandler.getInstance().
                initializeAppSharedPreference(context).
                getDownloadWorkoutId().equalsIgnoreCase(workoutDayID)) {
            folderValue = DownloadHelper.createFolder(context, workoutDayID);

            // Resuming needs a saved download ID; without one, no state changes and the list is
            // not redrawn.
            if (!SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadId().trim().
                    equalsIgnoreCase("")) {
                int status = DownloadHelper.checkDownloadStatus(context, SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadId());
                // Helper statuses 1 and 2 resume with file index 1, while status 3 and any other
                // value start again from index 0. In all four branches the result is mapped to 1
                // or 2, and anything else to 3.
                if (status == 1) {
                    int downloadStatus = checkFolderValue(workoutDayID, folderValue, 1);
                    if (downloadStatus == 1) {
                        this.downloadStatus[position] = 1;
                    } else if (downloadStatus == 2) {
                        this.downloadStatus[position] = 2;
                    } else {
                        this.downloadStatus[position] = 3;
                    }


                } else if (status == 2) {
                    int downloadStatus = checkFolderValue(workoutDayID, folderValue, 1);
                    if (downloadStatus == 1) {
                        this.downloadStatus[position] = 1;
                    } else if (downloadStatus == 2) {
                        this.downloadStatus[position] = 2;
                    } else {
                        this.downloadStatus[position] = 3;
                    }


                } else if (status == 3) {
                    int downloadStatus = checkFolderValue(workoutDayID, folderValue, 0);
                    if (downloadStatus == 1) {
                        this.downloadStatus[position] = 1;
                    } else if (downloadStatus == 2) {
                        this.downloadStatus[position] = 2;
                    } else {
                        this.downloadStatus[position] = 3;
                    }


                } else {
                    int downloadStatus = checkFolderValue(workoutDayID, folderValue, 0);
                    if (downloadStatus == 1) {
                        this.downloadStatus[position] = 1;
                    } else if (downloadStatus == 2) {
                        this.downloadStatus[position] = 2;
                    } else {
                        this.downloadStatus[position] = 3;
                    }
                }
                notifyDataSetChanged();
            }
        } else {
            Toast.makeText(context, "Only one workout can be downloaded at a time", Toast.LENGTH_SHORT).show();
        }

    }

}
