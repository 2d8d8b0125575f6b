/*
 * Gathers the media files a workout needs, downloads them with the system DownloadManager and
 * manages the resulting folders under public Downloads at .Twl/<workoutId>. prepareDownloadList
 * walks the database from workout days through workout, circuits, alternate circuits, exercises
 * and alternate exercises. It returns a JSON list giving each file's url, name, local name and id,
 * and startDownload enqueues one such file into the folder layout that checkfileName later
 * inspects. Download state lives in shared preferences: current download id, workout id, count,
 * pending JSON and a JSON array of completed workout ids.
 */
package zenromex.com.hourglass.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;

/**
 * All members are static; the two fields hold the database handle and workout id list from the
 * latest prepareDownloadList call and are shared across calls.
 */
public class DownloadHelper {

   static DatabaseAccessTables myDatabase;
    static ArrayList<String> workoutID;

    //get the urls for download by passing the workout days ID
    public static JSONArray prepareDownloadList(Context context, String workOutDaysId,Boolean forceStart) {


        myDatabase = DatabaseAccessTables.getInstance(context);
        ArrayList<WorkoutDaysBean> workOutDaysBean = myDatabase.getWorkoutDays(workOutDaysId);

        // Only the first workout-days row and its first workout id are followed; an unknown id
        // gives an empty list, and get(0) then throws.
        workoutID = AppConstant.getIDs(workOutDaysBean.get(0).getWorkoutIDArray());

        // get the circuits array from workout bean
        ArrayList<WorkoutBean> workOutBEan = myDatabase.getWorkout(workoutID.get(0));
        ArrayList<String> CiruitsID = AppConstant.getIDs(workOutBEan.get(0).getCircuitIDArray().toString());

        Log.e("valuecircuit", CiruitsID.toString());

        //fetch the exercise arary from the circuit List
        ArrayList<CircuitBean> ciruits = myDatabase.getCiruits(CiruitsID);
        Log.e("valuecircuit", "" + ciruits.size());
        ArrayList<ArrayList<String>> circuitImageId = new ArrayList<>();
        ArrayList<ArrayList<String>> alterCircuitImageId = new ArrayList<>();
        // Each circuit adds its exercise id list. A circuit with a non-empty alternate circuit
        // array also adds the exercise list of every alternate circuit, kept apart so those ids
        // can be appended after the main exercises.
        for (int i = 0; i < ciruits.size(); i++) {

            circuitImageId.add(AppConstant.getIDs(ciruits.get(i).getExercisesIDArray()));
            if(ciruits.get(i).getAlternateCircuitArray().length() != 0){
                //has alternate circuit array
                for (CircuitBean alternateCircuit : myDatabase.getCiruits(AppConstant.getIDs(ciruits.get(i).getAlternateCircuitArray())))
                    alterCircuitImageId.add(AppConstant.getIDs(alternateCircuit.getExercisesIDArray()));
            }

        }

        Log.e("valueExercise", "" + circuitImageId.size());
        //convert array into arrayList
        ArrayList<String> exerciseImageLists = new ArrayList<>();
        // Flattens the per-circuit lists in order; an id that appears in several circuits is kept
        // here each time.
        for (int s = 0; s < circuitImageId.size(); s++) {
            for (int d = 0; d < circuitImageId.get(s).size(); d++) {
                exerciseImageLists.add(circuitImageId.get(s).get(d));
            }
        }
        Log.e("valueExerciseImageId", "" + exerciseImageLists.size());
        //convert alternateCircuit to one list
        ArrayList<String> alterExerciseImageLists = new ArrayList<>();
        for (int p = 0; p < alterCircuitImageId.size(); p++) {
            for (int t = 0; t < alterCircuitImageId.get(p).size(); t++) {
                alterExerciseImageLists.add(alterCircuitImageId.get(p).get(t));
            }
        }
        Log.e("valuealterExImageId", "" + alterExerciseImageLists.size());
        //to add alter circuit and circuit
        ArrayList<String> alternateandcircuit = new ArrayList<>();
        // Main exercises come first and alternate-circuit exercises after them, so the download
        // order follows the workout.
        alternateandcircuit.addAll(exerciseImageLists);
        alternateandcircuit.addAll(alterExerciseImageLists);

        Log.e("valuealterandcircuit", "" + alternateandcircuit.size());
        //check alternate Exercise
        ArrayList<ArrayList<String>> alternateExercise = new ArrayList<>();
        // Exercise ids with no database row are skipped; each remaining exercise with a non-empty
        // alternate exercise array adds one id list.
        for (int l = 0; l < alternateandcircuit.size(); l++) {

            ArrayList<ExerciseBean> exerciseBean = myDatabase.getExercise(alternateandcircuit.get(l));

            if (exerciseBean.size() != 0) {
                if (exerciseBean.get(0).getAlternateExerciseIDArray().length() != 0) {

                    //alternateArray not zero
                    alternateExercise.add(AppConstant.getIDs(exerciseBean.get(0).getAlternateExerciseIDArray()));
                }
            }
        }

        Log.e("valueAlterSize", "" + alternateExercise.size());
        // Alternate exercise ids are appended only when not already listed; for example, list
        // [1,2] with alternates [2,5] becomes [1,2,5].
        for (int t = 0; t < alternateExercise.size(); t++) {
            for (int s = 0; s < alternateExercise.get(t).size(); s++) {
                //check in alternateCircuit List if not exist add in image ID list
                if (alternateandcircuit.size() != 0) {
                    if (!alternateandcircuit.contains(alternateExercise.get(t).get(s))) {
                        alternateandcircuit.add(alternateExercise.get(t).get(s));
                    }
                }
            }
        }
        Log.e("valuenewimage", "" + alternateandcircuit.size());

        ArrayList<String> url = new ArrayList<>();
        JSONObject jsonData = null;
        JSONArray jsonArray = new JSONArray();



        for (int m = 0; m < alternateandcircuit.size(); m++) {

            // Ids without a URL in the database produce no entry, so the result can be shorter
            // than the id list.
            if(myDatabase.fetchUrl(alternateandcircuit.get(m)) != null)
            {

                jsonData = new JSONObject();

                try{

                    url.add(myDatabase.fetchUrl(alternateandcircuit.get(m)));

                    // With forceStart true, files already present and playable in the folder of
                    // the workout saved as downloading in preferences are left out, so a resumed
                    // download fetches only what is missing. Otherwise every file with a URL is
                    // listed.
                    if(forceStart){
                        //only download file that is not in local

                        String fileName = getFileName(myDatabase.fetchUrl(alternateandcircuit.get(m)));
                        // The local name is the file id plus the original extension; for example,
                        // id 42 with url .../squat.mp4 gives 42.mp4. A name without a dot makes
                        // substring throw, and the catch below drops that entry.
                        String newFileName = alternateandcircuit.get(m) +  fileName.substring(fileName.lastIndexOf("."));

                        //Check File File exist in Local or not only create Json Array of fileId not in local
                        Boolean fileExist = checkfileName(context, SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId(), newFileName);

                        if(!fileExist)
                        {
                            jsonData.put("url",myDatabase.fetchUrl(alternateandcircuit.get(m)));
                            jsonData.put("fileName",fileName);
                            jsonData.put("newFileName",newFileName);
                            jsonData.put("fileId",alternateandcircuit.get(m));
                            jsonArray.put(jsonData);
                        }

                    }else{

                        String fileName = getFileName(myDatabase.fetchUrl(alternateandcircuit.get(m)));
                        String newFileName = alternateandcircuit.get(m) +  fileName.substring(fileName.lastIndexOf("."));

                        jsonData.put("url",myDatabase.fetchUrl(alternateandcircuit.get(m)));
                        jsonData.put("fileName",fileName);
                        jsonData.put("newFileName",newFileName);
                        jsonData.put("fileId",alternateandcircuit.get(m));
                        jsonArray.put(jsonData);

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }


        }
        Log.e("valueurl", "" + url.size());
        Log.e("valueurl1", "" +url );


        return jsonArray;


    }


    //Create folder in the directory
    public static int createFolder(Context context, String folderName)
    {
        context.getFilesDir();

        // Folder for the downloaded workout files on external storage
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), ".Twl" + File.separator +folderName);

        // Result codes: 1 when the folder already existed, 2 when it was created now, 0 when
        // creation failed.
        int folderMessage =0;
        if(folder.exists())
        {
            folderMessage=1;// Folder Exist
        }
        else
        {
            boolean success = folder.mkdirs();
            if(success)
            {
                folderMessage=2;// Folder Created
            }
            else
            {
                folderMessage=0;// Folder Creation Error
            }

        }

       /*creating .nomedia file to hide folder from gallery*/
        File nomeida = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ".Twl" + File.separator + ".nomedia");
        // The .nomedia file in the shared .Twl folder is made whether or not the workout folder
        // was created; a failure to make it is only printed.
        if (!nomeida.exists()){
            try {
                nomeida.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("valuefolderexits","nomedia file"+nomeida.exists());

        Log.e("valuefolderexits","a"+folder.exists());
        Log.e("valuefoldercreated","a"+folder.mkdirs());

        return folderMessage;
    }


    //get FIle Name from Url
    public static String getFileName(String url)
    {
        int count = 0;
        for (int i = 0; i < url.length(); i++) {
            if (url.charAt(i) == '/') {
                count++;
            }

        }
        String str[] = url.split("/");
        return str[count];
    }

    /**
     * Returns true when the file exists and reads as video, or when it does not read as video and
     * could not be deleted. Returns false when the file is absent or a corrupted copy was deleted,
     * so the caller fetches it again.
     */
    public static Boolean checkfileName(Context context, String workoutID,String fileName)
    {
        Boolean fileexits = false;
        Boolean exist = false;

        // The path matches the destination startDownload uses: .Twl/<workoutID>/<fileName> under
        // public Downloads.
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), ".Twl" + File.separator + workoutID + File.separator + fileName);

