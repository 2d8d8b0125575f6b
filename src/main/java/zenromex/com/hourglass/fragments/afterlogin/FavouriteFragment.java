/*
 * Shows the user's favourite workout days grouped by plan, and opens a repeat-workout screen when
 * one is chosen. Each time the view is created or the fragment resumes, it asks the shared
 * FavouriteFragmentPresenter for favourites and registers itself as both callbacks. The presenter
 * answers synchronously through onWorkoutReceived. Lists are sorted newest favourite first by
 * parsing the stored favourite date strings. A chosen day is looked up as a WorkoutBean in the
 * database, and the new screen is added on top through the parent FavouriteHolderFragment.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.adapters.FavoriteMultiPlanAdapter;
import zenromex.com.hourglass.adapters.MyFavouriteRecyclerAdapter;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.interactor.FavouriteFragmentMultiInteractor;
import zenromex.com.hourglass.pojo.FavoriteHelperModel;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavouriteFragment extends Fragment implements FavouriteFragmentInteractor,FavouriteFragmentMultiInteractor {

    private View root;
    private RecyclerView favouriteRecyclerView;
    private TextView noFavouriteWorkoutText;
    /**
     * Adapter for the flat-list callback.
     */
    private MyFavouriteRecyclerAdapter mAdapter;
    /**
     * Adapter for the per-plan callback.
     */
    private FavoriteMultiPlanAdapter fAdapter;
    /**
     * Obtained in onCreate and closed in onDestroy.
     */
    private DatabaseAccessTables myDB;


    public FavouriteFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDB = DatabaseAccessTables.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_favourite, container, false);

        try {
            // Setting a listener makes the root clickable, so taps on empty parts of this screen
            // are consumed here instead of reaching views stacked underneath.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

        favouriteRecyclerView = (RecyclerView) root.findViewById(R.id.favourite_recycler_view);
        noFavouriteWorkoutText = (TextView) root.findViewById(R.id.no_workout_favourite_text);

        // newInstance rebinds the presenter's static callbacks to this fragment before the query
        // runs, so the results come back here.
        FavouriteFragmentPresenter.newInstance(this,this, getActivity()).getMultiFavouriteWorkout();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so favourites changed elsewhere appear. The holder may also
        // call this directly for its top child.
        FavouriteFragmentPresenter.newInstance(this,this, getActivity()).getMultiFavouriteWorkout();
        Log.e("Tag", "favourite on resume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database handle obtained from DatabaseAccessTables in onCreate.
        myDB.closeDB();

    }

    /**
     * Left empty: this screen reloads through onResume instead.
     */
    @Override
    public void onRefreshList() {

    }

    /**
     * Flat-list callback for the presenter's getFavouriteWorkout. An empty list shows the empty
     * text; otherwise the days are sorted and shown in one linear list.
     */
    @Override
    public void onWorkoutReceived(ArrayList<WorkoutDaysBean> bean) {
        if (bean.size() > 0){
            favouriteRecyclerView.setVisibility(View.VISIBLE);
            noFavouriteWorkoutText.setVisibility(View.GONE);
            // Sorted newest first: the comparator parses o2 into d1 and o1 into d2, so a day
            // favourited later comes before one favourited earlier. The pattern matches the text
            // Date.toString produces, read with English names.
            Collections.sort(bean, new Comparator<WorkoutDaysBean>() {
                @Override
                public int compare(WorkoutDaysBean o1, WorkoutDaysBean o2) {

                    Date d1 = null, d2 = null;
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
                        d1 = simpleDateFormat.parse(o2.getFavouriteDate());
                        d2 = simpleDateFormat.parse(o1.getFavouriteDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }



                    return d1.compareTo(d2);
                }
            });

            mAdapter = new MyFavouriteRecyclerAdapter(getActivity(),bean,this);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            favouriteRecyclerView.setLayoutManager(mLayoutManager);
            favouriteRecyclerView.setItemAnimator(new DefaultItemAnimator());
            favouriteRecyclerView.setAdapter(mAdapter);
        }else {
            favouriteRecyclerView.setVisibility(View.GONE);
            noFavouriteWorkoutText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemSelected(WorkoutDaysBean bean) {
        // The first ID in the day's workout list picks the workout. The first row returned by
        // getWorkout is cast to WorkoutBean and stored in the static AppConstant.REPEAT_WORKOUT
        // before the new screen is built.
        ArrayList<String> arrayList = AppConstant.getIDs(bean.getWorkoutIDArray());

        AppConstant.REPEAT_WORKOUT = (WorkoutBean) myDB.getWorkout(arrayList.get(0)).get(0);
        RepeatWorkoutFragment repeatWorkoutFragment = new RepeatWorkoutFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isClickedFromProgress",false);
        // The parent must be a FavouriteHolderFragment, or the cast on the next line fails; the
        // holder adds the new screen on top of its back stack.
        repeatWorkoutFragment.setArguments(bundle);
        ((FavouriteHolderFragment)getParentFragment()).addFragment(repeatWorkoutFragment);
    }

    /**
     * Per-plan callback: listFavorite gives the plan models in order, and hashmap maps each plan
     * ID to its favourite days.
     */
    @Override
    public void onWorkoutReceived(HashMap<String, ArrayList<WorkoutDaysBean>> hashmap,
                                  ArrayList<FavoriteHelperModel> listFavorite) {

            // Becomes true once any plan in listFavorite has at least one favourite day.
            boolean hasFav = false;
            for (FavoriteHelperModel model : listFavorite) {
                String key = model.getPlanID();
                ArrayList<WorkoutDaysBean> favoriteList = new ArrayList<>();
                // Models with an empty plan ID or no entry in the map are skipped here.
                if (!TextUtils.isEmpty(key) && hashmap.get(key) != null) {
                    favoriteList.addAll(hashmap.get(key));

                    // Visibility switches to the list as soon as one non-empty plan is found.
                    if (favoriteList.size() > 0) {
                        favouriteRecyclerView.setVisibility(View.VISIBLE);
                        noFavouriteWorkoutText.setVisibility(View.GONE);
                        // Each plan's copy is sorted and then stored back in hashmap, so the
                        // adapter receives the sorted lists.
                        Collections.sort(favoriteList, new Comparator<WorkoutDaysBean>() {
                            @Override
                            public int compare(WorkoutDaysBean o1, WorkoutDaysBean o2) {

                                Date d1 = null, d2 = null;
                                try {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
                                    d1 = simpleDateFormat.parse(o2.getFavouriteDate());
                                    d2 = simpleDateFormat.parse(o1.getFavouriteDate());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    // An unparseable date makes the pair compare as two freshly
                                    // created Dates. That gives 0 unless the clock ticks between
                                    // them, instead of failing.
                                    return new Date().compareTo(new Date());
                                }



                                return d1.compareTo(d2);
                            }
                        });

                        hashmap.put(key, favoriteList);
                        hasFav = true;
                    }
                }
            }

            if (hasFav) {

                // The adapter receives the sorted map along with the full listFavorite, and this
                // fragment as both callbacks.
                fAdapter = new FavoriteMultiPlanAdapter(getActivity(), hashmap, this,this,listFavorite);


            // A sticky-header grid with a span count of 1 lays the sections out as a single
            // column.
            RecyclerView.LayoutManager mLayoutManager = new StickyHeaderGridLayoutManager(1);
            favouriteRecyclerView.setLayoutManager(mLayoutManager);
            favouriteRecyclerView.setItemAnimator(new DefaultItemAnimator());
            favouriteRecyclerView.setAdapter(fAdapter);


            } else {
            // Reached when every plan was skipped or empty, including when listFavorite itself is
            // empty.
            favouriteRecyclerView.setVisibility(View.GONE);
            noFavouriteWorkoutText.setVisibility(View.VISIBLE);
        }

    }
}
