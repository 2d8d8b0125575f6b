/*
 * Fills a RecyclerView list of workout days, with one calendar_item row for each entry in the
 * supplied list. Each bound row gets a background colour cycled from a resource array, a one-based
 * day number, the entry's label, and a summary line. The summary is built from body-type labels,
 * the entry's description and a formatted duration. When the adapter's type is "Home", tapping a
 * row passes that day's workout to the interactor. Row views reach the holder through ButterKnife
 * binding when the holder is created.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.TextViewOswaldBold;
import zenromex.com.hourglass.customwidgets.TextViewOswaldRegular;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.pojo.viewcalenderpojo.workoutdays;
import zenromex.com.hourglass.subPrograms.subProgramsInteractors.ChooseWorkoutAtHomePageInteractor;

public class ViewCalenderAdapter extends RecyclerView.Adapter<ViewCalenderAdapter.CalenderView> {
    private final String[] allColors;
    private final Activity activity;
    private final ArrayList<workoutdays> workoutDaysDetails;
    private final ChooseWorkoutAtHomePageInteractor interactor;
    private final int colorSize;
    private final String type;
    private int newwidth = 0;
    private DatabaseAccessTables myDatabase = null;
    Context context;

    public ViewCalenderAdapter(Context context, Activity activity,
                               String type, ArrayList<workoutdays> workoutDaysDetails,
                               ChooseWorkoutAtHomePageInteractor interactor) {
        this.context = context;
        this.activity = activity;
        this.type = type;
        // Colours are read once here. colorSize must be above zero, or the modulo in
        // onBindViewHolder divides by zero.
        this.allColors = context.getResources().getStringArray(R.array.calendar_colors);
        colorSize = allColors.length;
        this.workoutDaysDetails = workoutDaysDetails;
        this.interactor = interactor;
        this.myDatabase = DatabaseAccessTables.getInstance(activity);

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // newwidth is one third of the default display's width in pixels.
        newwidth = width / 3;

    }

    @Override
    public CalenderView onCreateViewHolder(final ViewGroup parent, int position) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_item, parent, false);

        return new CalenderView(root);
    }

    @Override
    public void onBindViewHolder(final CalenderView holder, final int position) {

        // Colours repeat through the array: with 5 colours, position 7 uses index 2. Each entry
        // must be a string that Color.parseColor accepts.
        int i = position % colorSize;
        holder.root.setBackgroundColor(Color.parseColor(allColors[i]));

        holder.workoutNumber.setText("" + (position + 1));

        final workoutdays.Workout workout = workoutDaysDetails.get(position).getWorkout();

        holder.titleText.setText(workoutDaysDetails.get(position).getLabel());

        String description = "";
        // Body-type labels are joined with " | ", for example "Arms | Legs". A null or empty list
        // leaves description empty.
        ArrayList<workoutdays.Workout.BodyTypes> bodyTypes = workoutDaysDetails.get(position).getWorkout().getBody_types();
        if (bodyTypes != null && bodyTypes.size() > 0) {
            for (workoutdays.Workout.BodyTypes bodyType : bodyTypes) {
                if (description.equalsIgnoreCase("")) {
                    description = bodyType.getLabel();
                } else {
                    description = description + " | " + bodyType.getLabel();
                }
            }
        }

        String time = null;

        // The workout time is parsed as whole seconds, and a non-numeric value makes parseInt
        // throw. Above one hour, 5400 gives 90 minutes, 30 left over after whole hours, and "1 hr
        // 30 mins", while 7200 gives "2 hrs ". Exactly 3600 falls to the next branch as "60 mins",
        // and 1 to 59 seconds show "0 mins". Zero or a negative value leaves time null.
        if (Integer.parseInt(workout.getTime()) > 3600) {
            int minutes = Integer.parseInt(workout.getTime()) / 60;
            int seconds = minutes % 60;
            if (seconds == 0) {
                int hours = minutes / 60;
                if (hours == 1) {
                    time = hours + " hr ";
                } else {
                    time = hours + " hrs ";
                }
            } else {
                int hours = minutes / 60;
                if (hours == 1) {
                    time = hours + " hr " + seconds + " mins";
                } else {
                    time = hours + " hrs " + seconds + " mins";
                }
            }
        } else if (Integer.parseInt(workout.getTime()) > 0) {
            time = Integer.parseInt(workout.getTime()) / 60 + " mins";
        }

        // The summary joins the non-empty parts with " | ": body types, then the entry's
        // description, then the time when one was produced.
        if (!description.equalsIgnoreCase("")) {
            if (time == null) {
                holder.subDescription.setText(description + " | " + workoutDaysDetails.get(position).getDescription());
            } else {
                holder.subDescription.setText(description + " | " + workoutDaysDetails.get(position).getDescription() + " | " + time);
            }

        } else {
            if (time == null) {
                holder.subDescription.setText(workoutDaysDetails.get(position).getDescription());
            } else {
                holder.subDescription.setText(workoutDaysDetails.get(position).getDescription() + " | " + time);
            }

        }

        // The completion icon is hidden on every bind.
        holder.workoutCompleted.setVisibility(View.GONE);
        if (type.equalsIgnoreCase("Home")) {
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    interactor.onItemSelected(workout);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return workoutDaysDetails.size();
    }

    /**
     * Scales by densityDpi over 160: 10 dp at 320 dpi gives 20 px.
     */
    public int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }

    /**
     * Divides by xdpi over 160 and rounds: 300 px at 480 xdpi gives 100.
     */
    public int convertpxToDp(int px, Context context) {
        Resources resources = context.getResources();
        float densityDpi = resources.getDisplayMetrics().xdpi;
        float scale = densityDpi / 160;
        float final_value = px / scale;
        return Math.round(final_value);
    }

    public class CalenderView extends RecyclerView.ViewHolder {

        @BindView(R.id.workout_number)
        TextViewOswaldBold workoutNumber;

        @BindView(R.id.titleText)
        TextViewOswaldRegular titleText;

        @BindView(R.id.subDescription)
        TextViewOswaldRegular subDescription;

        @BindView(R.id.workout_completed)
        ImageView workoutCompleted;

        @BindView(R.id.root)
        RelativeLayout root;

        public CalenderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
