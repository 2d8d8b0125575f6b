package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.ClockTimer;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.adapters.MyCircuitDetailPagerAdapter;
import zenromex.com.hourglass.adapters.MyCircuitDetailPagerInteractor;
import zenromex.com.hourglass.adapters.MyExcerciseListRecyclerAdapter;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.customwidgets.TextViewOswaldRegular;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.EquipmentBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AlternateCircuitSelectionHandler;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Overview screen for one workout day. It lists time, equipment and circuits and starts the
 * workout. It also moves between circuits, driven by WorkoutFragment.lstManageCircuitFlow and
 * AppConstant.CURRENT_CIRCUIT.
 */
public class StartWorkoutFragment extends Fragment implements MyCircuitDetailPagerInteractor, StartWorkoutOverviewFragmentInteractor, MyCircuitDetailPagerAdapter.Communicator {

    private static StartWorkoutFragment startWorkoutFragment;
    public static Boolean IS_HIIT_ACTIVE = true;
    public static int isadded = 0;
    int cur_pos;
    MyCircuitDetailPagerAdapter mAdapter;
    ImageView deselectLikeBtn, selectedLikeBtn, downloadWorkoutVideo;
    TextView overViewHeader;
    private ArrayList<String> workoutID;
    private View root;
    private ImageView workoutBackgroundImage;
    private TextView workoutTimeText;
    private TextView currentWorkoutText;
    private TextView currentWorkoutCircuitText;
    private LinearLayout workoutCircuitArea;
    private LinearLayout equipmentArea;
    private LinearLayout homeEquipmentArea;
    private int workoutStatus = -1;
    private ImageView backBtn;
    private Button skipCircuit;
    Button overview_favourite_btn;
    private DatabaseAccessTables databaseAccessTables;
    private Button startWorkoutBtn;
    private ArrayList<ExerciseBean> exerciseBeanArrayList = null;
    private ImageView workoutOverviewBG;
    private View view;
    int count;
    View curr_view;
    RelativeLayout relative_Timer;
    ViewPager circuitDescViewPager;
    private ArrayList<CircuitBean> circuitBeanArrayList;
    /**
     * Selected page of the current circuit's pager; 0 means the main circuit.
     */
    int pos = 0;
    private ScrollView sv;

