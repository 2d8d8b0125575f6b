/*
 * Shows the current workout day and a list of upcoming ones, and manages downloading the current
 * workout's files and filtering the list. Each call to setData starts
 * SettingDataOnWorkoutFragmentAsync, whose callbacks fill the header views, store the current
 * workout's ID, label, circuits and description, and install a new adapter on the recycler view.
 * Download state lives in SharedPreferenceHandler (the workout being downloaded, its download ID,
 * the pending file list and the list of completed workouts), and the field downloadValue selects
 * what a tap on the download icon does. DownloadCompleteReceiver is registered in onResume and
 * unregistered in onStop, and marks the header icon or the matching list row as complete when its
 * broadcast arrives. sortList and sortWithMultipleOptions filter all workout days by time, type or
 * body type and feed the result back through setData.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;

import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.adapters.NextWorkoutRecyclerListAdapter;
import zenromex.com.hourglass.asyncTasks.SettingDataOnWorkoutFragmentAsync;
import zenromex.com.hourglass.asyncTasks.SettingDataOnWorkoutFragmentInterface;
import zenromex.com.hourglass.asyncTasks.SkipWorkoutAsync;
import zenromex.com.hourglass.asyncTasks.SkipWorkoutInterface;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.EquipmentBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.DownloadDialog;
import zenromex.com.hourglass.helper.DownloadDialogDelete;
import zenromex.com.hourglass.helper.DownloadDialogDeleteInteractor;
import zenromex.com.hourglass.helper.DownloadDialogInteractor;
import zenromex.com.hourglass.helper.DownloadHelper;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.FragmentOnViewPagerInteractor;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.BodyTypeBean;
import zenromex.com.hourglass.pojo.NextWorkoutListBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * The dialog callbacks come from the DownloadDialog and DownloadDialogDelete built in
 * initFragment, both with this fragment as their listener. onResumeFragment and onPauseFragment
 * are the pager hooks.
 */
public class WorkoutFragment extends Fragment implements FragmentOnViewPagerInteractor, DownloadDialogInteractor, DownloadDialogDeleteInteractor {

    private View root;
    private TextView currentWorkoutText, currentCircuitText;
    private ImageView currentWorkoutImageView, next_workout_download1;
    /**
     * These are filled only by the SettingDataOnWorkoutFragmentAsync callbacks. They stay null
     * until the first run delivers them, and the start, overview, skip and download handlers all
     * read them.
     */
    private String currentWorkoutID, currentWorkoutLabel, currentWorkoutCircuit;
    private RecyclerView nextWorkoutRecyclerView;
    private Button startWorkoutBtn;
    /**
     * Stays null until setWorkoutDescription is called, and is passed as the "description" extra
     * to WorkoutActivity and StartWorkoutFragment.
     */
    private String workoutDescription = null;
    /**
     * Re-fetched in onStart because onStop closes it. Any code that runs after onStop and before
     * the next onStart finds the database closed.
     */
    private DatabaseAccessTables myDatabase = null;
    private CoordinatorLayout rootView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ProgressBar next_workout_progress1;
    private RelativeLayout relativeDownloadStop;
    /**
     * Passed into every SettingDataOnWorkoutFragmentAsync run. The async task feeds
     * firstComingWorkout back through setFirstComingWorkout, so the next run sees the value from
     * the previous one.
     */
    private boolean firstComingWorkout, isAllWorkorkCompleted;
    /**
     * Null until the first onProgressStop of a setData run, which replaces it with a new adapter
     * on each run. The receiver checks for null before forwarding a row update.
     */
    private NextWorkoutRecyclerListAdapter mAdapter;
    private TextView skipWorkoutTextBtn;
    private AppBarLayout app_bar_layout;
    /**
     * Set on the UI thread by setCurrentWorkoutText to the same text shown in currentWorkoutText.
     */
    public String currentWorkout;
    /**
     * Loaded in initFragment, which runs from onCreateView before onResume, so onResume can start
     * it without a null check.
     */
    private Animation animation;
    private Button overview_workout_btn;
    private DownloadCompleteReceiver downLoadCompleteReceiver;
    ArrayList<String> workoutID;
    /**
     * Static, so the list is shared by every instance. Each tap on the start button replaces it
     * with a fresh empty list before WorkoutActivity is launched.
     */
    public static ArrayList<Integer> lstManageCircuitFlow = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view below must be bound before initFragment runs, because initFragment attaches
        // listeners to them and may start setData, whose callbacks write into them.
        root = inflater.inflate(R.layout.fragment_workout, container, false);
        // Obtained here as well as in onStart because initFragment queries the database during
        // view creation.
        myDatabase = DatabaseAccessTables.getInstance(getActivity());
        currentWorkoutText = (TextView) root.findViewById(R.id.current_workout_text);
        currentCircuitText = (TextView) root.findViewById(R.id.current_circuit_text);
        currentWorkoutImageView = (ImageView) root.findViewById(R.id.home_background_img);
        nextWorkoutRecyclerView = (RecyclerView) root.findViewById(R.id.next_workout_list_area);
        startWorkoutBtn = (Button) root.findViewById(R.id.start_workout_btn);
        collapsingToolbarLayout = (CollapsingToolbarLayout) root.findViewById(R.id.collapse_tool_bar);
        next_workout_download1 = (ImageView) root.findViewById(R.id.next_workout_download1);
        next_workout_progress1 = (ProgressBar) root.findViewById(R.id.next_workout_progress1);
        overview_workout_btn = (Button) root.findViewById(R.id.overview_workout_btn1);
        relativeDownloadStop = (RelativeLayout) root.findViewById(R.id.download_playPause);
        app_bar_layout = (AppBarLayout) root.findViewById(R.id.app_bar_layout);
        rootView = (CoordinatorLayout) root.findViewById(R.id.rootView);
        skipWorkoutTextBtn = (TextView) root.findViewById(R.id.skip_workout_text_btn);
        initFragment();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mToolbar is a static field on LoggedInActivity. This fragment forces it visible on each
        // resume.
        LoggedInActivity.mToolbar.setVisibility(View.VISIBLE);
        collapsingToolbarLayout.startAnimation(animation);

