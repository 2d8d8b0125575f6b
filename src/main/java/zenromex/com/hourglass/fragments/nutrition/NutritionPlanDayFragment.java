/*
 * Shows one day of a nutrition plan as a list of meals. The arguments are read in onCreate and
 * used in onCreateView. The label sets the header and gives the day's number, which is saved to
 * preferences, and the NutritionDayDetailsBean feeds MyNutritionPlanDayDetailRecyclerAdapter. The
 * back button pops the screen.
 */
package zenromex.com.hourglass.fragments.nutrition;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.adapters.MyNutritionPlanDayDetailRecyclerAdapter;
import zenromex.com.hourglass.pojo.NutritionDayDetailsBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * One day of a nutrition plan: its meals, each opening the meal screen. Takes the arguments
 * "day_id", "day_label" and "day_details" (a NutritionDayDetailsBean), and stores the day's number
 * as "RecipieDayNumber" for the recipe event.
 */
public class NutritionPlanDayFragment extends Fragment {

    private View root;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field for onCreateView, which reads every value from it.
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_nutrition_plan_day, container, false);
        // Consumes taps so they do not reach the screen underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled for two seconds so that a quick second tap cannot pop a second screen.
                root.findViewById(R.id.back_btn).setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone when the delay ends, so any exception from
                        // re-enabling is only logged.
                        try {
                            root.findViewById(R.id.back_btn).setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
                getActivity().onBackPressed();
            }
        });

        // For example, "Day 3" gives "3"; a label with no space yields the whole label, because
        // lastIndexOf returns -1 and the substring then starts at 0.
        String dayLabel = bundle.getString("day_label");
        ((TextView) root.findViewById(R.id.nutrition_day_header_text)).setText(dayLabel);
        // The label reads like "Day 3": its last word is the day's number.
        String dayNumber = dayLabel.substring(dayLabel.lastIndexOf(" ") + 1);
        // Overwritten by each day opened, so it holds the most recently opened day.
        PreferenceConnector.writeString("RecipieDayNumber", dayNumber, getActivity());

        // The bean must have been stored with putSerializable under "day_details"; an object of
        // another type fails this cast.
        NutritionDayDetailsBean dayDetails = (NutritionDayDetailsBean) bundle.getSerializable("day_details");
        RecyclerView mealRecyclerView = root.findViewById(R.id.nutrition_day_recyclerview);
        mealRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mealRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mealRecyclerView.setAdapter(new MyNutritionPlanDayDetailRecyclerAdapter(getActivity(), getActivity(), dayDetails));
        return root;
    }
}
