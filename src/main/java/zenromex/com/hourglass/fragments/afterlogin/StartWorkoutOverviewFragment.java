/*
 * Shows the screen before a workout circuit, where the user swipes between a circuit and its
 * alternates and then starts, skips or goes back. onActivityCreated loads the day's circuits
 * through StartWorkoutOverviewFragmentPresenter, picks a background by day number, fills the pager
 * and appends a selection record to AppConstant.ALTERNATE_CIRCUIT_SELECTION_DETAILS. The button
 * handlers read the current pager page and the shared AppConstant counters (CURRENT_CIRCUIT,
 * CURRENT_SET, CURRENT_EXERCISE, CURRENT_CIRCUIT_BEAN), which other workout screens also read and
 * change. Starting on the first page asks the presenter to classify the circuit, and the presenter
 * calls back into openCircuit or openHIIT, which add the next fragments.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Date;

import me.relex.circleindicator.CircleIndicator;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.WorkoutActivity;
import zenromex.com.hourglass.adapters.SplashCircuitViewPagerAdapter;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AlternateCircuitSelectionHandler;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.CircuitSplashDataBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Implements the interactor so that the presenter's decision about which screen to open comes back
 * here as fragment transactions.
 */
public class StartWorkoutOverviewFragment extends Fragment implements StartWorkoutOverviewFragmentInteractor {
    /**
     * Cached by newInstance, so every call after the first returns this same object; the skip
     * handler creates its own instances with new instead.
     */
    private static StartWorkoutOverviewFragment startWorkoutOverviewFragment;

    private View root;
    private ViewPager circuitSplashViewPager;
    private CircleIndicator circuitSplashIndicator;
    /**
     * Stays null until onActivityCreated fills it, and every button handler below depends on it
     * being set.
     */
    private ArrayList<CircuitBean> circuitBeanArrayList = null;
    private ImageView circuitBG;
    private ImageView backBtn;

    /**
     * Set from the list size when the user starts or goes back, then passed on as
     * "total_circuit_count" by openCircuit and openHIIT.
     */
    private int totalCircuitCount = 0;
    private int completedCircuitCount = 0;

    /**
     * Copied from the hosting WorkoutActivity in onActivityCreated and put into the bundles of the
     * fragments opened from here.
     */
    private String currentWorkoutDayID, currentWorkoutID;