        if(folder.exists())
        {
            //if check the file is integrity
            exist = checkFileIntegrated(context,folder);
            if(!exist)
            {
                //file is corrupted
                //delete the file corrupted
                boolean delete = folder.delete();
                if(delete){
                    //delete the file success
                    fileexits=false;

                }else{
                    //delete file fail
                    fileexits=true;
                }

            }else{
                fileexits=true;
            }
        }

        return fileexits;
    }

    // check  file if corrupted or not
    public static Boolean checkFileIntegrated(Context context, File folder)
    {
        // A file counts as intact only when MediaMetadataRetriever reports a video track; other
        // file types, partial downloads and read errors all give false.
        Boolean hasVideo = false;
        if(folder.exists())
        {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, Uri.fromFile(folder));

                // Checking the file has video content
                hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            } catch (RuntimeException e) {
                // setDataSource throws a RuntimeException for files it cannot open, and that case
                // is treated as corrupted.
                hasVideo = false;
            }
        }

        return hasVideo;
    }

    //Delete the Folder
    public static Boolean deleteFolder(Context context, String folderName)
    {
        // True means the folder existed and a delete pass ran over it; deleteDirectory returns
        // nothing, so this value does not confirm that each file was removed.
        Boolean delete = false;

        // Folder for the downloaded workout files on external storage
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), ".Twl" + File.separator +folderName);


        try {
            if(folder.exists()) {
                deleteDirectory(folder);
                delete = true;
            }
            else
            {
                delete = false;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return delete;
    }

    /**
     * Deletes depth first, children before their directory, because File.delete fails on a
     * directory that still has entries.
     */
    private static void  deleteDirectory(File file){

        if (!file.exists())
            return;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be listed, and then only the final
            // delete is tried.
            if (files != null) {
                for (File f : files)
                    deleteDirectory(f);
            }
        }
        file.delete();
    }

    //delete the downloaded workout folder and remove the workout from the completed JSON
    public static Boolean updateCompeteJson(Context context, String workoutID)
    {
        Boolean delete = false;
        // The completed list in preferences changes only after the folder delete succeeded;
        // otherwise a toast is shown and false is returned.
        delete = deleteFolder(context,workoutID);
        JSONArray completeArray = null;
        if(delete)
        {

            String completeJson = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadCompleteJson();

            try{
                // An empty stored string leaves completeArray null, so the preference is not
                // written at all.
                if (completeJson.length() != 0) {
                    JSONArray downloadArray = new JSONArray(completeJson);
                    completeArray = new JSONArray();
                    for (int k =0;k<downloadArray.length();k++)
                    {
                        // Matching ignores case and drops every matching entry; for example,
                        // ["A1","b2","a1"] with workoutID "a1" becomes ["b2"].
                        if(downloadArray.getString(k).equalsIgnoreCase(workoutID)){
                            Log.e("Name Existed",downloadArray.getString(k));
                        }else{
                            completeArray.put(downloadArray.getString(k));
                        }

                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            if(completeArray != null)
            {
                if(completeArray.length() != 0)
                {

                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCompleteJson(completeArray.toString());
                }else{
                    // When no workout remains, the preference becomes an empty string rather than
                    // "[]", which is the emptiness test this class applies when reading it.
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCompleteJson("");
                }
            }

        }else
        {
            Toast.makeText(context, "Failed to delete", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    // check the downloaded workout Exist Or not
    public static Boolean check_WorkoutExist(Context context, String workoutID)
    {
        // Returns true only if the completed-workouts JSON array holds workoutID, compared without
        // case; an empty string or unparsable JSON gives false.
        Boolean exit = false;
        String completeJson = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadCompleteJson();

        if (completeJson.length() != 0) {
            try {
                JSONArray downloadArray = new JSONArray(completeJson);
                for (int k =0;k<downloadArray.length();k++)
                {
                    if(downloadArray.getString(k).equalsIgnoreCase(workoutID)){
                        exit = true;
                        break;
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return exit;
    }

    //To start Download

    public static String startDownload(Context context, String workoutId, String url, String name, String fileName)
    {
        Log.e("valuestart", "abc" + url + " " + name);
        // Spaces are encoded as %20 before parsing, and other characters pass through as given.
        DownloadManager.Request mRequest = new DownloadManager.Request(
                Uri.parse(url.replaceAll(" ","%20")));

        mRequest.setDescription(name);
        mRequest.setTitle(name);
        // Media scanning and the hidden notification are set only from API 11 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mRequest.allowScanningByMediaScanner();
            mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        }

        // The destination is Downloads/.Twl/<workoutId>/<fileName>, the same path checkfileName
        // and deleteFolder use.
        mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"/" +".Twl/" +workoutId+ File.separator+fileName);
        // get download service and enqueue file
        DownloadManager manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadRefId = manager.enqueue(mRequest);

        //save the download id
        String downloadId = "";
        // A non-zero id is saved in preferences as the current download and returned as text;
        // otherwise "0" is returned and the saved id is left as it was.
        if (downloadRefId != 0) {

            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadId("" + downloadRefId);
            downloadId = String.valueOf(downloadRefId);

        }else {
            downloadId = "0";
        }

        Log.e("downloadid", "" + downloadId);
        return downloadId;
    }


    //Check the download status
    public static int checkDownloadStatus(Context context,String downloadId){

        // Codes: 0 when no row is found, 1 for failed, paused or pending, 2 for running, 3 for
        // successful. For codes 1 and 2 the download is also removed from DownloadManager, so this
        // call both checks and cancels unfinished downloads.
        int downloadStatus =0;
        DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Query q = new DownloadManager.Query();
            // downloadId must be a decimal long; an empty or non-numeric string makes Long.valueOf
            // throw.
            q.setFilterById(Long.valueOf(downloadId));
            Cursor cursor = downloadManager.query(q);
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            // The filter is on a single id, so at most one row is read.
            while (cursor.moveToNext()) {
                int status = cursor.getInt(columnIndex);
                if(status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING)
                {
                    //pending status also stop download or delete download
                    //download status is fail or pause
                    //delete the download
                    long downloadID =cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)); // Retrieve ID
                    downloadManager.remove(downloadID);
                    downloadStatus = 1;

                }else if(status == DownloadManager.STATUS_RUNNING)
                {
                    //download status is running, remove the download
                    long downloadID =cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                    downloadManager.remove(downloadID);
                    downloadStatus = 2;
                }else if(status == DownloadManager.STATUS_SUCCESSFUL)
                {
                    //download status is success

                    downloadStatus = 3;
                }

            }

            cursor.close();





        return downloadStatus;
    }


    // To Stop Download
    public static void stopDownload(Context context)
    {

        // Clears only the saved download state in preferences; downloads already queued in
        // DownloadManager are not touched by this method.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadWorkoutId("");
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadId("");
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCount(0);
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadJson("");
    }


    /**
     * Uses the same status codes as checkDownloadStatus but only reads: nothing is removed, and 0
     * is returned when the id matches no row.
     */
    public static int Check_Image_Status(Context context,String downloadId)
    {

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(Long.valueOf(downloadId));
        Cursor cursor = downloadManager.query(query);

        //Initially Status is false
        int status = 0;  // 0 for none, 1 for pending/paused/failed, 2 for running, 3 for successful

        if (cursor.moveToFirst())
            status = DownloadStatus(cursor, Long.valueOf(downloadId));

        cursor.close();
        return  status;
    }

    /**
     * Maps the status of the row the cursor is on to 1 for pending, paused or failed, 2 for
     * running, 3 for successful and 0 for any other value; the cursor must already be positioned
     * on a row.
     */
    public static int DownloadStatus(Cursor cursor, long DownloadId) {

        //column for download  status
        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = cursor.getInt(columnIndex);
        //column for reason code if the download failed or paused
        int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
        int reason = cursor.getInt(columnReason);
        //get the download filename
        int filenameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
        String filename = cursor.getString(filenameIndex);
        String statusText = "";
        int downloadStatusCheck = 0;
        switch(status){
            case DownloadManager.STATUS_PENDING:
                downloadStatusCheck = 1;
                break;
            case DownloadManager.STATUS_PAUSED:
                downloadStatusCheck = 1;
                break;
            case DownloadManager.STATUS_FAILED:
                // Every failure reason maps to the same code, 1.
                switch(reason){
                    default:
                        downloadStatusCheck = 1;
                        break;
                }
                break;
            case DownloadManager.STATUS_RUNNING:

                downloadStatusCheck = 2;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                statusText = "Filename:\n" + filename;
                downloadStatusCheck = 3;
                break;
        }
        return downloadStatusCheck;
    }



}
