/*
 * Lists workouts from ProgressFragmentPresenter in a RecyclerView, or shows a placeholder text
 * when there are none. onCreateView asks the presenter for the list, and the presenter calls
 * onWorkoutReceived before onCreateView returns. Tapping an item stores that workout in
 * AppConstant.REPEAT_WORKOUT and pushes RepeatWorkoutFragment through the parent
 * ProgressHolderFragment. While the fragment is resumed, a broadcast receiver passes the workout
 * id from each AppConstant.DOWNLOAD_RECEIVER broadcast to the adapter.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.adapters.MyTaskProgressRecyclerAdapter;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.helper.AppConstant;

/*This class lists the completed and overdue workouts, newest first*/
@Deprecated
public class ProgressFragment extends Fragment implements ProgressFragmentInteractor {

    private View root;

    private RecyclerView progressRecyclerView;
    private MyTaskProgressRecyclerAdapter mAdapter;
    private DownloadCompleteReceiver downloadReceiver;
    private TextView noProgressWorkoutText;
    /*Triggered when this fragment is resumed from backstack
    or when this fragment is opened for the first time*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_progress, container, false);

        // An empty listener still makes the root clickable, so taps on it are used up here and
        // don't reach views underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Both views must be found before the presenter call, because the presenter fills them
        // during that same call.
        progressRecyclerView=(RecyclerView)root.findViewById(R.id.progress_recycler_view);
        noProgressWorkoutText=(TextView)root.findViewById(R.id.no_workout_progress_text);
        // The presenter is one shared instance. newInstance points its static context and
        // interactor at this fragment before the query runs.
        ProgressFragmentPresenter.newInstance(getActivity(),ProgressFragment.this).getCompletedSkippedWorkoutProgress();
        return root;
    }


    /**
     * Runs on first creation and on every onRefreshList. Each non-empty result builds a new
     * adapter and layout manager, replacing the old ones.
     */
    @Override
    public void onWorkoutReceived(ArrayList<WorkoutBean> mWorkoutBeanArrayList) {
        if(mWorkoutBeanArrayList.size()>0){

            progressRecyclerView.setVisibility(View.VISIBLE);
            noProgressWorkoutText.setVisibility(View.GONE);
            // Sorts newest first by the completion dates, read as the Date.toString() text that
            // MyTaskProgressRecyclerAdapter shows; a date in another form is compared as text.
            final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
            Collections.sort(mWorkoutBeanArrayList, new Comparator<WorkoutBean>() {
                @Override
                public int compare(WorkoutBean o1, WorkoutBean o2) {
                    try {
                        // Arguments are swapped (o2 before o1), so later dates sort first.
                        return sdf.parse(o2.getCompleteDate()).compareTo(sdf.parse(o1.getCompleteDate()));
                    } catch (ParseException e) {
                        return o2.getCompleteDate().compareTo(o1.getCompleteDate());
                    }
                }
            });
            // The adapter gets this fragment so it can call back through
            // ProgressFragmentInteractor.
            mAdapter=new MyTaskProgressRecyclerAdapter(getActivity(),mWorkoutBeanArrayList,ProgressFragment.this);
            RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity().getApplicationContext());
            progressRecyclerView.setLayoutManager(layoutManager);
            progressRecyclerView.setItemAnimator(new DefaultItemAnimator());
            progressRecyclerView.setAdapter(mAdapter);
        }
        else{

            progressRecyclerView.setVisibility(View.GONE);
            noProgressWorkoutText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemSelected(WorkoutBean workoutBean) {
        // RepeatWorkoutFragment reads the workout from this static field in onCreateView. The flag
        // makes it set the activity's progress back-press flags.
        AppConstant.REPEAT_WORKOUT=workoutBean;
        Bundle bundle=new Bundle();
        bundle.putBoolean("isClickedFromProgress",true);
        // getParentFragment must be a ProgressHolderFragment, or the cast throws
        // ClassCastException.
        RepeatWorkoutFragment repeatWorkoutFragment=new RepeatWorkoutFragment();
        repeatWorkoutFragment.setArguments(bundle);
        ((ProgressHolderFragment)getParentFragment()).addFragment(repeatWorkoutFragment);
    }

    @Override
    public void onRefreshList() {
        // Runs the same query again, which leads back into onWorkoutReceived.
        ProgressFragmentPresenter.newInstance(getActivity(),ProgressFragment.this).getCompletedSkippedWorkoutProgress();
       }

    @Override
    public void onResume() {
        super.onResume();
        // A receiver is registered on every resume and unregistered again on pause.
        downloadReceiver = new DownloadCompleteReceiver();
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(AppConstant.DOWNLOAD_RECEIVER));
    }

    @Override
    public void onPause() {
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
            // Setting the field to null keeps a later pause from unregistering the same receiver
            // twice.
            downloadReceiver = null;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * An inner, non-static class, so it can reach the fragment's mAdapter.
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equalsIgnoreCase(AppConstant.DOWNLOAD_RECEIVER)){
                Bundle b=new Bundle();
                // The id is read from the "workout_Id" extra and passed to the adapter as is.
                String workoutId=intent.getExtras().getString("workout_Id");
                // mAdapter is null when the list was empty, so there is nothing to notify then.
                if (mAdapter != null) {
                    mAdapter.notifyAdapter(workoutId);
                }

            }
        }
    }
}
