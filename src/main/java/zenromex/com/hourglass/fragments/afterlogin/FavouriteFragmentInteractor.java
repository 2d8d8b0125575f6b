package zenromex.com.hourglass.fragments.afterlogin;

import java.util.ArrayList;

import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;

/**
 * Callbacks for a favourites screen: receiving a flat list of favourite workout days, reacting to
 * a selected day, and refreshing.
 */
public interface FavouriteFragmentInteractor {
    void onWorkoutReceived(ArrayList<WorkoutDaysBean> bean);

    void onItemSelected(WorkoutDaysBean bean);

    void onRefreshList();
}
