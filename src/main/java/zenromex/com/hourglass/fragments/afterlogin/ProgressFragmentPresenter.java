/*
 * Reads every stored workout, keeps those with status 1 or 3, and passes them to the interactor.
 * All state is static: there is one shared instance, and each newInstance call overwrites the
 * context and interactor. Because of that, the most recent caller is the one that gets the result.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Context;

import java.util.ArrayList;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutBean;

@Deprecated
public class ProgressFragmentPresenter {
    private static Context mContext;
    private static ProgressFragmentInteractor mInteractor;
    private static ProgressFragmentPresenter progressFragmentPresenter;
    private ProgressFragmentPresenter(){}


    public static ProgressFragmentPresenter newInstance(Context mContext, ProgressFragmentInteractor mInteractor){
        ProgressFragmentPresenter.mContext=mContext;
        ProgressFragmentPresenter.mInteractor=mInteractor;
        if(ProgressFragmentPresenter.progressFragmentPresenter==null){
            ProgressFragmentPresenter.progressFragmentPresenter=new ProgressFragmentPresenter();
        }
        return ProgressFragmentPresenter.progressFragmentPresenter;
    }


    public void getCompletedSkippedWorkoutProgress(){
        ArrayList<WorkoutBean> mProgressArrayList=new ArrayList<WorkoutBean>();
        ArrayList<WorkoutBean> mAllworkouts=DatabaseAccessTables.getInstance(mContext).getAllWorkouts();
         for(int i =0; i<mAllworkouts.size(); i++){
             // RepeatWorkoutFragment shows status 3 as Completed and status 1 as Overdue. A status
             // that is not numeric throws NumberFormatException here.
             if(Integer.parseInt(mAllworkouts.get(i).getStatus())==3||Integer.parseInt(mAllworkouts.get(i).getStatus())==1){
                 mProgressArrayList.add(mAllworkouts.get(i));
             }
         }
        // Called even when the list is empty, so the view can switch to its placeholder.
        mInteractor.onWorkoutReceived(mProgressArrayList);
    }
}
