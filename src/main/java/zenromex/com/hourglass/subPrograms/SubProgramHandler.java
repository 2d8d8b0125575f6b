/*
 * Reads the user's stored plan and plan-workout JSON strings from shared preferences when
 * constructed and parses them with Gson into Plan and ViewPlanPojo objects held in fields.
 */
package zenromex.com.hourglass.subPrograms;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.Plan;
import zenromex.com.hourglass.pojo.viewcalenderpojo.ViewPlanPojo;

public class SubProgramHandler {

    Context context;
    private String selectedPlanString;
    private Plan subPlan;
    private ViewPlanPojo planWorkouts;
    private String selectedPlanWorkoutString;

    public SubProgramHandler(Context context) {
        this.context= context;
        selectedPlanString = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getUserplan();
        // subPlan stays null when the stored plan string is null or empty.
        if(!TextUtils.isEmpty(selectedPlanString)){
            subPlan = new Gson().fromJson(selectedPlanString,Plan.class);
        }
        selectedPlanWorkoutString = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getUserPlanWorkouts();
        // No emptiness check here; Gson returns null for a null or empty string, so planWorkouts
        // can be null.
        planWorkouts = prepareResponse(selectedPlanWorkoutString);
    }

    private ViewPlanPojo prepareResponse(String selectedPlanWorkoutString) {
        return new Gson().fromJson(selectedPlanWorkoutString,ViewPlanPojo.class);
    }
}
