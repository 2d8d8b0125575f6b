package zenromex.com.hourglass.interactor;

import java.util.ArrayList;
import java.util.HashMap;

import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.pojo.FavoriteHelperModel;

/**
 * Callbacks of the favourites grouped by plan: the lists keyed by plan id, and a tapped day.
 */
public interface FavouriteFragmentMultiInteractor {
    void onItemSelected(WorkoutDaysBean bean);

    /**
     * hashmap is keyed by plan id; each FavoriteHelperModel in listFavorite gives one such key and
     * the header shown above that list.
     */
    void onWorkoutReceived(HashMap<String, ArrayList<WorkoutDaysBean>> hashmap, ArrayList<FavoriteHelperModel> listFavorite);
}
