/*
 * Shows the workout stored in AppConstant.REPEAT_WORKOUT: its label, a background picked from week
 * and weekday, body types, description, duration, status and a date. The start button opens
 * StartWorkoutFragment with that data. The arguments must contain "isClickedFromProgress", the
 * host must be a LoggedInActivity, and REPEAT_WORKOUT must be set before the view is created, as
 * ProgressFragment.onItemSelected does. Several LoggedInActivity back-press flags are set along
 * the way.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.pojo.BodyTypeBean;

public class RepeatWorkoutFragment extends Fragment {
    private View root;
    private TextView repeatWorkoutText;
    private TextView repeatCircuitText;
    private TextView repeatWorkoutStatusText;
    private TextView repeatWorkoutTimeText;
    private ImageView workoutBackgroundImageView;
    private Button workoutBtn;
    /**
     * Circuit labels joined with " | ", built in onCreateView and passed on by the start button.
     */
    private String circuitList="";
    private String workoutDescription=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null. Exactly one of the two flags ends up true.
        boolean isClickedFromProgress=getArguments().getBoolean("isClickedFromProgress");
        if(isClickedFromProgress){
            ((LoggedInActivity)getActivity()).isBackPressedFromRepeatWorkoutForProgress=true;
            ((LoggedInActivity)getActivity()).isBackPressedFromRepeatWorkoutForFavourite=false;
        }
        else{
            ((LoggedInActivity)getActivity()).isBackPressedFromRepeatWorkoutForProgress=false;
            ((LoggedInActivity)getActivity()).isBackPressedFromRepeatWorkoutForFavourite=true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_repeat_workout, container, false);
        ((LoggedInActivity)getActivity()).isBackPressed=true;
        ((LoggedInActivity)getActivity()).isBackPressedFromRepeatWorkout=true;
        repeatWorkoutText=(TextView)root.findViewById(R.id.repeat_workout_text);
        repeatCircuitText=(TextView)root.findViewById(R.id.repeat_circuit_text);
        repeatWorkoutStatusText=(TextView)root.findViewById(R.id.repeat_workout_status);
        repeatWorkoutTimeText=(TextView)root.findViewById(R.id.repeat_workout_time_text);
        workoutBackgroundImageView=(ImageView)root.findViewById(R.id.workout_bg_imageview);
        workoutBtn=(Button)root.findViewById(R.id.repeat_workout_btn);
        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Only the first workout-day row is used. An empty result throws
        // IndexOutOfBoundsException.
        ArrayList<WorkoutDaysBean> mWorkoutDayBean = DatabaseAccessTables.getInstance(getContext()).getWorkoutDayFromWorkoutID(AppConstant.REPEAT_WORKOUT.getID());
        // Day number across weeks: week 3, weekday 2 gives (3-1)*7+2 = 16.
        int weekday=(Integer.parseInt(mWorkoutDayBean.get(0).getWeek())-1)*7+Integer.parseInt(mWorkoutDayBean.get(0).getWeekday());
        // Values above 38 wrap around: 40 becomes 2, while 38 itself stays 38.
        if(weekday>38){
            weekday=weekday%38;
        }
        // Both tests mean weekday is 0. That happens, for example, when 76 wraps to 76%38 = 0, and
        // it is raised to 1 so the image index is not negative.
        if(weekday==0||weekday-1==-1){
            weekday=1;
        }
        // Day 16 gives workout_15, and day 38 gives workout_37.
        String mImageName="workout_"+(weekday-1);
        Resources resources = getActivity().getResources();
        // Looks up a drawable by name. getIdentifier returns 0 when no drawable has that name.
        final int resourceId = resources.getIdentifier(getActivity().getPackageName()+":drawable/"+mImageName, null, null);
        Glide.with(getActivity()).load(resourceId).asBitmap().into(workoutBackgroundImageView);
        repeatWorkoutText.setText(mWorkoutDayBean.get(0).getLabel());
        ArrayList<String> circuitIds=AppConstant.getIDs(AppConstant.REPEAT_WORKOUT.getCircuitIDArray());
        ArrayList<CircuitBean> allCircuits=DatabaseAccessTables.getInstance(getContext()).getCiruits(circuitIds);
        // A separator is added after every label but the last, so circuits A, B and C give "A | B
        // | C".
        for(int i=0;i<allCircuits.size();i++){
            if(i==allCircuits.size()-1){
                circuitList=circuitList+allCircuits.get(i).getLabel();
            }
            else{
                circuitList=circuitList+allCircuits.get(i).getLabel()+" | ";
            }
        }
        workoutDescription=mWorkoutDayBean.get(0).getDescription();
        String workoutTime=null;
        // The time is in seconds. 5400 gives 90 minutes, so min=30 and hrs=1, which shows "1 hr 30
        // mins". 7200 gives min=0 and hrs=2, which shows "2 hrs ". Exactly 3600 takes the else
        // branch and shows "60 mins".
        if(Integer.parseInt(AppConstant.REPEAT_WORKOUT.getTime())>3600) {
            int time = (Integer.parseInt(AppConstant.REPEAT_WORKOUT.getTime())/60);
            int min  = time%60;
            if(min==0){
                int hrs  = (Integer.parseInt(AppConstant.REPEAT_WORKOUT.getTime())/60)/60;
                if(hrs==1){
                    workoutTime = hrs+" hr ";
                }
                else{
                    workoutTime = hrs+" hrs ";
                }
            }
            else{
                int hrs  = (Integer.parseInt(AppConstant.REPEAT_WORKOUT.getTime())/60)/60;
                if(hrs==1){
                    workoutTime = hrs+" hr "+min+" mins";
                }
                else{
                    workoutTime = hrs+" hrs "+min+" mins";
                }
            }
        }
        else {
            // 1500 shows "25 mins". Zero or less leaves workoutTime null, so no time part is
            // shown.
            if(Integer.parseInt(AppConstant.REPEAT_WORKOUT.getTime())>0)
                workoutTime = (Integer.parseInt(AppConstant.REPEAT_WORKOUT.getTime())/60) + " mins";
        }
        // getMuscleGroup returns null when there are no ids. The next two lines run the same query
        // again.
        ArrayList<BodyTypeBean> bodyTypeBeans=getMuscleGroup(AppConstant.getIDs(AppConstant.REPEAT_WORKOUT.getBodyTypeIDArray()));
        String bodyTypeString="";
        if(bodyTypeBeans!=null){
            if(getMuscleGroup(AppConstant.getIDs(AppConstant.REPEAT_WORKOUT.getBodyTypeIDArray())).size()>0) {
                for (BodyTypeBean bodyType : getMuscleGroup(AppConstant.getIDs(AppConstant.REPEAT_WORKOUT.getBodyTypeIDArray()))) {
                    if (bodyTypeString.equalsIgnoreCase("")) {
                        bodyTypeString = bodyType.getLabel();
                    }
                    else{
                        bodyTypeString+=" | "+bodyType.getLabel();
                    }
                }
            }
        }
        // bodyTypeString starts as "" and is never set to null, so this branch is taken. An empty
        // body-type string still gets the leading " | ".
        if(bodyTypeString!=null){
            if(workoutTime==null){
                repeatCircuitText.setText(bodyTypeString+" | "+workoutDescription);
            }
            else{
                repeatCircuitText.setText(bodyTypeString+" | "+workoutDescription+" | "+workoutTime);
            }
        }
        else{
            if(workoutTime==null){
                repeatCircuitText.setText(workoutDescription);
            }
            else{
                repeatCircuitText.setText(workoutDescription+" | "+workoutTime);
            }
        }
        // Status 3 keeps the button text from the layout. Status 1 and any other status show
        // "START WORKOUT".
        if(Integer.parseInt(AppConstant.REPEAT_WORKOUT.getStatus())==3){
            repeatWorkoutStatusText.setText("Completed");
            ((LoggedInActivity)getActivity()).isBackPressedFromRepeatWorkoutForProgress=true;
        }
        if(Integer.parseInt(AppConstant.REPEAT_WORKOUT.getStatus())==1){
            repeatWorkoutStatusText.setText("Overdue");
            ((LoggedInActivity)getActivity()).isBackPressedFromRepeatWorkoutForProgress=true;
            workoutBtn.setText("START WORKOUT");
        }
        if(Integer.parseInt(AppConstant.REPEAT_WORKOUT.getStatus())!=1&&Integer.parseInt(AppConstant.REPEAT_WORKOUT.getStatus())!=3){

            workoutBtn.setText("START WORKOUT");
        }
        String dateString=null;
        // Parses the Date.toString() format with the English locale that wrote it. A parse
        // failure leaves dateString null and the time text blank.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        // Formats with the device's default locale, so a date shows as month and day, e.g. "Mar
        // 05".
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("MMM dd");
        // With no completion date, the date comes from the favourite date, and only if the workout
        // day is marked "1" as favourite. Otherwise dateString stays null and the text is blank.
        if(AppConstant.REPEAT_WORKOUT.getCompleteDate()!=null){
            try {
                Date date=simpleDateFormat.parse(AppConstant.REPEAT_WORKOUT.getCompleteDate());
                dateString=simpleDateFormat1.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else{
            ArrayList<WorkoutDaysBean> mWorkoutDayBeanArrayList= DatabaseAccessTables.getInstance(getActivity()).getWorkoutDayFromWorkoutID(AppConstant.REPEAT_WORKOUT.getID());
            if(mWorkoutDayBeanArrayList.get(0).getIsFavourite().equals("1")) {
                repeatWorkoutStatusText.setText("Favourite");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
                try {
                    Date date = simpleDateFormat2.parse(mWorkoutDayBeanArrayList.get(0).getFavouriteDate());
                    dateString = new SimpleDateFormat("MMM dd").format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ((LoggedInActivity)getActivity()).isBackPressedFromRepeatWorkoutForFavourite=true;
            }
        }
        repeatWorkoutTimeText.setText(dateString);

        root.findViewById(R.id.repeat_workout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the start as a repeat before StartWorkoutFragment is created.
                AppConstant.isRepeatingWorkout=true;
                StartWorkoutFragment startWorkoutFragment=StartWorkoutFragment.getInstance();
                Bundle args=new Bundle();
                // The workout day is queried again for its id and label. circuits and description
                // come from the values built above.
                args.putString("id", DatabaseAccessTables.getInstance(getContext()).getWorkoutDayFromWorkoutID(AppConstant.REPEAT_WORKOUT.getID()).get(0).getID());
                args.putString("workout", DatabaseAccessTables.getInstance(getContext()).getWorkoutDayFromWorkoutID(AppConstant.REPEAT_WORKOUT.getID()).get(0).getLabel());
                args.putString("circuits",circuitList);
                args.putString("description",workoutDescription);
                startWorkoutFragment.setArguments(args);
                // The favourite flag is cleared and the progress or favourite child is popped
                // before StartWorkoutFragment is added. An IllegalAccessException from
                // FragmentHelper only prints its stack trace.
                try {
                    ((LoggedInActivity) getActivity()).isBackPressedFromRepeatWorkoutForFavourite=false;
                    ((LoggedInActivity)getActivity()).popProgressFavoriteChild();
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), startWorkoutFragment);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
        return root;
    }

    /**
     * Returns null, not an empty list, when the ids are null or empty, so callers must check for
     * null.
     */
    public ArrayList<BodyTypeBean> getMuscleGroup(ArrayList<String> bodyTypeIds) {
        if (bodyTypeIds == null) {
            return null;
        }
        if (bodyTypeIds.size() == 0) {
            return null;
        }
        return DatabaseAccessTables.getInstance(getActivity()).getBodyType(bodyTypeIds);
    }
}