    public static StartWorkoutOverviewFragment newInstance() {
        if (startWorkoutOverviewFragment == null) {
            startWorkoutOverviewFragment = new StartWorkoutOverviewFragment();
        }
        return startWorkoutOverviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the loaded lists and IDs survive a
        // rotation.
        setRetainInstance(true);

        // Each pass through this screen restarts the shared set, exercise and circuit counters at
        // 1, and they are 1-based from here on.
        AppConstant.CURRENT_SET = 1;
        AppConstant.CURRENT_EXERCISE = 1;
        AppConstant.CURRENT_CIRCUIT = 1;

        WorkoutActivity.isChallengeTimerEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_start_workout_overview, container, false);
        // An empty listener makes the root clickable, so taps on it are consumed and do not reach
        // views of fragments stacked beneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //no actions;
            }
        });

        // Going back records which alternate the user had paged to, so the selection is kept even
        // though nothing is started.
        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkoutActivity.holdBackPressed = true;
                totalCircuitCount = circuitBeanArrayList.size();

                AppConstant.CURRENT_CIRCUIT_BEAN = circuitBeanArrayList;
                AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP = circuitBeanArrayList;

                // Loads the alternates listed for the current circuit; CURRENT_CIRCUIT is 1-based,
                // hence the minus one.
                ArrayList<CircuitBean> circuitBeanArrayList1 = DatabaseAccessTables.getInstance(getActivity()).getCiruits(AppConstant.getIDs(AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getAlternateCircuitArray()));

                // Uses the last record in the list, which is the one appended by the most recent
                // onActivityCreated.
                AlternateCircuitSelectionHandler alternateCircuitSelectionHandler = AppConstant.ALTERNATE_CIRCUIT_SELECTION_DETAILS.get(AppConstant.ALTERNATE_CIRCUIT_SELECTION_DETAILS.size() - 1);

                int currentItem = circuitSplashViewPager.getCurrentItem();
                // Page 0 is the primary circuit and page k is alternate k-1; for example, page 2
                // with three alternates records alternate index 1, while page 5 fails the size
                // check and records nothing.
                if (currentItem > 0 && currentItem - 1 < circuitBeanArrayList1.size()) {
                    alternateCircuitSelectionHandler.setAlternateSelected(true);
                    alternateCircuitSelectionHandler.setAlternateCircuitID(circuitBeanArrayList1.get(currentItem - 1).getID());
                }
            }
        });

        circuitSplashViewPager = root.findViewById(R.id.circuit_splash_view_pager);
        circuitSplashIndicator = root.findViewById(R.id.circuit_splash_indicator);
        circuitBG = root.findViewById(R.id.circuit_background);

        root.findViewById(R.id.confirm_start_workout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartPressed(circuitSplashViewPager.getCurrentItem());
            }
        });

        // Skipping either moves on to a new screen for the next circuit or, after the last
        // circuit, marks the workout done and shows the completion screen.
        root.findViewById(R.id.skip_circuit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.CURRENT_CIRCUIT_BEAN = circuitBeanArrayList;
                AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP = circuitBeanArrayList;

                AppMethods.circuitOverview("Y", PreferenceConnector.readString("pref_started_timer", "", getActivity()));

                if (AppConstant.CURRENT_CIRCUIT_BEAN != null) {
                    // More circuits remain only while the list size exceeds the 1-based position:
                    // with 3 circuits, position 2 advances to 3, and position 3 falls through to
                    // the else branch.
                    if (AppConstant.CURRENT_CIRCUIT_BEAN.size() > AppConstant.CURRENT_CIRCUIT) {
                        AppConstant.CURRENT_CIRCUIT += 1;

                        Bundle bundle = new Bundle();
                        bundle.putString("workout_day_id", currentWorkoutDayID);
                        bundle.putString("workout_id", currentWorkoutID);
                        // These reads already use the advanced position, so the bundle describes
                        // the circuit being moved to, not the one skipped.
                        bundle.putString("circuit_id", AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getID());
                        bundle.putString("circuit_name", AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getLabel());
                        bundle.putString("circuit_time", AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getTime());
                        bundle.putString("total_circuit_count", String.valueOf(AppConstant.CURRENT_CIRCUIT_BEAN.size()));

                        try {
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            // Each entry whose name lacks "splash" queues one pop; popBackStack is
                            // asynchronous, so the entry count the loop reads does not change
                            // while it runs.
                            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                                if (!fm.getBackStackEntryAt(i).getName().contains("splash")) {
                                    fm.popBackStack();
                                }
                            }

                            // A fresh instance is built instead of the cached one from
                            // newInstance, so it carries its own arguments.
                            StartWorkoutOverviewFragment startWorkoutSplashFragment = new StartWorkoutOverviewFragment();
                            startWorkoutSplashFragment.setArguments(bundle);

                            // The tag has the form "splash-3" for the third circuit, so the loop
                            // above leaves these entries on the stack when a later skip clears the
                            // others.
                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), startWorkoutSplashFragment, "splash-" + AppConstant.CURRENT_CIRCUIT);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // workout_day_id comes from this fragment's own arguments, which the
                            // skip branch above supplies to each instance it creates.
                            ArrayList<WorkoutDaysBean> workoutDaysBeanArrayList = DatabaseAccessTables.getInstance(getActivity()).getWorkoutDays(getArguments().getString("workout_day_id"));
                            String workoutID = AppConstant.getIDs(workoutDaysBeanArrayList.get(0).getWorkoutIDArray()).get(0);
                            // Stores status 3 and the current time, in Date.toString form, against
                            // the first workout ID of the day.
                            DatabaseAccessTables.getInstance(getContext()).updateWorkoutStatus(workoutID, 3);
                            DatabaseAccessTables.getInstance(getContext()).updateWorkoutCompletionDate(workoutID, new Date().toString());
                            // The day number counts 7 days per week: for example, week 2, weekday
                            // 3 gives (2 - 1) * 7 + 3 = 10.
                            int currentDayCount = (Integer.parseInt(workoutDaysBeanArrayList.get(0).getWeek()) - 1) * 7 + Integer.parseInt(workoutDaysBeanArrayList.get(0).getWeekday());

                            Bundle bundle = new Bundle();
                            bundle.putString("workout_day_id", getArguments().getString("workout_day_id"));
                            bundle.putString("workout_day_label", workoutDaysBeanArrayList.get(0).getLabel());
                            bundle.putInt("workout_day_count", currentDayCount);
                            bundle.putString("plan_ID", workoutDaysBeanArrayList.get(0).getPlanID());

                            WorkoutCompletedFragment workoutCompletedFragment = new WorkoutCompletedFragment();
                            workoutCompletedFragment.setArguments(bundle);

                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), workoutCompletedFragment, "workout_completed");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Opens the workout overview and flags it as reached from this screen.
        root.findViewById(R.id.show_overview_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StartWorkoutFragment startWorkoutFragment = new StartWorkoutFragment();
                    ArrayList<WorkoutDaysBean> workoutDaysBeanArrayList = DatabaseAccessTables.getInstance(getContext()).getWorkoutDays(currentWorkoutDayID);

                    Bundle bundle = new Bundle();
                    bundle.putString("id", currentWorkoutDayID);
                    bundle.putString("workout", workoutDaysBeanArrayList.get(0).getLabel());
                    // An empty circuits value is passed because the overview is opened from this
                    // screen rather than from a workout list.
                    bundle.putString("circuits", "");
                    bundle.putString("description", workoutDaysBeanArrayList.get(0).getDescription());
                    bundle.putBoolean("isFromCircuitSplash", true); // Moving to overview , set this flag

                    startWorkoutFragment.setArguments(bundle);

                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), startWorkoutFragment, "workout_overview");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        return root;
    }

    /**
     * Page 0 starts the primary circuit through the presenter, which calls back into openCircuit
     * or openHIIT; any later page only records the chosen alternate and opens nothing here.
     */
    private void onStartPressed(int currentItem) {


        if (currentItem == 0) {
            WorkoutActivity.holdBackPressed = true;


            totalCircuitCount = circuitBeanArrayList.size();

            // Both shared fields are assigned the same list object, not copies.
            AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP = AppConstant.CURRENT_CIRCUIT_BEAN = circuitBeanArrayList;
            StartWorkoutOverviewFragmentPresenter.newInstance(this).getCircuit(circuitBeanArrayList);

        } else if(currentItem > 0) {
            WorkoutActivity.holdBackPressed = true;
            totalCircuitCount = circuitBeanArrayList.size();

            AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP = AppConstant.CURRENT_CIRCUIT_BEAN = circuitBeanArrayList;

            ArrayList<CircuitBean> circuitBeanArrayList1 = DatabaseAccessTables.getInstance(getActivity()).getCiruits(AppConstant.getIDs(AppConstant.CURRENT_CIRCUIT_BEAN.get(AppConstant.CURRENT_CIRCUIT - 1).getAlternateCircuitArray()));

            AlternateCircuitSelectionHandler alternateCircuitSelectionHandler = AppConstant.ALTERNATE_CIRCUIT_SELECTION_DETAILS.get(AppConstant.ALTERNATE_CIRCUIT_SELECTION_DETAILS.size() - 1);

            alternateCircuitSelectionHandler.setAlternateSelected(true);
            // Page k maps to alternate k-1 of the current circuit, the same mapping the back
            // button uses.
            alternateCircuitSelectionHandler.setAlternateCircuitID(circuitBeanArrayList1.get(currentItem - 1).getID());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The day is looked up through WorkoutActivity's static currentWorkoutDayID, while the IDs
        // further down come from the activity's getters.
        ArrayList<WorkoutDaysBean> workoutDaysBeanArrayList = DatabaseAccessTables.getInstance(getActivity()).getWorkoutDays(WorkoutActivity.currentWorkoutDayID);
        int currentDayCount = (Integer.parseInt(workoutDaysBeanArrayList.get(0).getWeek()) - 1) * 7 + Integer.parseInt(workoutDaysBeanArrayList.get(0).getWeekday());

        // Day numbers above 38 wrap around: 40 becomes 2 and the "workout_1" drawable is used,
        // while 76 becomes 0 and is then raised to 1, giving "workout_0"; day 38 itself keeps
        // "workout_37".
        if (currentDayCount > 38)
            currentDayCount = currentDayCount % 38;
        if (currentDayCount == 0 || (currentDayCount - 1) == -1) {
            currentDayCount = 1;
        }

        String bgImage = "workout_" + (currentDayCount - 1);
        // The drawable is looked up by name at runtime; getIdentifier returns 0 when no drawable
        // with that name exists.
        int resourceId = getActivity().getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + bgImage, null, null);
        Glide.with(getActivity()).load(resourceId).asBitmap().into(circuitBG);

        currentWorkoutDayID = ((WorkoutActivity) getActivity()).getCurrentWorkoutDayID();
        currentWorkoutID = ((WorkoutActivity) getActivity()).getCurrentWorkoutID();

        // This load has to come first, because the selection record and the pager pages below are
        // both built from this list.
        circuitBeanArrayList = StartWorkoutOverviewFragmentPresenter.newInstance(this).getAllCircuits(currentWorkoutDayID, getContext());

        // Starts a selection record for the first circuit with no alternate chosen; the back and
        // start handlers later change the last record in the shared list.
        AlternateCircuitSelectionHandler alternateCircuitSelectionHandler = new AlternateCircuitSelectionHandler();
        alternateCircuitSelectionHandler.setCircuitID(circuitBeanArrayList.get(0).getID());
        alternateCircuitSelectionHandler.setAlternateSelected(false);

        AppConstant.ALTERNATE_CIRCUIT_SELECTION_DETAILS.add(alternateCircuitSelectionHandler);

        ArrayList<CircuitSplashDataBean> circuitSplashDataBeanArrayList = new ArrayList<CircuitSplashDataBean>();
        // The pager always shows the first circuit's page first, followed by one page per
        // alternate, in the order getCiruits returns them; with no alternates it shows the single
        // primary page.
        if (AppConstant.getIDs(circuitBeanArrayList.get(0).getAlternateCircuitArray()).size() > 0) {
            ArrayList<CircuitBean> localCircuitBeanArrayList = DatabaseAccessTables.getInstance(getActivity()).getCiruits(AppConstant.getIDs(circuitBeanArrayList.get(0).getAlternateCircuitArray()));
            CircuitSplashDataBean primaryCircuitSplashDataBeanArrayList = new CircuitSplashDataBean();
            primaryCircuitSplashDataBeanArrayList.setCircuitID(circuitBeanArrayList.get(0).getID());
            primaryCircuitSplashDataBeanArrayList.setCircuitName(circuitBeanArrayList.get(0).getLabel());
            primaryCircuitSplashDataBeanArrayList.setCircuitTime(circuitBeanArrayList.get(0).getTime());

            circuitSplashDataBeanArrayList.add(primaryCircuitSplashDataBeanArrayList);

            for (int i = 0; i < localCircuitBeanArrayList.size(); i++) {
                CircuitSplashDataBean circuitSplashDataBean = new CircuitSplashDataBean();
                circuitSplashDataBean.setCircuitID(localCircuitBeanArrayList.get(i).getID());
                circuitSplashDataBean.setCircuitName(localCircuitBeanArrayList.get(i).getLabel());
                circuitSplashDataBean.setCircuitTime(localCircuitBeanArrayList.get(i).getTime());

                circuitSplashDataBeanArrayList.add(circuitSplashDataBean);
            }
        } else {
            CircuitSplashDataBean circuitSplashDataBean = new CircuitSplashDataBean();
            circuitSplashDataBean.setCircuitID(circuitBeanArrayList.get(0).getID());
            circuitSplashDataBean.setCircuitName(circuitBeanArrayList.get(0).getLabel());
            circuitSplashDataBean.setCircuitTime(circuitBeanArrayList.get(0).getTime());

            circuitSplashDataBeanArrayList.add(circuitSplashDataBean);
        }

        SplashCircuitViewPagerAdapter splashCircuitViewPagerAdapter = new SplashCircuitViewPagerAdapter(circuitSplashDataBeanArrayList, getActivity());
        // The adapter gets the number of circuits in the workout, which can differ from the number
        // of pager pages.
        splashCircuitViewPagerAdapter.totalCircuitCount = circuitBeanArrayList.size();
        // Setting the offscreen limit to the page count keeps every page created while the user
        // swipes.
        circuitSplashViewPager.setOffscreenPageLimit(circuitSplashDataBeanArrayList.size());
        circuitSplashViewPager.setAdapter(splashCircuitViewPagerAdapter);
        circuitSplashIndicator.setViewPager(circuitSplashViewPager);
        // The indicator observes the adapter, so its dots follow any change in the page count.
        splashCircuitViewPagerAdapter.registerDataSetObserver(circuitSplashIndicator.getDataSetObserver());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The circuit-splash coachmark is asked for only until the preferences record it as shown.
        if (!SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).isCoachMarkShown(AppConstant.IsCMAppCircuitSplashShown)) {
            ((WorkoutActivity) getActivity()).manageCoachmarks(AppConstant.COACHMARK.CM_CIRCUIT_SPLASH);
        }
    }

    @Override
    public void openCircuit(String circuitID, String circuitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("workout_day_id", currentWorkoutDayID);
            bundle.putString("workout_id", currentWorkoutID);
            bundle.putString("circuit_id", circuitID);
            bundle.putString("circuit_name", circuitName);
            bundle.putString("total_circuit_count", String.valueOf(totalCircuitCount));

            ActiveCircuitFragment activeCircuitFragment = ActiveCircuitFragment.newInstance();
            activeCircuitFragment.setArguments(bundle);

            // The tag combines circuit, set and exercise, for example "2-1-1" for the first set
            // and exercise of circuit 2.
            String tag = AppConstant.CURRENT_CIRCUIT + "-" + AppConstant.CURRENT_SET + "-" + AppConstant.CURRENT_EXERCISE;

            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), activeCircuitFragment, tag);

            RestWhenCircuitStartFragment restWhenCircuitStartFragment = new RestWhenCircuitStartFragment();
            restWhenCircuitStartFragment.setArguments(bundle);

            // The rest fragment is added after the active circuit fragment, so it sits on top and
            // is seen first.
            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restWhenCircuitStartFragment, "rest");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openHIIT(String circuitID, String circuitName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("workout_day_id", currentWorkoutDayID);
            bundle.putString("workout_id", currentWorkoutID);
            bundle.putString("circuit_id", circuitID);
            bundle.putString("circuit_name", circuitName);
            bundle.putString("total_circuit_count", String.valueOf(totalCircuitCount));


            // Sprint circuits get only the rest fragment; no ActiveCircuitFragment is added on
            // this path.
            RestWhenCircuitStartFragment restWhenCircuitStartFragment = new RestWhenCircuitStartFragment();
            restWhenCircuitStartFragment.setArguments(bundle);

            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restWhenCircuitStartFragment, "rest");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openTABATA(String circuitID) {

    }

    @Override
    public void nextCircuit() {

    }

    @Override
    public void onNoAlternateCircuitFound() {
        MessageHelper.show(root, getActivity(), "Alternate circuit not exist!");
    }

}
