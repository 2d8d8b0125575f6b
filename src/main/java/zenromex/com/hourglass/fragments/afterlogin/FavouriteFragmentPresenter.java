/*
 * Gathers favourite workout days from the local database and passes them synchronously to a
 * screen's callbacks. One shared instance exists, and each newInstance call replaces the static
 * interactors and context, so results go to whichever screen called last. Favourites are days
 * whose favourite flag is "1". They come from the default plan, fetched with an empty plan ID, and
 * from the user plan stored as JSON in shared preferences, unless that plan has the hard-coded
 * default ID. getFavouriteWorkout delivers them as one flat list; getMultiFavouriteWorkout
 * delivers a map keyed by plan ID plus an ordered list of plan models.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.interactor.FavouriteFragmentMultiInteractor;
import zenromex.com.hourglass.pojo.FavoriteHelperModel;
import zenromex.com.hourglass.pojo.Plan;

public class FavouriteFragmentPresenter {

    private static FavouriteFragmentPresenter presenter;
    /**
     * Static and rebound on every newInstance call; these stay set after the screen that passed
     * them is gone.
     */
    private static FavouriteFragmentInteractor mInteractor;
    private static FavouriteFragmentMultiInteractor ffInteractor;
    private static Context mContext;

    private FavouriteFragmentPresenter() {
    }

    /**
     * Stores the arguments before returning the single instance. A later newInstance call from
     * another screen redirects where results go.
     */
    public static FavouriteFragmentPresenter newInstance(FavouriteFragmentInteractor fInteractor,
                                                         FavouriteFragmentMultiInteractor fMultiInteractor,
                                                         Context context) {
        mInteractor = fInteractor;
        ffInteractor = fMultiInteractor;
        mContext = context;

        if (presenter == null) {
            presenter = new FavouriteFragmentPresenter();
        }
        return presenter;
    }


    public void getFavouriteWorkout() {
        DatabaseAccessTables myDB = DatabaseAccessTables.getInstance(mContext);
        // An empty plan ID fetches the days of the default plan. The stored user plan's days are
        // then appended, unless it is the default plan.
        ArrayList<WorkoutDaysBean> workoutList = myDB.getAllWorkoutDays("");

        // An empty or missing stored plan skips the second fetch.
        String jsonPlan = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).getUserplan();

        if (!TextUtils.isEmpty(jsonPlan)) {
            Plan plan = new Gson().fromJson(jsonPlan, Plan.class);
            String plan_id = plan.get_id();
            if (!"58b5ced403e7e079550d2b22".equals(plan_id)) {
                workoutList.addAll(myDB.getAllWorkoutDays(plan_id));
            }
        }


        ArrayList<WorkoutDaysBean> favouriteList = new ArrayList<>();
        for (int p = 0; p < workoutList.size(); p++) {
            // Only the exact string "1" counts as a favourite.
            if (workoutList.get(p).getIsFavourite().equals("1")) {
                favouriteList.add(workoutList.get(p));
            }
        }


        // Delivered on the calling thread before this method returns.
        mInteractor.onWorkoutReceived(favouriteList);
    }

    public void getMultiFavouriteWorkout() {

        HashMap<String, ArrayList<WorkoutDaysBean>> hashMap = new HashMap<String, ArrayList<WorkoutDaysBean>>();

        ArrayList<FavoriteHelperModel> listMultiFav = new ArrayList<>();

        FavoriteHelperModel model1 = new FavoriteHelperModel();
        model1.setPlanID("58b5ced403e7e079550d2b22"); // hard coded
        model1.setPlanName("TWL Main Plan");

        ArrayList<WorkoutDaysBean> favList1 = null;

        favList1 = getRequiredWorkout(DatabaseAccessTables.getInstance(mContext)
                .getAllWorkoutDays(""));

        // The default plan becomes a section only if it has favourites. Otherwise both containers
        // are cleared, which leaves them empty, since nothing was added yet.
        if (favList1 != null && favList1.size() > 0) {
            listMultiFav.add(model1);
            hashMap.put(model1.getPlanID(), favList1);
        }else {
            hashMap.clear();
            listMultiFav.clear();
        }

        String jsonPlan = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).getUserplan();
        if (!TextUtils.isEmpty(jsonPlan)) {
            Plan plan = new Gson().fromJson(jsonPlan, Plan.class);
            String plan_id = plan.get_id();
            // The user plan becomes a second section only when its ID is set, differs from the
            // default ID and has favourites. For example, a default plan with none and a user plan
            // with three gives one section: the user plan.
            if (!TextUtils.isEmpty(plan_id) && !plan_id.equals("58b5ced403e7e079550d2b22")) {
                FavoriteHelperModel model2 = new FavoriteHelperModel();
                model2.setPlanID(plan.get_id());
                model2.setPlanName(plan.getLabel());
                ArrayList<WorkoutDaysBean> favList2 = getRequiredWorkout(DatabaseAccessTables.getInstance(mContext)
                        .getAllWorkoutDays(plan_id));
                if (favList2 != null && favList2.size() > 0) {
                    listMultiFav.add(model2);
                    hashMap.put(model2.getPlanID(), favList2);
                }
            }
        }

        // listMultiFav holds at most two models, default plan first, and each one maps to a
        // non-empty list.
        ffInteractor.onWorkoutReceived(hashMap, listMultiFav);
    }

    /**
     * Keeps the days flagged "1" in their original order and returns a new list, empty when none
     * match.
     */
    public ArrayList<WorkoutDaysBean> getRequiredWorkout(ArrayList<WorkoutDaysBean> workoutList) {
        ArrayList<WorkoutDaysBean> favList = new ArrayList<>();
        for (int p = 0; p < workoutList.size(); p++) {
            if (workoutList.get(p).getIsFavourite().equals("1")) {
                favList.add(workoutList.get(p));
            }
        }
        return favList;
    }
}
