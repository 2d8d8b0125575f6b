/*
 * Runs a queue of file downloads one at a time, with the queue JSON, the current index and the
 * workout id kept in shared preferences so the progress carries from one broadcast to the next. On
 * each completion broadcast it checks that the finished download did not fail. It then compares
 * the stored index with the queue length. If entries remain, it advances the index and starts the
 * next entry through DownloadHelper. After the last entry it notifies the user, broadcasts the
 * workout id, records that id among completed workouts and clears the pending id.
 */
package zenromex.com.hourglass.receiver;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import org.json.JSONArray;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.DownloadHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Index of the queue entry most recently started; reloaded from preferences on every
     * broadcast, so only its value within one onReceive call matters.
     */
    int downloadCount;


    @Override
    public void onReceive(Context context, Intent intent) {

        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            try {
                // A missing extra gives -1, which isDownloadSuccessful rejects; a failed download
                // returns here without advancing the index, so later entries are not started.
                if(!isDownloadSuccessful(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1))){
                    return;
                }
                JSONArray array=new JSONArray(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadJson());
                downloadCount=SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadCount();
                Log.e("valueRec","a"+array.length()+" count"+downloadCount);

                // Example with 3 entries and a stored count of 0: the first completion stores 1
                // and starts entry 1, the next stores 2 and starts entry 2, and the third sees 3-1
                // == 2 and takes the finishing branch.
                if(array.length()==0){
                    // nothing queued to download
                }else if((array.length()-1)==downloadCount) {

                    String previousJsonString=SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadCompleteJson();
                    String workoutId=SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId();

                    // If the workout has no days, get(0) throws and the outer catch ends the call,
                    // so the notification, broadcast and bookkeeping below are skipped.
                    Log.e("workoutid",workoutId+" "+DatabaseAccessTables.getInstance(context).getWorkoutDays(workoutId).get(0).getLabel());

                    sendNotification(context,DatabaseAccessTables.getInstance(context).getWorkoutDays(workoutId).get(0).getLabel());

                    // Lets any listener registered for AppConstant.DOWNLOAD_RECEIVER learn which
                    // workout finished, under the key "workout_Id".
                    Intent intent1 = new Intent(AppConstant.DOWNLOAD_RECEIVER);
                    Bundle bundle = new Bundle();
                    bundle.putString("workout_Id", workoutId);
                    intent1.putExtras(bundle);
                    context.sendBroadcast(intent1);
                    // An empty stored string means no workout has been recorded yet; otherwise the
                    // existing array is parsed and the id is appended only if absent, so the list
                    // holds no duplicates.
                    if (previousJsonString.length()==0){
                        JSONArray newDownloadedWorkout = new JSONArray();
                        newDownloadedWorkout.put(workoutId);
                        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCompleteJson(newDownloadedWorkout.toString());
                    }else {
                        JSONArray arrayPreviousWorkout=new JSONArray(previousJsonString);

                        ArrayList<String> previousWorkoutArrayList=new ArrayList<String>();

                        for(int i=0;i<arrayPreviousWorkout.length();i++){
                            previousWorkoutArrayList.add(arrayPreviousWorkout.getString(i));
                        }

                        if(!previousWorkoutArrayList.contains(workoutId)){
                            arrayPreviousWorkout.put(workoutId);
                        }

                        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCompleteJson(arrayPreviousWorkout.toString());
                    }
                    // Clearing the id marks no workout as in progress; the queue JSON and the
                    // count are left as they are.
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadWorkoutId("");

                } else{
                    try {
                        // The new index is saved before the next download starts, so the following
                        // broadcast reads it. A missing key or out-of-range index throws into the
                        // inner catch after the count is already stored.
                        downloadCount++;
                        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCount(downloadCount);
                        DownloadHelper.startDownload(context, SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).initializeAppSharedPreference(context).getDownloadWorkoutId(),array.getJSONObject(downloadCount).getString("url"), array.getJSONObject(downloadCount).getString("fileName"),array.getJSONObject(downloadCount).getString("newFileName"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Any action other than download-complete ends up here and shows this toast.
            Toast toast = Toast.makeText(context, "failed to download", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Reads the DownloadManager row for the id and treats a missing service, a missing id or a
     * missing row as not successful.
     */
    private boolean isDownloadSuccessful(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null || downloadId == -1) {
            return false;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            // The completion broadcast comes only at a final status, so a row that did not fail
            // succeeded; a cancelled download has no row.
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED;
        } finally {
            cursor.close();
        }
    }

    /**
     * Uses one fixed notification id, so a later completion replaces an earlier notification
     * instead of stacking. The small icon depends on the SDK level, and auto-cancel dismisses the
     * notification when it is tapped.
     */
    public void sendNotification(Context context, String workoutName)
    {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.app_logo_blue);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.app_logo_white);
        }
        notificationBuilder
                .setContentTitle("TrainWithCoach")
                .setContentText(workoutName+" Workout download completed!!")
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1410, notificationBuilder.build());
    }
}
