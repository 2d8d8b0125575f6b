/*
 * Shows the workout completion screen by handing its container to FragmentHelper, and keeps the
 * "workout_day_label" extra so fragments can read it through getWorkoutName.
 */
package zenromex.com.hourglass.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.FragmentHelper;

public class WorkoutCompletedActivity extends AppCompatActivity {
    private Bundle bundle;
    private String workoutDayName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_completed);
        // The launching intent must carry extras; getExtras returns null otherwise and the next
        // line throws.
        bundle = getIntent().getExtras();
        workoutDayName = bundle.getString("workout_day_label");
        FragmentHelper.getInstance().setupFragmentHandler(this, R.id.workout_completed_container,
                getSupportFragmentManager());
    }

    public String getWorkoutName() {
        return workoutDayName;
    }
}