    /**
     * Returns one shared instance, created on first use. The skip flow creates fresh instances
     * instead.
     */
    public static StartWorkoutFragment getInstance() {
        if (startWorkoutFragment == null) {
            startWorkoutFragment = new StartWorkoutFragment();
        }
        return startWorkoutFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_start_workout, container, false);
        LoggedInActivity.mToolbar.setVisibility(View.GONE);
        LoggedInActivity.challenge_Rl.setVisibility(View.GONE);
        // An empty listener makes the root clickable, so taps on this screen are consumed and do
        // not reach views of fragments added beneath it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        databaseAccessTables = DatabaseAccessTables.getInstance(getActivity());
        PreferenceConnector.writeString("visitOverViewScreen", "Yes",getActivity());
        backBtn = root.findViewById(R.id.back_btn);
        workoutBackgroundImage = root.findViewById(R.id.overview_workout_bg);
        sv=  root.findViewById(R.id.sv);
        workoutCircuitArea = root.findViewById(R.id.workout_circuit_overview_description_area);
        currentWorkoutText = root.findViewById(R.id.current_workout_text);
        currentWorkoutCircuitText = root.findViewById(R.id.current_circuit_text);
        workoutTimeText = root.findViewById(R.id.workout_time_text);
        skipCircuit = root.findViewById(R.id.skip_circuit);
        skipCircuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both statics point to this same list object, not to copies.
                AppConstant.CURRENT_CIRCUIT_BEAN = circuitBeanArrayList;
                AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP = circuitBeanArrayList;
                AppMethods.circuitOverview("Y", PreferenceConnector.readString("pref_started_timer", "",getActivity()));
                if (AppConstant.CURRENT_CIRCUIT_BEAN != null) {
                    // While circuits remain, the next overview is shown. Otherwise the day's first
                    // workout is marked with status 3 and the completion screen opens.
                    if (AppConstant.CURRENT_CIRCUIT_BEAN.size() > AppConstant.CURRENT_CIRCUIT) {
                        AppConstant.CURRENT_CIRCUIT += 1;
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        // popBackStack is asynchronous, so the entry count does not drop inside
                        // this loop. One pop is queued per entry present when the loop starts.
                        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                            fm.popBackStack();
                        }
                        try {
                            // The size of lstManageCircuitFlow counts circuits already passed.
                            // When it is non-zero, the new screen shows "Next Circuit" and labels
                            // the skip button with the circuit at that index.
                            WorkoutFragment.lstManageCircuitFlow.add(1);
                            StartWorkoutFragment fragment = new StartWorkoutFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", getArguments().getString("id"));
                            bundle.putString("workout", getArguments().getString("workout"));
                            fragment.setArguments(bundle);
                            fragment.setArguments(bundle);

                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), fragment, "splash-" + AppConstant.CURRENT_CIRCUIT);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // The completion date is stored as the text form of Date.toString().
                            ArrayList<WorkoutDaysBean> workoutDaybeans = DatabaseAccessTables.getInstance(getActivity()).getWorkoutDays(getArguments().getString("id"));
                            ArrayList<String> workoutDaysIDs = AppConstant.getIDs(workoutDaybeans.get(0).getWorkoutIDArray());
                            DatabaseAccessTables.getInstance(getContext()).updateWorkoutStatus(workoutDaysIDs.get(0), 3);
                            DatabaseAccessTables.getInstance(getContext()).updateWorkoutCompletionDate(workoutDaysIDs.get(0), new Date().toString());
                            // Day number counted from the start of the plan, e.g. week 2, weekday
                            // 3 gives (2 - 1) * 7 + 3 = 10.
                            int totaldays = (Integer.parseInt(workoutDaybeans.get(0).getWeek()) - 1) * 7 + Integer.parseInt(workoutDaybeans.get(0).getWeekday());
                            Bundle bundle = new Bundle();
                            bundle.putString("workout_day_id", getArguments().getString("id"));
                            bundle.putString("workout_day_label", workoutDaybeans.get(0).getLabel());
                            bundle.putInt("workout_day_count", totaldays);
                            bundle.putString("plan_ID", workoutDaybeans.get(0).getPlanID());
                            bundle.putString("week", workoutDaybeans.get(0).getWeek());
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
        startWorkoutBtn = root.findViewById(R.id.confirm_start_workout_btn);
        // The button text depends only on whether any circuit has been passed.
        if (WorkoutFragment.lstManageCircuitFlow.size()>0){
            startWorkoutBtn.setText("Next Circuit");
        } else {
            startWorkoutBtn.setText("Start Workout");
        }
        equipmentArea = root.findViewById(R.id.equipments_area);
        homeEquipmentArea = root.findViewById(R.id.home_equipments_area);
        workoutOverviewBG = root.findViewById(R.id.overview_workout_bg);
        downloadWorkoutVideo = root.findViewById(R.id.workout_overview_Download);
        overViewHeader = root.findViewById(R.id.overview_Header);
        overViewHeader.setText(getArguments().getString("workout"));
        relative_Timer = (RelativeLayout) root.findViewById(R.id.relative_Timer);
        overview_favourite_btn = root.findViewById(R.id.overview_favourite_btn);
        deselectLikeBtn = root.findViewById(R.id.overview_deselected_favorite);
        selectedLikeBtn = root.findViewById(R.id.overview_selected_favorite_btn);
        currentWorkoutText.setText(getArguments().getString("workout"));
        currentWorkoutCircuitText.setText(getArguments().getString("description"));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dashboard = new Intent(getActivity(), LoggedInActivity.class);
                startActivity(dashboard);
                // Restarts LoggedInActivity and finishes every activity of this task, so back does
                // not return here.
                getActivity().finishAffinity();
            }
        });
        startWorkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<WorkoutDaysBean> workoutDaybeans = DatabaseAccessTables.getInstance(getActivity()).getWorkoutDays(getArguments().getString("id"));
                int totaldays = (Integer.parseInt(workoutDaybeans.get(0).getWeek()) - 1) * 7 + Integer.parseInt(workoutDaybeans.get(0).getWeekday());
                // Day numbers above 38 wrap, so the drawable name stays within
                // workout_0..workout_37. For example day 10 gives workout_9, day 40 wraps to 2 and
                // gives workout_1, and day 38 is kept as workout_37.
                if (totaldays > 38) {
                    totaldays = totaldays % 38;
                }
                // A wrap to exactly 0 (e.g. day 76) is lifted to 1, so the drawable suffix does
                // not become -1.
                if (totaldays == 0 || (totaldays - 1) == -1) {
                    totaldays = 1;
                }
                String mDrawableName = "workout_" + (totaldays - 1);
                int resID = getActivity().getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + mDrawableName, null, null);

                // Circuits are reloaded through the presenter before starting, replacing the list
                // built by getDetails.
                circuitBeanArrayList = StartWorkoutOverviewFragmentPresenter.newInstance(StartWorkoutFragment.this).getAllCircuits(getArguments().getString("id"), getContext());

                // The last field is sent as week-weekday, e.g. "2-3".
                AppMethods.completeStartWorkout("Workout Started", PreferenceConnector.readString("selecte_plan", "",getActivity()), workoutDaybeans.get(0).getWeek() + "-" + workoutDaybeans.get(0).getWeekday());
                onStartPressed(0);
            }
        });
        downloadWorkoutVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        relative_Timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag set here is read back in the skip event sent on the skip button.
                PreferenceConnector.writeString("pref_started_timer", "Yes",getActivity());
                Intent intent=new Intent(getActivity(),ClockTimer.class);
                startActivity(intent);
            }
        });
        setFavouriteImage(getArguments().getString("id"));
        getDetails();
        // getDetails must run first; it fills workoutID.
        Log.e("SELECTED WORKOUT ID1", workoutID.get(0));
        // The skip button appears only after at least one circuit has been passed, and only when
        // this screen was not opened from the circuit splash.
        if (WorkoutFragment.lstManageCircuitFlow.size() > 0) {
            if (!getArguments().containsKey("isFromCircuitSplash")) {
                skipCircuit.setVisibility(View.VISIBLE);
            } else {
                skipCircuit.setVisibility(View.GONE);
            }
            try {
                // The index equals the number of circuits passed, so it names the next circuit.
                // When it falls outside the list, the exception is dropped and the button keeps
                // its layout text.
                skipCircuit.setText("Skip [ " + circuitBeanArrayList.get(WorkoutFragment.lstManageCircuitFlow.size()).getLabel() + " ]");
            } catch (Exception ex) {
            }
        } else {
            skipCircuit.setVisibility(View.GONE);
        }
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The start button is hidden when opened from the circuit splash. onGetText uses this
        // visibility to decide whether header taps expand circuits.
        if (!getArguments().containsKey("isFromCircuitSplash")) {
            startWorkoutBtn.setVisibility(View.VISIBLE);
        } else {
            startWorkoutBtn.setVisibility(View.GONE);
        }
    }

    public void getDetails() {
        ArrayList<WorkoutDaysBean> workoutDaybeans = databaseAccessTables.getWorkoutDays(getArguments().getString("id"));
        Boolean isvideo = false;
        workoutID = AppConstant.getIDs(workoutDaybeans.get(0).getWorkoutIDArray());
        Log.e("value", workoutDaybeans.get(0).getWorkoutIDArray());
        ArrayList<WorkoutBean> workoutBeanArrayList = databaseAccessTables.getWorkout(workoutID.get(0));

        workoutStatus = Integer.parseInt(workoutBeanArrayList.get(0).getStatus());
        String timevalue = workoutBeanArrayList.get(0).getTime();
        // The stored time is in seconds. 5400 gives "1 hr 30 mins" and 7200 gives "2 hrs ".
        // Exactly 3600 takes the else branch and shows "60 mins". Below a minute, e.g. 45, shows
        // "0 mins" because the division drops the seconds.
        if (Integer.parseInt(timevalue) > 3600) {
            String time;
            int min = (Integer.parseInt(timevalue) / 60) % 60;

            if (min == 0) {
                int hr = (Integer.parseInt(timevalue) / 60) / 60;
                if (hr == 1) {
                    time = hr + " hr ";
                } else {
                    time = hr + " hrs ";
                }
            } else {
                int hr = (Integer.parseInt(timevalue) / 60) / 60;
                if (hr == 1) {
                    time = hr + " hr " + min + " mins";
                } else
                    time = hr + " hrs " + min + " mins";
            }
            workoutTimeText.setText(time);
        } else {
            int min = Integer.parseInt(timevalue) / 60;
            workoutTimeText.setText(min + " mins");
        }
        int totaldays = (Integer.parseInt(workoutDaybeans.get(0).getWeek()) - 1) * 7 + Integer.parseInt(workoutDaybeans.get(0).getWeekday());
        if (totaldays > 38) {
            totaldays = totaldays % 38;
        }
        if (totaldays == 0 || (totaldays - 1) == -1) {
            totaldays = 1;
        }
        // getIdentifier returns 0 when no drawable has this name.
        String mDrawableName = "workout_" + (totaldays - 1);
        int resID = getActivity().getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + mDrawableName, null, null);
        Glide.with(getActivity()).load(resID).asBitmap().into(workoutOverviewBG);
        ArrayList<EquipmentBean> equipmentBeanArrayList = DatabaseAccessTables.getInstance(getContext()).getEquipments(AppConstant.getIDs(workoutBeanArrayList.get(0).getEquipmentIDArray()));
        if (equipmentBeanArrayList.size() > 0) {
            for (int i = 0; i < equipmentBeanArrayList.size(); i++) {
                TextViewOswaldRegular equipmenttextView = new TextViewOswaldRegular(getContext());
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                llp.gravity = Gravity.CENTER_HORIZONTAL;
                equipmenttextView.setLayoutParams(llp);
                equipmenttextView.setTextSize(14);
                equipmenttextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                equipmenttextView.setTextColor(getResources().getColor(R.color.white));
                equipmenttextView.setAllCaps(true);
                equipmenttextView.setText(equipmentBeanArrayList.get(i).getLabel());
                // Equipment is placed by description. "home" goes to the home area and "gym" to
                // the gym area. Any other description is not shown.
                if (equipmentBeanArrayList.get(i).getDescription().equalsIgnoreCase("home")) {
                    homeEquipmentArea.addView(equipmenttextView);
                } else if (equipmentBeanArrayList.get(i).getDescription().equalsIgnoreCase("gym")) {
                    equipmentArea.addView(equipmenttextView);
                }
            }
        } else {
            TextViewOswaldRegular equipmenttextView = new TextViewOswaldRegular(getContext());
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            equipmenttextView.setLayoutParams(llp);
            equipmenttextView.setTextSize(14);
            equipmenttextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            equipmenttextView.setTextColor(getResources().getColor(R.color.white));
            equipmenttextView.setAllCaps(true);
            equipmenttextView.setText("NO EQUIPMENT FOUND!");
            equipmentArea.addView(equipmenttextView);
        }
        circuitBeanArrayList = databaseAccessTables.getCiruits(AppConstant.getIDs(workoutBeanArrayList.get(0).getCircuitIDArray()));
        isadded = 1;
        if (circuitBeanArrayList.size() > 0) {
            for (int i = 0; i < circuitBeanArrayList.size(); i++) {
                // Index 0 of each detail list is the circuit itself and its alternates follow in
                // stored order. The pager pages and the pos - 1 lookup in onStartPressed depend on
                // this order.
                ArrayList<CircuitBean> circuitDetailList = new ArrayList<CircuitBean>();
                circuitDetailList.add(circuitBeanArrayList.get(i));
                if (circuitBeanArrayList.get(i).getAlternateCircuitArray() != null && !circuitBeanArrayList.get(i).getAlternateCircuitArray().equals("")) {
                    ArrayList<String> alternateCircuitIds = AppConstant.getIDs(circuitBeanArrayList.get(i).getAlternateCircuitArray());
                    ArrayList<CircuitBean> alternateCircuitList = DatabaseAccessTables.getInstance(getActivity()).getCiruits(alternateCircuitIds);
                    if (alternateCircuitList.size() > 0) {
                        for (int j = 0; j < alternateCircuitList.size(); j++) {
                            circuitDetailList.add(alternateCircuitList.get(j));
                        }
                    }
                }
                if (i == 0) {
                    createCircuitView(circuitDetailList, circuitBeanArrayList.get(i), isvideo, false, i);
                } else {
                    createCircuitView(circuitDetailList, circuitBeanArrayList.get(i), isvideo, false, i);
                }
                // A white spacer follows the last circuit, so the last list is not flush with the
                // bottom of the scroll view.
                if (i == circuitBeanArrayList.size() - 1) {
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.workout_overview_bottom_spaceview_height));
                    View paddingView = new View(getContext());
                    paddingView.setLayoutParams(ll);
                    paddingView.setBackgroundColor(getResources().getColor(R.color.white));
                    workoutCircuitArea.addView(paddingView);
                }
            }
        }
    }

    public View createDynamicCircuitHeader(final ArrayList<CircuitBean> circuitDetailList, final int position) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_pager_layout, null);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.circuit_header_view_pager_indicator);
        circuitDescViewPager = (ViewPager) view.findViewById(R.id.circuit_view_pager);
        final int circuitPosition = position;
        circuitDescViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Once a circuit has been advanced, CURRENT_CIRCUIT is one past the circuit on
                // screen, so it is mapped back to a 0-based index. Only the pager of that circuit
                // may update pos.
                int currentCircuit = AppConstant.CURRENT_CIRCUIT > 0 ? AppConstant.CURRENT_CIRCUIT - 1 : AppConstant.CURRENT_CIRCUIT;
                if (circuitPosition == currentCircuit) {
                    pos = position;
                }
                skipCircuit.setText("Skip [ " + circuitDetailList.get(position).getLabel() + " ]");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TextView txt = (TextView) view.findViewById(R.id.txt);
        // Pagers and recyclers are found later by these position-based tags, so both must use the
        // same circuit index.
        circuitDescViewPager.setTag("exercise_pager_" + position);
        // A circuit that already has an entry in the flow list starts its adapter from the stored
        // value; otherwise it starts from 0.
        if (WorkoutFragment.lstManageCircuitFlow.size() > position) {
            cur_pos = WorkoutFragment.lstManageCircuitFlow.get(position);
            mAdapter = new MyCircuitDetailPagerAdapter(getActivity(), circuitDetailList, root, getActivity(), position, this, WorkoutFragment.lstManageCircuitFlow.get(position), this);
        } else {
            cur_pos = 0;
            mAdapter = new MyCircuitDetailPagerAdapter(getActivity(), circuitDetailList, root, getActivity(), position, this, 0, this);
        }

        // The limit equals the page count, so every circuit and alternate page stays alive in the
        // pager.
        circuitDescViewPager.setOffscreenPageLimit(circuitDetailList.size());

        circuitDescViewPager.setAdapter(mAdapter);
        // The tab indicator and the extra text are shown only when the circuit has at least one
        // alternate.
        if (circuitDetailList.size() > 1) {
            txt.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(circuitDescViewPager);
            // Child 0 of the TabLayout is the strip holding the tab views. Each tab gets a right
            // margin of 50 pixels.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                p.setMargins(0, 0, 50, 0);
                tab.requestLayout();
            }

        } else {
            txt.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public View onGetText(View start, int position, ArrayList<CircuitBean> circuitBeanList, int tab_position) {
        // While the start button is visible, header taps change nothing and the previous curr_view
        // is returned. That value may still be null.
        if (startWorkoutBtn.getVisibility() == View.VISIBLE) {

        } else {
            curr_view = start;
            Log.v("Marla", "load size::::" + circuitBeanList.size() + ":::" + tab_position);
            onCircuitHeaderPressed(position, circuitBeanArrayList.size(), curr_view, "");
            // The exercise list is swapped only when the circuit has alternates. tab_position
            // selects the page whose exercises are shown.
            if (circuitBeanList.size() > 1) {
                onAlternateCircuitBtnPressed(AppConstant.getIDs(circuitBeanList.get(tab_position).getExercisesIDArray()), position, "");
            }
        }
        return curr_view;
    }

    /**
     * This replaces the exercises of the circuit at position. It does nothing when that circuit
     * has no recycler.
     */
    public void onAlternateCircuitBtnPressed(ArrayList<String> exercisesIDArrayList, int position, String buttonText) {
        RecyclerView rv = workoutCircuitArea.findViewWithTag("exercise_recycler_" + position);
        if (rv != null) {
            MyExcerciseListRecyclerAdapter adapter = (MyExcerciseListRecyclerAdapter) rv.getAdapter();
            adapter.setData(exercisesIDArrayList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The header is added before the recycler, so the exercise list sits directly under its pager.
     * No recycler is added for a circuit with an empty exercise array, and tag lookups for that
     * position then return null.
     */
    public void createCircuitView(ArrayList<CircuitBean> circuitBeanArrayList, CircuitBean circuitBean, Boolean isvideo, boolean isAlternate, final int circuitposition) {
        workoutCircuitArea.addView(createDynamicCircuitHeader(circuitBeanArrayList, circuitposition));
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setTag("exercise_recycler_" + circuitposition);
        if (!circuitBean.getExercisesIDArray().equals("")) {
            MyExcerciseListRecyclerAdapter adapter = new MyExcerciseListRecyclerAdapter(root, getActivity(), AppConstant.getIDs(circuitBean.getExercisesIDArray()), getArguments().getString("id"), getActivity());
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            // Nested scrolling is turned off so the outer ScrollView handles scrolling of the
            // wrap_content list.
            recyclerView.setNestedScrollingEnabled(false);
            if (isAlternate) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                // Circuit lists start collapsed; getDetails passes false for isAlternate, and
                // header taps open them.
                recyclerView.setVisibility(View.GONE);
            }
            workoutCircuitArea.addView(recyclerView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getArguments().containsKey("isFromCircuitSplash");
    }

    @Override
    public void onStop() {
        super.onStop();
        getArguments().containsKey("isFromCircuitSplash");
    }

    /**
     * Same as the three-argument overload, called by the pager adapter through the interactor.
     */
    @Override
    public void onAlternateCircuitBtnPressed(ArrayList<String> exercisesIDArrayList, int position) {
        RecyclerView rv = workoutCircuitArea.findViewWithTag("exercise_recycler_" + position);
        if (rv != null) {
            MyExcerciseListRecyclerAdapter adapter = (MyExcerciseListRecyclerAdapter) rv.getAdapter();
            adapter.setData(exercisesIDArrayList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the toggle overload, this one hides and then shows the list, so it only ever opens
     * the circuit. count++ stores the value before the increment, so the first tap writes 0.
     */
    public void onCircuitHeaderPressed(int position, int circuitcount, View v, String button) {
        PreferenceConnector.writeString("video_viewd","Y",getActivity());
        PreferenceConnector.writeInteger("total_videos_count",count++,getActivity());

        for(int i=0;i<circuitBeanArrayList.size();i++) {
            RecyclerView rv = workoutCircuitArea.findViewWithTag("exercise_recycler_" + i);
            if (i == position) {
                if (rv != null) {
                    if (rv.getVisibility()==View.VISIBLE) {
                        rv.setVisibility(View.GONE);
                    }
                     scrollToView(position,circuitBeanArrayList.size());
                    v.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.VISIBLE);
                }
            }
        }

    }
    /**
     * The scroll happens only when pos is one of the last two circuits, to fixed offsets of 500 or
     * 600 pixels; other circuits do not scroll. Posting defers the scroll until the view's pending
     * layout has run.
     */
    private void scrollToView(final int pos, final int newpos) {
        sv.post(new Runnable() {
            public void run() {
                if (newpos-2 == pos) {
                    sv.scrollTo(0, 500);
                    Log.v("Marla","500");
                }
                if (newpos-1 == pos) {
                    sv.scrollTo(0, 600);
                    Log.v("Marla","600");
                }
            }
        });
    }

    @Override
    public void onCircuitHeaderPressed(int position, int circuitcount, View v) {
        PreferenceConnector.writeString("video_viewd","Y",getActivity());
        PreferenceConnector.writeInteger("total_videos_count",count++,getActivity());

        for(int i=0;i<circuitBeanArrayList.size();i++) {
            View rv = workoutCircuitArea.findViewWithTag("exercise_recycler_" + i);
            if (i == position && rv != null) {
                if (rv.getVisibility()==View.VISIBLE) {
                    rv.setVisibility(View.GONE);
                    v.setVisibility(View.INVISIBLE);
                } else {
                    scrollToView(sv, v);
                    v.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void scrollToView(final ScrollView scrollViewParent, final View child) {
        Point childOffset = new Point();
        // The header's y offset is summed up to the scroll view, so the smooth scroll lands on the
        // header itself.
        getDeepChildOffset(scrollViewParent, child.getParent(), child, childOffset);
        scrollViewParent.smoothScrollTo(0, childOffset.y);
    }

    // Adds up the child's position through each parent until the scroll view is reached
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child, final Point accumulatedOffset) {
        // child must be a descendant of mainParent, because reaching it is the only stop condition
        // of the walk.
        ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }

/**
 * pos is the page chosen in the current circuit's pager. Page 0 is the main circuit and page n is
 * alternate n-1. So pos > 0 starts alternate pos-1 of the current circuit, and pos 0 starts the
 * main circuit list.
 */
private void onStartPressed(final int position) {
    if (pos>0) {
        // Both statics and circuitBeanArrayList end up as the same list object.
        AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP = AppConstant.CURRENT_CIRCUIT_BEAN = circuitBeanArrayList;
        ArrayList<CircuitBean> alternateCircuitList;
        // CURRENT_CIRCUIT is read as 1-based when positive and as index 0 when zero, the same
        // mapping the page listener uses.
        if (AppConstant.CURRENT_CIRCUIT > 0) {
            alternateCircuitList = DatabaseAccessTables.getInstance(getActivity()).getCiruits(AppConstant.getIDs(circuitBeanArrayList.get(AppConstant.CURRENT_CIRCUIT - 1).getAlternateCircuitArray()));
        } else {
            alternateCircuitList = DatabaseAccessTables.getInstance(getActivity()).getCiruits(AppConstant.getIDs(circuitBeanArrayList.get(AppConstant.CURRENT_CIRCUIT).getAlternateCircuitArray()));
        }
        final AlternateCircuitSelectionHandler alternateCircuitSelectionHandler = new AlternateCircuitSelectionHandler();
        alternateCircuitSelectionHandler.setAlternateSelected(true);
        try {
            alternateCircuitSelectionHandler.setAlternateCircuitID(alternateCircuitList.get(pos - 1).getID());
        } catch(Exception ex) {

        }
        StartWorkoutOverviewFragmentPresenter.newInstance(StartWorkoutFragment.this).getAlternateCircuit(alternateCircuitList.get(pos-1),getActivity());
    } else {
        AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP = AppConstant.CURRENT_CIRCUIT_BEAN = circuitBeanArrayList;
        StartWorkoutOverviewFragmentPresenter.newInstance(StartWorkoutFragment.this).getCircuit(circuitBeanArrayList);

    }
}

    @Override
    public void onNoAlternateCircuitFound() {
        MessageHelper.show(root,getActivity(),"Alternate circuit not exist!");
    }

    @Override
    public void nextCircuit() {

    }

    /**
     * Opens the rest screen before the circuit. The circuit count is passed as a string. openHIIT
     * builds the same bundle.
     */
    @Override
    public void openCircuit(String circuitID, String buttonText) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("workout_day_id", getArguments().getString("id"));
            bundle.putString("workout_id", workoutID.get(0));
            bundle.putString("circuit_id", circuitID);
            bundle.putString("circuit_name", buttonText);
            bundle.putString("total_circuit_count", String.valueOf(circuitBeanArrayList.size()));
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
public void openHIIT(String circuitID, String buttonText) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("workout_day_id", getArguments().getString("id"));
            bundle.putString("workout_id", workoutID.get(0));
            bundle.putString("circuit_id", circuitID);
            bundle.putString("circuit_name", buttonText);
            bundle.putString("total_circuit_count", String.valueOf(circuitBeanArrayList.size()));
            RestWhenCircuitStartFragment restWhenCircuitStartFragment = new RestWhenCircuitStartFragment();
            restWhenCircuitStartFragment.setArguments(bundle);

            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), restWhenCircuitStartFragment, "rest");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The button text doubles as the favourite state, so the click handler compares against these
     * exact labels. A stored value other than "1" or "0" leaves the layout text.
     */
    public void setFavourite(final String workoutDayID) {
        String favourite = databaseAccessTables.getWorkoutDaysFavourite(workoutDayID);
        if (favourite.equalsIgnoreCase("1")) {
            overview_favourite_btn.setText("Added To Favorites");
        }
        if (favourite.equalsIgnoreCase("0")) {
            overview_favourite_btn.setText("Favorite Workout");
        }
        overview_favourite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overview_favourite_btn.getText().toString().equalsIgnoreCase("Added To Favorites")) {
                    overview_favourite_btn.setText("Favorite Workout");
                    DatabaseAccessTables.getInstance(getActivity()).updateWorkoutFavouriteStatus(workoutDayID, "0");
                } else {
                    overview_favourite_btn.setText("Added To Favorites");
                    DatabaseAccessTables.getInstance(getActivity()).updateWorkoutFavouriteStatus(workoutDayID, "1");
                }
            }
        });
    }

    /**
     * A null favourite leaves both icons as laid out, but the click listeners are still attached.
     */
    public void setFavouriteImage(final String workoutDayID) {
        String favourite = databaseAccessTables.getWorkoutDaysFavourite(workoutDayID);
        if (favourite!=null){
        if (favourite.equalsIgnoreCase("1")) {
            deselectLikeBtn.setVisibility(View.GONE);
            selectedLikeBtn.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
            selectedLikeBtn.startAnimation(animation);
        }
        if (favourite.equalsIgnoreCase("0")) {
            deselectLikeBtn.setVisibility(View.VISIBLE);
            selectedLikeBtn.setVisibility(View.GONE);
        }}
        selectedLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before the state change, on both add and remove.
                AppMethods.favouriteWorkout("Overview",PreferenceConnector.readInteger("pref_workouts_completed", 0,getActivity()),PreferenceConnector.readString("selecte_plan", "",getActivity()),getArguments().getString("workout_day_label"));

                selectedLikeBtn.clearAnimation();
                deselectLikeBtn.setVisibility(View.VISIBLE);
                selectedLikeBtn.setVisibility(View.GONE);
                DatabaseAccessTables.getInstance(getActivity()).updateWorkoutFavouriteStatus(workoutDayID, "0");
            }
        });

        deselectLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethods.favouriteWorkout("Overview",PreferenceConnector.readInteger("pref_workouts_completed", 0,getActivity()),PreferenceConnector.readString("selecte_plan", "",getActivity()),getArguments().getString("workout_day_label"));

                deselectLikeBtn.setVisibility(View.GONE);
                selectedLikeBtn.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                selectedLikeBtn.startAnimation(animation);
                DatabaseAccessTables.getInstance(getActivity()).updateWorkoutFavouriteStatus(workoutDayID, "1");
            }
        });
    }

}