        // A new receiver is registered on a resume when none is held, and onStop unregisters it.
        // Keep the two calls paired so each registration has exactly one matching unregister.
        if (downLoadCompleteReceiver == null) {
            // The filter matches only AppConstant.DOWNLOAD_RECEIVER, so the receiver sees only
            // those broadcasts.
            downLoadCompleteReceiver = new DownloadCompleteReceiver();
            getActivity().registerReceiver(downLoadCompleteReceiver, new IntentFilter(AppConstant.DOWNLOAD_RECEIVER));
        }
    }

    /**
     * Replacing the flags with ENTER_ALWAYS alone drops SCROLL. Without SCROLL, AppBarLayout does
     * not scroll this child away, so the collapsing header stays in place.
     */
    public void lockToolbar() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        collapsingToolbarLayout.setLayoutParams(params);
    }

    /**
     * Restores scrolling: SCROLL lets the header scroll off, and ENTER_ALWAYS_COLLAPSED makes a
     * downward scroll first bring it back in its collapsed height.
     */
    public void unlockToolbar() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        collapsingToolbarLayout.setLayoutParams(params);
    }

    /**
     * Each call starts a new async task that captures the current flags, database, list and
     * currentWorkoutID. UI work in the callbacks is posted through runOnUiThread because the task
     * may call back from a background thread. The plain setters assign fields on whatever thread
     * calls them.
     */
    private void setData(ArrayList<WorkoutDaysBean> listBeans) {

        new SettingDataOnWorkoutFragmentAsync(firstComingWorkout, isAllWorkorkCompleted, myDatabase, listBeans, currentWorkoutID, getActivity(), new SettingDataOnWorkoutFragmentInterface() {
            @Override
            public void onProgressStart() {

            }

            @Override
            public void onProgressStop(ArrayList<NextWorkoutListBean> moreWorkout) {
                // The adapter, layout manager and animator are all replaced on every run, so the
                // list shows only the latest moreWorkout.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter = new NextWorkoutRecyclerListAdapter(getContext(), moreWorkout);
                        // The layout manager is built from the Facebook SDK's application context,
                        // not from the fragment's context.
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
                        nextWorkoutRecyclerView.setLayoutManager(mLayoutManager);
                        nextWorkoutRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        nextWorkoutRecyclerView.setAdapter(mAdapter);
                    }
                });
            }

            @Override
            public void notifyDataSetChanged() {

            }

            @Override
            public void lockToolbar() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WorkoutFragment.this.lockToolbar();
                    }
                });

            }

            @Override
            public void unlockToolbar() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WorkoutFragment.this.unlockToolbar();
                    }
                });

            }

            @Override
            public void setCurrentWorkoutText(final String workout) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentWorkout = workout;
                        currentWorkoutText.setText(workout);
                    }
                });

            }

            @Override
            public void setWorkoutDescription(String description) {
                // The label, circuits, description and first-workout setters only store values.
                // Those values reach the UI later, through the start and overview buttons or the
                // next setData run.
                workoutDescription = description;
            }

            @Override
            public void setCurrentCircuitText(final String circuit) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentCircuitText.setText(circuit);
                    }
                });

            }

            @Override
            public void setCurrentWorkoutLabel(String currentWorkoutLabel1) {
                currentWorkoutLabel = currentWorkoutLabel1;
            }

            @Override
            public void setcurrentWorkoutCircuit(String currentWork) {
                currentWorkoutCircuit = currentWork;
            }

            @Override
            public void setFirstComingWorkout(boolean isFirst) {
                firstComingWorkout = isFirst;
            }

            @Override
            public void setImageDrawable(final Drawable drawable) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        currentWorkoutImageView.setImageDrawable(drawable);
                    }
                });

            }

            @Override
            public void skipWorkoutTextBtnVisibility(final int visibility) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        skipWorkoutTextBtn.setVisibility(visibility);
                    }
                });

            }

            @Override
            public void setCurrentWorkoutID(String currentWorkoutID1) {
                // The ID is stored before the UI post, so checkDownloadStatus and any button
                // tapped afterwards both see the new workout. The status check then redraws the
                // download icons for this ID.
                currentWorkoutID = currentWorkoutID1;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkDownloadStatus(currentWorkoutID1);
                    }
                });
            }
        }).execute();
    }

    /**
     * Joins the circuit labels in the order getCiruits returns them, with " | " between them and
     * no trailing separator. For labels A, B and C the result is "A | B | C", and an empty result
     * gives "".
     */
    private String getCircuits(ArrayList<String> circuitIDs) {
        String label = "";

        ArrayList<CircuitBean> circuitBeans = myDatabase.getCiruits(circuitIDs);

        for (int i = 0; i < circuitBeans.size(); i++) {
            if (i == (circuitBeans.size() - 1)) {
                label += circuitBeans.get(i).getLabel();
            } else {
                label += circuitBeans.get(i).getLabel() + " | ";
            }

        }

        return label;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the database instance that onStop closed, before the fragment becomes visible
        // again.
        myDatabase = DatabaseAccessTables.getInstance(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (myDatabase != null) {
            // Closing here pairs with the re-fetch in onStart. Skip and filter actions that touch
            // myDatabase assume the fragment is started.
            myDatabase.closeDB();
        }
        if (downLoadCompleteReceiver != null) {
            getActivity().unregisterReceiver(downLoadCompleteReceiver);
            // Clearing the reference lets the next onResume register a fresh receiver instead of
            // skipping registration.
            downLoadCompleteReceiver = null;
        }
    }

    /**
     * Returns true when the all-days query returns at least one row. initFragment and the filter
     * fallbacks use it to choose between the list and the empty-state view.
     */
    public Boolean moreWorkoutExists() {
        Boolean status = false;

        if (myDatabase.getAllWorkoutDays("").size() > 0) {
            status = true;
        }

        return status;
    }

    /**
     * Returns null for both a null and an empty ID list, so callers must check for null rather
     * than for an empty list. Non-empty input is resolved through a freshly obtained database
     * instance.
     */
    public ArrayList<BodyTypeBean> getMuscleGroup(ArrayList<String> ids) {
        ArrayList<BodyTypeBean> bodyTypes = null;

        if (ids == null) {
            return null;
        }
        if (ids.size() == 0) {
            return null;
        }

        DatabaseAccessTables myDb = DatabaseAccessTables.getInstance(getActivity());
        bodyTypes = myDb.getBodyType(ids);

        return bodyTypes;
    }

    @Override
    public void onResumeFragment() {
        // The null check covers a pager call that arrives before initFragment has loaded the
        // animation.
        if (animation != null) {
            collapsingToolbarLayout.startAnimation(animation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * Nothing is paused when the pager leaves this page. The receiver and the database are
     * released only in onStop.
     */
    @Override
    public void onPauseFragment() {

    }


    /**
     * Only one workout may be in the download slot at a time. With the slot empty, this claims it
     * and starts the first file. With the slot holding this same workout, it queries the running
     * download and restarts or continues through checkFolderValue. With the slot holding another
     * workout, it only shows a toast. If the slot matches but no download ID is stored, nothing
     * happens.
     */
    public void setDownload(String workout_id) {
        //Creating folder to save files when download is clicked

        if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadWorkoutId().length() == 0) {

            // createFolder's result is passed straight to checkFolderValue: 1 downloads with
            // file_exists true, 2 with file_exists false, and anything else shows the directory
            // toast.
            int folderValue = DownloadHelper.createFolder(getActivity(), workout_id);

            //Adding workout preference if not available
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).setDownloadWorkoutId(workout_id);
            // The third argument is the pending count stored by downloadFile. A fresh start passes
            // 0. The result maps to icons: 1 shows the refresh icon, 2 shows the progress bar, and
            // 3 shows the check icon and opens the delete dialog.
            int downloadValue1 = checkFolderValue(workout_id, folderValue, 0);
            if (downloadValue1 == 1) {
                next_workout_download1.setVisibility(View.VISIBLE);
                next_workout_download1.setImageResource(R.drawable.download_refresh_icon);
                next_workout_progress1.setVisibility(View.GONE);
                relativeDownloadStop.setVisibility(View.VISIBLE);
            } else if (downloadValue1 == 2) {
                next_workout_progress1.setVisibility(View.VISIBLE);
                next_workout_download1.setVisibility(View.GONE);
                relativeDownloadStop.setVisibility(View.VISIBLE);
            } else if (downloadValue1 == 3) {
                next_workout_download1.setVisibility(View.VISIBLE);
                next_workout_download1.setImageResource(R.drawable.download_check_icon);
                next_workout_progress1.setVisibility(View.GONE);
                relativeDownloadStop.setVisibility(View.GONE);
                downloadDialogDelete.show();
            }

        } else {
            //Checking the workout id since only one workout can be downloaded at a time
            //Download WorkoutId
            String downloadingWorkoutId = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadWorkoutId();

            if (downloadingWorkoutId.equalsIgnoreCase(workout_id)) {
                //Checking the folder is available or not
                int checkFolder = DownloadHelper.createFolder(getActivity(), workout_id);

                //When downloadId is not empty
                if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadId().trim().length() != 0) {

                    //Checking the current status of the download to check download is running or paused
                    int downloadPauseStatus = DownloadHelper.checkDownloadStatus(getActivity(), SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadId());
                    // The status codes come from DownloadHelper.checkDownloadStatus. Statuses 1
                    // and 2 pass 1 as the count, statuses 3 and other pass 0, and every branch
                    // then maps folderResult to the same three icon layouts.
                    if (downloadPauseStatus == 1) {
                        //Calling the function to check folder and set icons
                        int folderResult = checkFolderValue(workout_id, checkFolder, 1);

                        //Checking the value based on the folder availability
                        if (folderResult == 1) {
                            next_workout_download1.setVisibility(View.VISIBLE);
                            next_workout_download1.setImageResource(R.drawable.download_refresh_icon);
                            next_workout_progress1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.GONE);
                            // downloadValue 2 makes the next icon tap come back into setDownload
                            // rather than opening either dialog.
                            downloadValue = 2;
                        } else if (folderResult == 2) {
                            next_workout_progress1.setVisibility(View.VISIBLE);
                            next_workout_download1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.VISIBLE);
                            downloadValue = 2;
                        } else {
                            next_workout_download1.setVisibility(View.VISIBLE);
                            next_workout_download1.setImageResource(R.drawable.download_check_icon);
                            next_workout_progress1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.GONE);
                            downloadValue = 3;
                        }

                    } else if (downloadPauseStatus == 2) {
                        // Differs from the status 1 branch only in its last case: a finished
                        // result opens the delete dialog instead of setting downloadValue to 3.
                        int folderResult = checkFolderValue(workout_id, checkFolder, 1);
                        if (folderResult == 1) {
                            next_workout_download1.setVisibility(View.VISIBLE);
                            next_workout_download1.setImageResource(R.drawable.download_refresh_icon);
                            next_workout_progress1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.GONE);
                            downloadValue = 2;
                        } else if (folderResult == 2) {
                            next_workout_progress1.setVisibility(View.VISIBLE);
                            next_workout_download1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.VISIBLE);
                            downloadValue = 2;
                        } else {
                            next_workout_download1.setVisibility(View.VISIBLE);
                            next_workout_download1.setImageResource(R.drawable.download_check_icon);
                            next_workout_progress1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.GONE);
                            downloadDialogDelete.show();
                        }
                    } else if (downloadPauseStatus == 3) {
                        // Passes 0 as the count and, like the status 2 branch, opens the delete
                        // dialog when nothing is left to fetch.
                        int folderResult = checkFolderValue(workout_id, checkFolder, 0);
                        if (folderResult == 1) {
                            next_workout_download1.setVisibility(View.VISIBLE);
                            next_workout_download1.setImageResource(R.drawable.download_refresh_icon);
                            next_workout_progress1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.GONE);
                            downloadValue = 2;
                        } else if (folderResult == 2) {
                            next_workout_progress1.setVisibility(View.VISIBLE);
                            next_workout_download1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.VISIBLE);
                            downloadValue = 2;
                        } else {
                            next_workout_download1.setVisibility(View.VISIBLE);
                            next_workout_download1.setImageResource(R.drawable.download_check_icon);
                            next_workout_progress1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.GONE);
                            downloadDialogDelete.show();
                        }


                    } else {
                        // Any other status code takes this path, which matches the status 1 branch
                        // except that the count passed is 0.
                        int folderResult = checkFolderValue(workout_id, checkFolder, 0);
                        if (folderResult == 1) {
                            next_workout_download1.setVisibility(View.VISIBLE);
                            next_workout_download1.setImageResource(R.drawable.download_refresh_icon);
                            next_workout_progress1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.GONE);
                            downloadValue = 2;
                        } else if (folderResult == 2) {
                            next_workout_progress1.setVisibility(View.VISIBLE);
                            next_workout_download1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.VISIBLE);
                            downloadValue = 2;
                        } else {
                            next_workout_download1.setVisibility(View.VISIBLE);
                            next_workout_download1.setImageResource(R.drawable.download_check_icon);
                            next_workout_progress1.setVisibility(View.GONE);
                            relativeDownloadStop.setVisibility(View.GONE);
                            downloadValue = 3;
                        }
                    }
                }

            } else {
                Toast.makeText(getActivity(), "Only one workout can be downloaded at a time", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * The default of 1 is returned when folder creation fails, so callers show the refresh icon
     * after the failure toast. For example, folderStatus 2 with value 0 calls
     * downloadFile(activity, id, false, 0) and returns whatever that call returns.
     */
    public int checkFolderValue(String workout_id, int folderStatus, int value) {
        int downloadValue = 1;
        Boolean downloadStatus = false;
        if (folderStatus == 1) {
            downloadValue = downloadFile(getActivity(), workout_id, true, value);
        } else if (folderStatus == 2) {
            downloadValue = downloadFile(getActivity(), workout_id, false, value);
        } else {
            Toast.makeText(getActivity(), "Failed to create directory \n Check Permissions", Toast.LENGTH_SHORT).show();
        }
        return downloadValue;
    }

    /**
     * Return codes: 2 when a download ID was obtained, 1 when startDownload returned a blank ID,
     * and 3 when prepareDownloadList found nothing left, in which case the workout is moved to the
     * completed list.
     */
    public int downloadFile(Context context, String workout_id, Boolean file_exists, int value) {
        int downloadValue = 3;
        Boolean downloadStatus = false;

        // prepareDownloadList decides from workout_id and file_exists which files still need
        // fetching. Each entry read below must carry "url", "fileName" and "newFileName".
        JSONArray downloadFileArray = DownloadHelper.prepareDownloadList(getActivity(), workout_id, file_exists);

        if (downloadFileArray.length() != 0) {

            //Preparing pending download list
            if (downloadFileArray.length() == 1) {
                // A single remaining file forces the stored count to 0. For example, one pending
                // entry with value 1 stores count 0.
                value = 0;
            }
            // The workout ID, the whole pending JSON and the count are written together before the
            // first file starts, so the stored state describes the list that is being downloaded.
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).setDownloadWorkoutId(workout_id).setDownloadJson(downloadFileArray.toString()).setDownloadCount(value);

            try {

                // Only entry 0 is handed to startDownload here, while the full array stays in
                // preferences next to it.
                String downloadedId = DownloadHelper.startDownload(context, SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadWorkoutId(), downloadFileArray.getJSONObject(0).getString("url"), downloadFileArray.getJSONObject(0).getString("fileName"), downloadFileArray.getJSONObject(0).getString("newFileName"));

                // A blank download ID counts as a failed start and yields 1, which shows the
                // refresh icon so the user can tap again.
                if (downloadedId.trim().length() != 0) {
                    downloadStatus = true;
                    downloadValue = 2;
                } else {
                    downloadStatus = false;
                    downloadValue = 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            //updating the downloaded json
            String downloadedJson = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadCompleteJson();
            // On the paths through setDownload, the stored download workout ID has already been
            // set to a value equal to workout_id, ignoring case, so it is the ID recorded in a new
            // list.
            String downWorkId = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getDownloadWorkoutId();

            // An empty stored string starts a new one-element array. Otherwise the stored array is
            // parsed and extended.
            if (downloadedJson.length() == 0) {
                JSONArray downloadCompleteJsonArray = new JSONArray();
                downloadCompleteJsonArray.put(downWorkId);
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCompleteJson(downloadCompleteJsonArray.toString());
            } else {
                JSONArray jsondownloadedJson = null;
                try {
                    jsondownloadedJson = new JSONArray(downloadedJson);
                    ArrayList<String> downloadedWorkouts = new ArrayList<>();
                    for (int i = 0; i < jsondownloadedJson.length(); i++) {
                        downloadedWorkouts.add(jsondownloadedJson.getString(i));
                    }
                    // Duplicates are skipped. With stored ["7"], adding "7" leaves it unchanged,
                    // while adding "9" gives ["7","9"].
                    if (!downloadedWorkouts.contains(workout_id)) {
                        //Adding only when id doesn't exist
                        jsondownloadedJson.put(workout_id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).setDownloadCompleteJson(jsondownloadedJson.toString());
            }
            //Nothing left to download
            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).setDownloadWorkoutId("");
            downloadStatus = false;
        }

        return downloadValue;


    }

    public void checkDownloadStatus(String workout_id) {
        //Check whether the workoutId is downloaded already
        String downloadCompleteJson = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadCompleteJson();

        // Completed workouts are checked first, so a finished workout shows the check icon even if
        // the slot holds another ID.
        Boolean downloadFlag = false;

        if (downloadCompleteJson.length() != 0) {
            //Enters only when the downloadCompleteJson has some data
            ArrayList<String> completedDownloadList = new ArrayList<>();
            try {
                JSONArray downloadedArray = new JSONArray(downloadCompleteJson);
                for (int i = 0; i < downloadedArray.length(); i++) {
                    completedDownloadList.add(downloadedArray.getString(i));
                }

                // downloadValue 3 routes the next icon tap to the delete dialog.
                if (completedDownloadList.contains(workout_id)) {
                    next_workout_download1.setVisibility(View.VISIBLE);
                    next_workout_download1.setImageResource(R.drawable.download_check_icon);
                    next_workout_progress1.setVisibility(View.GONE);
                    relativeDownloadStop.setVisibility(View.GONE);
                    downloadFlag = true;
                    downloadValue = 3;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!downloadFlag) {

            // The slot comparison ignores case. When the slot matches but no download ID is
            // stored, none of the views or downloadValue change.
            if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadWorkoutId().equalsIgnoreCase(workout_id)) {
                if (SharedPreferenceHandler.getInstance().getDownloadId().length() != 0) {
                    //Checking the current status of the download to check download is running or paused
                    int downloadPauseStatus = DownloadHelper.checkDownloadStatus(getActivity(), SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadId());

                    // Status 2 shows the progress bar and stop area. Every other status shows the
                    // refresh icon. All of them set downloadValue to 2, so a tap resumes through
                    // setDownload.
                    if (downloadPauseStatus == 2) {
                        next_workout_progress1.setVisibility(View.VISIBLE);
                        next_workout_download1.setVisibility(View.GONE);
                        relativeDownloadStop.setVisibility(View.VISIBLE);
                        downloadValue = 2;
                    } else if (downloadPauseStatus == 1) {
                        next_workout_download1.setVisibility(View.VISIBLE);
                        next_workout_download1.setImageResource(R.drawable.download_refresh_icon);
                        next_workout_progress1.setVisibility(View.GONE);
                        relativeDownloadStop.setVisibility(View.GONE);
                        downloadValue = 2;
                    } else if (downloadPauseStatus == 3) {
                        next_workout_download1.setVisibility(View.VISIBLE);
                        next_workout_download1.setImageResource(R.drawable.download_refresh_icon);
                        next_workout_progress1.setVisibility(View.GONE);
                        relativeDownloadStop.setVisibility(View.GONE);
                        downloadValue = 2;
                    } else {
                        next_workout_download1.setVisibility(View.VISIBLE);
                        next_workout_download1.setImageResource(R.drawable.download_refresh_icon);
                        next_workout_progress1.setVisibility(View.GONE);
                        relativeDownloadStop.setVisibility(View.GONE);
                        downloadValue = 2;
                    }
                }

            } else {
                // A workout that is neither completed nor in the slot shows the plain download
                // icon, and downloadValue 0 makes the next tap open the download dialog.
                next_workout_progress1.setVisibility(View.GONE);
                next_workout_download1.setImageResource(R.drawable.download_icon);
                relativeDownloadStop.setVisibility(View.GONE);
                downloadValue = 0;
            }


        }
    }

    /**
     * Written by checkDownloadStatus, setDownload, clickAllow and the receiver, and read only by
     * the download icon's click handler: 0 opens downloadDialog, 3 opens downloadDialogDelete, and
     * any other value calls setDownload directly.
     */
    int downloadValue = 0;
    DownloadDialog downloadDialog;
    DownloadDialogDelete downloadDialogDelete;
    DownloadDialogDeleteInteractor downloadDialogDeleteInteractor;
    DownloadDialogInteractor downloadDialogInteractor;

    @Override
    public void clickCancel() {
    }

    @Override
    public void clickOk() {
        // Records the choice in preferences and then enters setDownload for the workout currently
        // shown.
        PreferenceConnector.writeString("Downloaded", "Yes", getActivity());
        setDownload(currentWorkoutID);
    }

    @Override
    public void clickDeny() {
        PreferenceConnector.writeString("Downloaded", "No", getActivity());
    }

    @Override
    public void clickAllow() {
        // Only when updateCompeteJson reports success does the icon revert and downloadValue
        // return to 0, so the next tap offers the download dialog again.
        if (DownloadHelper.updateCompeteJson(getActivity(), currentWorkoutID)) {
            next_workout_download1.setVisibility(View.VISIBLE);
            next_workout_download1.setImageResource(R.drawable.download_icon);
            next_workout_progress1.setVisibility(View.GONE);
            downloadValue = 0;
        }
    }

    /**
     * Expects an extra named "workout_Id" in each matching broadcast. A broadcast for the shown
     * workout updates the header, and any other ID is forwarded to the list adapter once one
     * exists.
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(AppConstant.DOWNLOAD_RECEIVER)) {
                Bundle bundle1 = new Bundle();
                String workoutId = intent.getExtras().getString("workout_Id");
                // The comparison ignores case. If currentWorkoutID is still null, the else branch
                // runs and the update goes to the adapter.
                if (workoutId.equalsIgnoreCase(currentWorkoutID)) {
                    next_workout_download1.setVisibility(View.VISIBLE);
                    next_workout_download1.setImageResource(R.drawable.download_check_icon);
                    next_workout_progress1.setVisibility(View.GONE);
                    relativeDownloadStop.setVisibility(View.GONE);
                    downloadValue = 3;
                } else if (mAdapter != null) {
                    mAdapter.notifyAdapter(workoutId);
                }

            }
        }

    }

    /**
     * Chooses between the list and the empty-state views, starts the first data load, and wires
     * every button. It runs once per view creation from onCreateView.
     */
    public void initFragment() {
        if (moreWorkoutExists()) {
            root.findViewById(R.id.no_workout_exists).setVisibility(View.GONE);
            root.findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
            root.findViewById(R.id.more_workout_list).setVisibility(View.VISIBLE);

            // The all-days query runs again here, so the list passed to setData is the result of
            // this query, not the one moreWorkoutExists saw.
            if (myDatabase.getAllWorkoutDays("").size() > 0) {
                setData(myDatabase.getAllWorkoutDays(""));
            }

        } else {
            root.findViewById(R.id.no_workout_exists).setVisibility(View.VISIBLE);
            root.findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
            root.findViewById(R.id.more_workout_list).setVisibility(View.GONE);
        }
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        startWorkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and re-enabled two seconds later by a Handler on the main
                // thread, so rapid repeated taps cannot launch WorkoutActivity twice. The try
                // guards the re-enable if the view is gone by then.
                startWorkoutBtn.setEnabled(false);
                PreferenceConnector.writeString("MYPROGRAMSELECTED", "", getActivity());
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startWorkoutBtn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);

                // Resetting the shared static list here gives each workout run started from this
                // button an empty circuit-flow list.
                lstManageCircuitFlow = new ArrayList<>();
                // The four extras come from the async callbacks. Before the first run delivers
                // them, they are sent as null.
                Intent intent = new Intent(getActivity(), WorkoutActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", currentWorkoutID);
                bundle.putString("workout", currentWorkoutLabel);
                bundle.putString("circuits", currentWorkoutCircuit);
                bundle.putString("description", workoutDescription);
                intent.putExtras(bundle);
                startActivity(intent);
                PreferenceConnector.writeString("overViewClicked", "Yes", getActivity());
                PreferenceConnector.writeString("currentworkoutname", currentWorkoutLabel, getActivity());

            }


        });

        // Passes the same four arguments as the start button, but opens StartWorkoutFragment in
        // this activity instead of launching WorkoutActivity.
        overview_workout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overview_workout_btn.setEnabled(false);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            overview_workout_btn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);

                StartWorkoutFragment fragment = new StartWorkoutFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", currentWorkoutID);
                bundle.putString("workout", currentWorkoutLabel);
                bundle.putString("circuits", currentWorkoutCircuit);
                bundle.putString("description", workoutDescription);
                fragment.setArguments(bundle);
                PreferenceConnector.writeString("overViewClicked", "Yes", getActivity());
                try {
                    // The helper declares IllegalAccessException. It is only printed, so the
                    // button simply re-enables after two seconds if the transaction fails.
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), fragment);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }


            }


        });

        root.findViewById(R.id.skip_workout_text_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip control is looked up by ID on each use and disabled for two seconds,
                // like the other buttons.
                root.findViewById(R.id.skip_workout_text_btn).setEnabled(false);
                PreferenceConnector.writeString("future_Workout", "Y", getActivity());
                ArrayList<WorkoutDaysBean> workoutDayArray = null;
                ArrayList<WorkoutBean> workoutArray = null;
                ArrayList<String> workoutIDArray = null;
                DatabaseAccessTables myDb = DatabaseAccessTables.getInstance(getActivity());


                // The analytics lookups expect at least one row at each step. They use the first
                // workout day, its first workout ID, that workout, and the first label from its
                // equipment list.
                workoutDayArray = myDb.getWorkoutDays(currentWorkoutID);

                workoutIDArray = AppConstant.getIDs(workoutDayArray.get(0).getWorkoutIDArray());

                workoutArray = myDb.getWorkout(workoutIDArray.get(0));
                ArrayList<EquipmentBean> equipment = DatabaseAccessTables.getInstance(getContext()).getEquipments(AppConstant.getIDs(workoutArray.get(0).getEquipmentIDArray()));

                // Reports the skip with the stored "selecte_plan" preference, the day's week and
                // weekday, and that first equipment label.
                AppMethods.skipWorkout("Skip Workout", PreferenceConnector.readString("selecte_plan", "", getActivity()), workoutDayArray.get(0).getWeek(), workoutDayArray.get(0).getWeekday(), equipment.get(0).getLabel());
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            root.findViewById(R.id.skip_workout_text_btn).setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);

                // The task receives the current workout and the workout held in the download slot,
                // which lets it call stopDownload. Its callbacks toggle the empty state, reload
                // through setData, and refresh the adapter.
                SkipWorkoutAsync skipWorkoutAsync = new SkipWorkoutAsync(currentWorkoutID, SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadWorkoutId(), new SkipWorkoutInterface() {

                    @Override
                    public void onProgressStart() {

                    }

                    @Override
                    public void onProgressStop(final boolean moreWorkoutExists) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (moreWorkoutExists) {
                                    root.findViewById(R.id.no_workout_exists).setVisibility(View.GONE);
                                    root.findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
                                    root.findViewById(R.id.more_workout_list).setVisibility(View.VISIBLE);

                                } else {
                                    root.findViewById(R.id.no_workout_exists).setVisibility(View.VISIBLE);
                                    root.findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
                                    root.findViewById(R.id.more_workout_list).setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void setDataFromAsync(ArrayList<WorkoutDaysBean> workoutArray) {
                        // Reloading through setData starts a fresh
                        // SettingDataOnWorkoutFragmentAsync, which in turn updates the current
                        // workout ID and the download icons.
                        setData(workoutArray);
                    }

                    @Override
                    public void updateFragments() {

                    }

                    @Override
                    public void stopDownload() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stopping the download is posted to the UI thread like the view
                                // updates.
                                DownloadHelper.stopDownload(getActivity());
                            }
                        });
                    }

                    @Override
                    public void backGroundTask() {

                    }

                    @Override
                    public void notifyDataSetChanged() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Refreshes whichever adapter the latest setData run installed,
                                // then replays the bounce on the header.
                                mAdapter.notifyDataSetChanged();
                                if (animation != null)
                                    collapsingToolbarLayout.startAnimation(animation);
                            }
                        });

                    }
                }, myDatabase);
                skipWorkoutAsync.execute();


            }
        });

        // Runs with whatever ID is held at this point, which is null unless a setData callback has
        // already delivered one. setCurrentWorkoutID repeats the check once the async task
        // supplies the ID.
        checkDownloadStatus(currentWorkoutID);

        // Both dialogs are created after the first status check. checkDownloadStatus never shows a
        // dialog, so that order is acceptable here.
        downloadDialog = new DownloadDialog(getActivity(), this);
        downloadDialogDelete = new DownloadDialogDelete(getActivity(), this);
        // Reset to "N" on every view creation, and set to "Y" by each tap on the download icon.
        PreferenceConnector.writeString("workout_downloaded", "N", getActivity());

        next_workout_download1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Adding logic for download functionality
                PreferenceConnector.writeString("workout_downloaded", "Y", getActivity());
                Boolean spaceAvailable = false;

                // The network check comes first, so without a connection only the toast is shown
                // and downloadValue is not consulted.
                if (AppConstant.isNetworkAvailable(getActivity())) {
                    String completeDownloadJson = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getDownloadCompleteJson();

                    //The download limit check always passes
                    spaceAvailable = completeDownloadJson.length() == 0 ? true : true;

                    if (spaceAvailable) {
                        // downloadValue 0 asks for confirmation first, and clickOk then calls
                        // setDownload. Value 3 offers removal, and any other value resumes
                        // directly.
                        if (downloadValue == 0) {
                            downloadDialog.show();
                        } else if (downloadValue == 3) {
                            downloadDialogDelete.show();
                        } else {
                            setDownload(currentWorkoutID);
                        }

                    } else {
                        Toast.makeText(getActivity(), "Max 3 workout can be downloaded", Toast.LENGTH_SHORT).show();

                    }

                } else {
                    Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_SHORT).show();
                }


            }
        });

        relativeDownloadStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the active download and resets the icons to the plain download state.
                DownloadHelper.stopDownload(getActivity());
                next_workout_download1.setVisibility(View.VISIBLE);
                next_workout_download1.setImageResource(R.drawable.download_icon);
                next_workout_progress1.setVisibility(View.GONE);
                relativeDownloadStop.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Filters by a single criterion. removeValue names the category ("search_time", "search_type"
     * or "search_body_type") and position picks the option within it. An unknown category yields
     * an empty list, which takes the fallback branch.
     */
    public void sortList(int position, String removeValue) {
        ArrayList<WorkoutDaysBean> sortedList = sortData(position, removeValue);

        if (sortedList.size() > 0) {
            // The count dialog is shown before the list reloads, and it also stores the count in
            // preferences.
            showDialog(sortedList.size());
            if (queryWorkoutExists(sortedList)) {
                root.findViewById(R.id.no_workout_exists).setVisibility(View.GONE);
                root.findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
                root.findViewById(R.id.more_workout_list).setVisibility(View.VISIBLE);
                setData(sortedList);
            } else {
                root.findViewById(R.id.no_workout_exists).setVisibility(View.VISIBLE);
                root.findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
                root.findViewById(R.id.more_workout_list).setVisibility(View.GONE);
            }

        } else {
            // With no matches, the toast is followed by a reload of the unfiltered list, or by the
            // empty state when no workout days exist at all.
            Toast.makeText(getContext(), "Oops! No workouts Found!", Toast.LENGTH_SHORT).show();
            if (moreWorkoutExists()) {
                root.findViewById(R.id.no_workout_exists).setVisibility(View.GONE);
                root.findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
                root.findViewById(R.id.more_workout_list).setVisibility(View.VISIBLE);

                if (myDatabase.getAllWorkoutDays("").size() > 0) {
                    setData(myDatabase.getAllWorkoutDays(""));
                }

            } else {
                root.findViewById(R.id.no_workout_exists).setVisibility(View.VISIBLE);
                root.findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
                root.findViewById(R.id.more_workout_list).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Applies all selected criteria together. On a match it expands the toolbar, shows the count,
     * reloads the list and moves the parent pager to page 0. On no match it calls initQueryMap on
     * ApplicationHandler and reloads the unfiltered list.
     */
    public void sortWithMultipleOptions(HashMap<String, ArrayList<Integer>> removedItems) {
        ArrayList<WorkoutDaysBean> listFiltered = sortDataWithMultipleOptions(removedItems);
        if (listFiltered.size() > 0) {
            expandToolbar();
            showDialog(listFiltered.size());
            if (queryWorkoutExists(listFiltered)) {
                root.findViewById(R.id.no_workout_exists).setVisibility(View.GONE);
                root.findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
                root.findViewById(R.id.more_workout_list).setVisibility(View.VISIBLE);
                setData(listFiltered);
                // The parent fragment is expected to be a HomeFragment. Its pager is moved only
                // when it is not already on page 0.
                if (((HomeFragment) getParentFragment()).getViewPager().getCurrentItem() != 0) {
                    ((HomeFragment) getParentFragment()).getViewPager().setCurrentItem(0);
                }
            } else {
                root.findViewById(R.id.no_workout_exists).setVisibility(View.VISIBLE);
                root.findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
                root.findViewById(R.id.more_workout_list).setVisibility(View.GONE);
            }

        } else {
            Toast.makeText(getContext(), "Oops! No workouts Found!", Toast.LENGTH_SHORT).show();
            ApplicationHandler.getInstance().initQueryMap();
            if (moreWorkoutExists()) {
                root.findViewById(R.id.no_workout_exists).setVisibility(View.GONE);
                root.findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
                root.findViewById(R.id.more_workout_list).setVisibility(View.VISIBLE);

                if (myDatabase.getAllWorkoutDays("").size() > 0) {
                    setData(myDatabase.getAllWorkoutDays(""));
                }

            } else {
                root.findViewById(R.id.no_workout_exists).setVisibility(View.VISIBLE);
                root.findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
                root.findViewById(R.id.more_workout_list).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks every workout day in the order the query returns them, resolves the first workout of
     * each day, and keeps a day when multipleQuery returns it. The result keeps the database
     * order.
     */
    private ArrayList<WorkoutDaysBean> sortDataWithMultipleOptions(HashMap<String, ArrayList<Integer>> removedItems) {
        ArrayList<WorkoutDaysBean> complete_listBeans = myDatabase.getAllWorkoutDays("");
        ArrayList<String> workoutIDArrayList = null;
        ArrayList<WorkoutBean> workoutArrayList = null;
        ArrayList<WorkoutDaysBean> listBeans = new ArrayList<>();
        for (int i = 0; i < complete_listBeans.size(); i++) {

            workoutIDArrayList = AppConstant.getIDs(complete_listBeans.get(i).getWorkoutIDArray());
            workoutArrayList = myDatabase.getWorkout(workoutIDArrayList.get(0));

            ArrayList<WorkoutDaysBean> removedItem = multipleQuery(removedItems, workoutArrayList, complete_listBeans, i);

            listBeans.addAll(removedItem);
        }
        return listBeans;
    }

    /**
     * The map must hold non-null lists under "search_time", "search_type" and "search_body_type",
     * because each one's size is read. Each non-empty list becomes a condition, and a day is kept
     * only when every active condition matches. With all three lists empty, no branch runs and
     * nothing is kept.
     */
    private ArrayList<WorkoutDaysBean> multipleQuery(HashMap<String, ArrayList<Integer>> removedItems, ArrayList<WorkoutBean> workoutArrayList, ArrayList<WorkoutDaysBean> complete_listBeans, int i) {
        ArrayList<WorkoutDaysBean> listBeans = new ArrayList<>();

        ArrayList<Integer> searchTime = removedItems.get("search_time");
        ArrayList<Integer> searchType = removedItems.get("search_type");
        ArrayList<Integer> searchBodyType = removedItems.get("search_body_type");

        boolean isWorkoutDescriptionFound = false;
        boolean isWorkoutTypeFound = false;
        boolean isWorkoutBodyFound = false;

        if (searchTime.size() > 0) {
            // Sorts the caller's time list in place, ascending, so its first and last entries are
            // the smallest and largest positions. For example, [2,0] becomes [0,2], and timeSort
            // then checks the 0-to-2 range.
            Collections.sort(searchTime, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o1.compareTo(o2);
                }
            });
            isWorkoutDescriptionFound = true;
        }

        if (searchType.size() > 0) {
            isWorkoutTypeFound = true;
        }
        if (searchBodyType.size() > 0) {
            isWorkoutBodyFound = true;
        }

        if (isWorkoutDescriptionFound && !isWorkoutTypeFound && !isWorkoutBodyFound) {
            if (timeSort(workoutArrayList, searchTime)) {
                listBeans.add(complete_listBeans.get(i));
            }
        } else if (!isWorkoutDescriptionFound && isWorkoutTypeFound && !isWorkoutBodyFound) {
            if (typeSort(complete_listBeans, i, searchType)) {
                listBeans.add(complete_listBeans.get(i));
            }
        } else if (!isWorkoutDescriptionFound && !isWorkoutTypeFound && isWorkoutBodyFound) {
            if (bodySort(workoutArrayList, searchBodyType)) {
                listBeans.add(complete_listBeans.get(i));
            }
        } else if (isWorkoutDescriptionFound && isWorkoutTypeFound && !isWorkoutBodyFound) {

            if (timeSort(workoutArrayList, searchTime) && typeSort(complete_listBeans, i, searchType)) {
                listBeans.add(complete_listBeans.get(i));
            }


        } else if (isWorkoutDescriptionFound && !isWorkoutTypeFound && isWorkoutBodyFound) {
            if (timeSort(workoutArrayList, searchTime) && bodySort(workoutArrayList, searchBodyType)) {
                listBeans.add(complete_listBeans.get(i));
            }

        } else if (!isWorkoutDescriptionFound && isWorkoutTypeFound && isWorkoutBodyFound) {
            if (typeSort(complete_listBeans, i, searchType) && bodySort(workoutArrayList, searchBodyType)) {
                listBeans.add(complete_listBeans.get(i));
            }
        } else if (isWorkoutDescriptionFound && isWorkoutTypeFound && isWorkoutBodyFound) {

            if (timeSort(workoutArrayList, searchTime) && typeSort(complete_listBeans, i, searchType) && bodySort(workoutArrayList, searchBodyType)) {
                listBeans.add(complete_listBeans.get(i));
            }
        }
        return listBeans;
    }

    /**
     * More than one position uses the range overload with the first and last entries. A single
     * position uses the single-option overload. An empty time string never matches, and a
     * non-empty one must parse as an int.
     */
    public boolean timeSort(ArrayList<WorkoutBean> workoutArrayList, ArrayList<Integer> searchTime) {
        if (searchTime.size() > 1) {
            // For example, searchTime [0,1,2] checks the range 0 to 2, which accepts any time
            // above 0. Duplicates such as [1,1] become the pair (1,1), which the range overload
            // does not accept.
            if (!TextUtils.isEmpty(workoutArrayList.get(0).getTime()) && timeSort(searchTime.get(0), searchTime.get(searchTime.size() - 1), Integer.parseInt(workoutArrayList.get(0).getTime()))) {
                return true;

            }

        } else {
            // For example, searchTime [1] with a time of 2000 falls in 1800 to 3600 and matches.
            if (!TextUtils.isEmpty(workoutArrayList.get(0).getTime()) && timeSort(searchTime.get(0), Integer.parseInt(workoutArrayList.get(0).getTime()))) {
                return true;

            }
        }
        return false;
    }

    /**
     * A day without a description never matches. With several positions, a day matches if any one
     * type matches. With one position, only that type is checked.
     */
    public boolean typeSort(ArrayList<WorkoutDaysBean> complete_listBeans, int i, ArrayList<Integer> searchType) {
        if (!TextUtils.isEmpty(complete_listBeans.get(i).getDescription())) {
            if (searchType.size() > 1) {
                boolean isFound = false;
                for (int j = 0; j < searchType.size(); j++) {
                    if (typeSort(searchType.get(j), complete_listBeans.get(i).getDescription())) {
                        isFound = true;
                    }
                }

                return isFound;


            } else {
                if (typeSort(searchType.get(0), complete_listBeans.get(i).getDescription())) {
                    return true;
                }


            }
        }
        return false;
    }

    /**
     * Looks up the workout's body types by ID. With several positions, every position is compared
     * against the first body type's label only. With one position, every body type's label is
     * tried until one matches. No body types means no match.
     */
    public boolean bodySort(ArrayList<WorkoutBean> workoutArrayList, ArrayList<Integer> searchBodyType) {
        ArrayList<BodyTypeBean> bodyTypeArrayList = getMuscleGroup(AppConstant.getIDs(workoutArrayList.get(0).getBodyTypeIDArray()));
        if (bodyTypeArrayList != null && bodyTypeArrayList.size() > 0) {
            if (searchBodyType.size() > 1) {

                boolean isFound = false;
                for (int j = 0; j < searchBodyType.size(); j++) {
                    if (!TextUtils.isEmpty(bodyTypeArrayList.get(0).getLabel()) && bodyTypeSort(searchBodyType.get(j), bodyTypeArrayList.get(0).getLabel())) {
                        isFound = true;
                    }
                }
                return isFound;

            } else {

                for (int j = 0; j < bodyTypeArrayList.size(); j++) {
                    if (!TextUtils.isEmpty(bodyTypeArrayList.get(j).getLabel()) && bodyTypeSort(searchBodyType.get(0), bodyTypeArrayList.get(j).getLabel())) {
                        return true;
                    }

                }

            }

        }
        return false;
    }


    /**
     * The text reads "<size> TWL Workouts Found.", so 4 gives "4 TWL Workouts Found.". The count
     * is also stored as pref_total_searched_workout_count, and OK reports it together with the
     * three stored criteria counts.
     */
    private void showDialog(int size) {
        final Dialog detailsDialog = new Dialog(getContext());
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.workout_found_layout, null);
        detailsDialog.setContentView(dialogView);

        TextView recordDetail = (TextView) dialogView.findViewById(R.id.textDesc);
        recordDetail.setText(size + " TWL Workouts Found.");
        PreferenceConnector.writeInteger("pref_total_searched_workout_count", size, getActivity());
        Button recordBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        final int finalSetValue = size;
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                detailsDialog.dismiss();

                AppMethods.searchWorkouts(PreferenceConnector.readInteger("pref_total_searched_time_count", 0, getActivity()),
                        PreferenceConnector.readInteger("pref_total_searched_type_count", 0, getActivity()),
                        PreferenceConnector.readInteger("pref_total_searched_bodypart_count", 0, getActivity()),
                        finalSetValue);


            }
        });
        detailsDialog.show();
    }

    // Time ranges are in seconds
    private Boolean timeSort(int position, int time) {
        // Position 0 accepts up to 1500 (25 minutes), 1 accepts 1800 to 3600 (30 to 60 minutes),
        // and 2 accepts above 3600. Times from 1501 to 1799 match no single position, and any
        // other position returns false.
        switch (position) {
            case 0:
                if (time <= 1500) {
                    return true;
                }
                break;
            case 1:
                if (time >= 1800 && time <= 3600) {
                    return true;
                }
                break;
            case 2:
                if (time > 3600) {
                    return true;
                }
                break;

        }
        return false;
    }

    /**
     * Only three ordered pairs are accepted: (0,1) covers 1 to 3600, (1,2) covers anything above
     * 1500, and (0,2) covers anything above 0. So 1600 matches (1,2) while matching no single
     * position, and every other pair returns false.
     */
    private Boolean timeSort(int startTimePosition, int endTimePosition, int time) {
        if (startTimePosition == 0 && endTimePosition == 1) {
            if (time > 0 && time <= 3600) {
                return true;
            }
        } else if (startTimePosition == 1 && endTimePosition == 2) {
            if (time > 1500) {
                return true;
            }

        } else if (startTimePosition == 0 && endTimePosition == 2) {
            if (time > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches when the description contains TYPE_Arr[position] as a substring, ignoring case. A
     * position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private Boolean typeSort(int position, String workoutDescription) {
        if (TextUtils.isEmpty(workoutDescription)) {
            return false;
        }
        String type_array = AppConstant.SearchQueries.TYPE_Arr[position];
        if (workoutDescription.toLowerCase().contains(type_array.toLowerCase())) {
            return true;

        }
        return false;
    }


    /**
     * Unlike typeSort, this needs the whole trimmed label to equal the search item's value,
     * ignoring case. A partial match does not count.
     */
    private Boolean bodyTypeSort(int position, String workoutDescription) {
        if (TextUtils.isEmpty(workoutDescription)) {
            return false;
        }

        String type_array = AppConstant.getSearchItem(getActivity())[position].getValue().toLowerCase().trim();
        if (type_array.equalsIgnoreCase(workoutDescription.toLowerCase().trim())) {
            return true;

        }
        return false;
    }

    /**
     * Same traversal as sortDataWithMultipleOptions, but tests one category per day. The body-type
     * case checks only the first body type's label, and an unrecognised removeValue keeps no days.
     */
    private ArrayList<WorkoutDaysBean> sortData(int position, String removeValue) {
        ArrayList<WorkoutDaysBean> complete_listBeans = myDatabase.getAllWorkoutDays("");
        ArrayList<String> workoutIDArrayList = null;
        ArrayList<WorkoutBean> workoutArrayList = null;
        ArrayList<WorkoutDaysBean> listBeans = new ArrayList<>();
        for (int i = 0; i < complete_listBeans.size(); i++) {

            workoutIDArrayList = AppConstant.getIDs(complete_listBeans.get(i).getWorkoutIDArray());
            workoutArrayList = myDatabase.getWorkout(workoutIDArrayList.get(0));


            switch (removeValue) {
                case "search_time":
                    if (!TextUtils.isEmpty(workoutArrayList.get(0).getTime()) && timeSort(position, Integer.parseInt(workoutArrayList.get(0).getTime()))) {
                        listBeans.add(complete_listBeans.get(i));

                    }
                    break;
                case "search_type":
                    if (!TextUtils.isEmpty(complete_listBeans.get(i).getDescription()) && typeSort(position, complete_listBeans.get(i).getDescription())) {
                        listBeans.add(complete_listBeans.get(i));

                    }
                    break;
                case "search_body_type":
                    ArrayList<BodyTypeBean> bodyTypeArrayList = getMuscleGroup(AppConstant.getIDs(workoutArrayList.get(0).getBodyTypeIDArray()));
                    if (bodyTypeArrayList != null && bodyTypeArrayList.size() > 0) {
                        if (!TextUtils.isEmpty(bodyTypeArrayList.get(0).getLabel()) && bodyTypeSort(position, bodyTypeArrayList.get(0).getLabel())) {
                            listBeans.add(complete_listBeans.get(i));

                        }

                    }
                    break;

                default:
                    break;

            }


        }
        return listBeans;
    }

    /**
     * True for any non-empty list. The filter methods call it only after already checking size >
     * 0.
     */
    public Boolean queryWorkoutExists(ArrayList<WorkoutDaysBean> listBeans) {
        Boolean status = false;
        if (listBeans.size() > 0) {
            status = true;
        }
        return status;
    }

    /**
     * Works only once the bar is laid out inside the CoordinatorLayout with a behavior attached.
     * Without a behavior, nothing happens.
     */
    public void expandToolbar() {


        AppBarLayout mAppBarLayout = (AppBarLayout) app_bar_layout;
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout
                .getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams
                .getBehavior();

        if (behavior != null) {

            // A negative vertical fling velocity with consumed false makes the behavior fling the
            // bar toward its expanded state, as if the list had been flung back to its top.
            behavior.onNestedFling(rootView, mAppBarLayout, null, 0, -10000, false);

        }

    }
}
