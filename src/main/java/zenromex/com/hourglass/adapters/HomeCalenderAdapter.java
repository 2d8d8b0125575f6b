/*
 * Fills a RecyclerView with one coloured card per workout day, taking background colours in turn
 * from a resource array. When a card is bound, the day's workout-ID list is parsed and the first
 * workout is loaded from the database. A subtitle is built from that workout's muscle groups, the
 * day's description and a formatted duration. A tick shows when the workout status is 3 and the
 * adapter type is "home". Tapping a card may clear the shared circuit flow, then hands the workout
 * to the interactor and records a preference.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.TextViewOswaldBold;
import zenromex.com.hourglass.customwidgets.TextViewOswaldRegular;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.fragments.afterlogin.HomeCalenderFragmentInteractor;
import zenromex.com.hourglass.fragments.afterlogin.WorkoutFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.pojo.BodyTypeBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class HomeCalenderAdapter extends RecyclerView.Adapter<HomeCalenderAdapter.CalenderView>
{
    Context context;

    private final Activity activity;

    /**
     * Number of background colours; card positions wrap modulo this value, so an empty colour
     * array would make binding divide by zero.
     */
    private final int colorSize;

    private final String[] allColors;

    private final ArrayList<WorkoutDaysBean> workoutDaysDetails;

    private final HomeCalenderFragmentInteractor interactor;

    private DatabaseAccessTables myDatabase = null;

    /**
     * Set once in the constructor to a third of the display width in pixels.
     */
    private int newwidth = 0;

    /**
     * Compared case-insensitively with "home", both for the completed tick and for whether a tap
     * keeps the circuit flow.
     */
    private final String type;

    /**
     * Loads the colour strings and the database instance up front so that binding does not fetch
     * them again for each row.
     */
    public HomeCalenderAdapter(Context context, Activity activity, String type, ArrayList<WorkoutDaysBean> workoutDaysDetails, HomeCalenderFragmentInteractor homeCalenderFragmentInteractor)
    {
        this.context = context;
        this.activity = activity;
        this.type = type;
        // Each entry is later passed to Color.parseColor, so it must be a colour string such as
        // "#RRGGBB".
        allColors = context.getResources().getStringArray(R.array.calendar_colors);
        colorSize = allColors.length;

        this.workoutDaysDetails = workoutDaysDetails;
        this.interactor = homeCalenderFragmentInteractor;
        myDatabase = DatabaseAccessTables.getInstance(activity);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int x = size.x;
        int y = size.y;

        // For example, a 1080-pixel-wide display gives 360.
        newwidth = x / 3;

    }

    @Override
    public CalenderView onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View viewCalenderItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.calendar_item, parent, false);
        CalenderView calenderView = new CalenderView(viewCalenderItem);
        return calenderView;
    }

    @Override
    public void onBindViewHolder(@NonNull CalenderView holder, int index)
    {
        // With 5 colours, position 7 uses colour 2, so the colours repeat every five cards.
        int currentIndex = index % colorSize;
        holder.root.setBackgroundColor(Color.parseColor(allColors[currentIndex]));

        holder.workoutNumber.setText("" + (index + 1));
        // Only the first workout ID of the day is used, so an empty ID list throws here.
        ArrayList<String> workoutIDsWorkoutDays = AppConstant.getIDs(workoutDaysDetails.get(index).getWorkoutIDArray());
        final ArrayList<WorkoutBean> workoutBeanArrayList = myDatabase.getWorkout(workoutIDsWorkoutDays.get(0));
        String ID = workoutDaysDetails.get(index).getID();
        holder.titleText.setText(workoutDaysDetails.get(index).getLabel());
        String circuitName = "";
        // The first workout row supplies the circuits, body types, time and status, so an empty
        // database result throws.
        ArrayList<String> circuitIDs = AppConstant.getIDs(workoutBeanArrayList.get(0).getCircuitIDArray());
        ArrayList<String> Bodytypeid = AppConstant.getIDs(workoutBeanArrayList.get(0).getBodyTypeIDArray());
        ArrayList<BodyTypeBean> muscleITMDataDTolist = AppConstant.getMuscleGroup(Bodytypeid, activity);
        if (muscleITMDataDTolist != null && muscleITMDataDTolist.size() > 0)
        {
            // Joins labels with " | ", so the labels "Legs" and "Glutes" become "Legs | Glutes".
            for (BodyTypeBean bodyTypeBean : muscleITMDataDTolist)
            {
                if (circuitName.equalsIgnoreCase(""))
                {
                    circuitName = bodyTypeBean.getLabel();
                } else
                {
                    circuitName = circuitName + " | " + bodyTypeBean.getLabel();
                }
            }
        }

        String time = null;

        // The time is in seconds. Values over an hour are split into whole hours and leftover
        // minutes, and the leftover minutes are held in durationSecond. For 5400, that gives 90
        // minutes, 90 % 60 = 30 and 90 / 60 = 1, so the text is "1 hr 30 mins". For 7200 the text
        // is "2 hrs ". Exactly 3600 falls through to the minutes branch.
        if (Integer.parseInt(workoutBeanArrayList.get(0).getTime()) > 3600)
        {
            int min = Integer.parseInt(workoutBeanArrayList.get(0).getTime());
            int durationMinute = min / 60;
            int durationSecond = durationMinute % 60;
            if (durationSecond == 0)
            {
                if ((durationMinute / 60) == 1)
                {
                    time = (durationMinute / 60) + " hr ";
                } else
                {
                    time = (durationMinute / 60) + " hrs ";
                }
            } else
            {
                if ((durationMinute / 60) == 1)
                {
                    time = (durationMinute / 60) + " hr " + durationSecond + " mins";
                } else
                {
                    time = (durationMinute / 60) + " hrs " + durationSecond + " mins";
                }
            }
        } else if (Integer.parseInt(workoutBeanArrayList.get(0).getTime()) > 0)
        {
            // For example, 1500 gives "25 mins", and anything under 60 gives "0 mins". Zero or
            // negative values leave time null, and non-numeric text throws.
            time = Integer.parseInt(workoutBeanArrayList.get(0).getTime()) / 60 + " mins";
        }
        // The subtitle is muscle groups, then description, then time, each joined by " | ", and a
        // part that is empty or null is left out.
        if (!circuitName.equalsIgnoreCase(""))
        {
            if (time == null)
            {
                holder.subDescription.setText(circuitName + " | " + workoutDaysDetails.get(index).getDescription());
            } else
            {
                holder.subDescription.setText(circuitName + " | " + workoutDaysDetails.get(index).getDescription() + " | " + time);
            }
        }
        else
        {
            if (time == null)
            {
                holder.subDescription.setText( workoutDaysDetails.get(index).getDescription());
            } else
            {
                holder.subDescription.setText( workoutDaysDetails.get(index).getDescription() + " | " + time);
            }
        }
        // Status 3 shows the tick only on the home calendar, and GONE is set explicitly so a
        // recycled holder does not keep an earlier tick.
        if (Integer.parseInt( workoutBeanArrayList.get(0).getStatus())==3 && type.equalsIgnoreCase("home"))
        {
            holder.workoutCompleted.setVisibility(View.VISIBLE);

        }else {
            holder.workoutCompleted.setVisibility(View.GONE);

        }


        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shared circuit flow is reset before the interactor runs, except for a
                // completed workout on the home calendar, which keeps its progress.
                if (!(Integer.parseInt(workoutBeanArrayList.get(0).getStatus())==3 && type.equalsIgnoreCase("home"))) {
                    WorkoutFragment.lstManageCircuitFlow.clear();
                }
                interactor.onItemSelected(workoutBeanArrayList.get(0));
                PreferenceConnector.writeString("MYPROGRAMSELECTED", "programSelected", context);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return workoutDaysDetails.size();
    }


    /**
     * Fields are package-private so the generated HomeCalenderAdapter$CalenderView_ViewBinding can
     * assign them directly.
     */
    public class CalenderView extends RecyclerView.ViewHolder
    {

        @BindView(R.id.root)
        RelativeLayout root;
        @BindView(R.id.workout_number)
        TextViewOswaldBold workoutNumber;
        @BindView(R.id.titleText)
        TextViewOswaldRegular titleText;
        @BindView(R.id.subDescription)
        TextViewOswaldRegular subDescription;
        @BindView(R.id.workout_completed)
        ImageView workoutCompleted;

        public CalenderView(View v)
        {
            super(v);
            // Binding runs once per holder, and later binds reuse these fields.
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Scales by densityDpi / 160, so 10 dp at 480 dpi becomes 30 px.
     */
    public int convertDpToPixel(float dp, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Divides by xdpi / 160 (the physical horizontal density) rather than the densityDpi used
     * above, so the two methods only undo each other when those densities match. For example, 300
     * px at an xdpi of 320 gives 150.
     */
    public int convertpxToDp(int size, Context context)
    {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = (size / (metrics.xdpi / 160f));
        return Math.round(dp);
    }
}
