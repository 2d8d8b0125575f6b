/*
 * Shows up to three pages for the current exercise, in this order: a
 * beginner/intermediate/advanced weight range, a description, and an equipment list, skipping any
 * type whose data is absent. getCount sets the number of pages from which of the three inputs are
 * present. instantiateItem maps each position onto the next available type by falling through its
 * switch cases. Three flags record which types were already built, so the mapping relies on pages
 * being created in ascending order; all flags are cleared when the equipment page is built.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.TextViewOswaldLight;

public class CurrentExcerciseViewPagerAdapter extends PagerAdapter {
    private ArrayList<String> equipmentList = null;
    private Context mContext = null;
    private String description = "";
    private String weightRange = "";
    /**
     * A set flag makes its case fall through to the next page type on later calls.
     */
    private Boolean isCaseZeroInitiated = Boolean.valueOf(false);
    private Boolean isCaseOneInitiated = Boolean.valueOf(false);
    private Boolean isCaseTwoInitiated = Boolean.valueOf(false);

    /**
     * descriptionRange holds the weight ranges as three parts separated by '|'.
     */
    public CurrentExcerciseViewPagerAdapter(Context context, ArrayList<String> equipmentList, String description, String descriptionRange) {
        this.mContext = context;
        this.equipmentList = equipmentList;
        this.description = description;
        this.weightRange = descriptionRange;
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        LinearLayout.LayoutParams params;
        LayoutInflater inflater = null;
        inflater = LayoutInflater.from(mContext);
        view = null;
        // cases fall through to the next page type when the current one is unavailable
        switch (position) {
            case 0:
                // Example: an empty range, a description and one equipment item give two pages.
                // Position 0 marks the range type used, finds it empty and falls into case 1 to
                // build the description. Position 1 then finds case 1 used and falls into case 2
                // for the equipment. A null range sets no flag and falls straight through.
                if (!isCaseZeroInitiated.booleanValue() && weightRange != null) {
                    isCaseZeroInitiated = Boolean.valueOf(true);
                    if (!weightRange.equals("")) {

                        view = inflater.inflate(R.layout.layout_exercise_weight, container, false);
                        try {
                            String fullString = weightRange;
                            fullString.split("|");
                            TextView beginnerTextView = view.findViewById(R.id.beginner_weight_range);
                            // Beginner is the text before the first '|', intermediate the text
                            // between the first and last '|', and advanced the text after the
                            // last, e.g. "5-10 | 10-15 | 15-20" gives 5-10, 10-15 and 15-20. With
                            // no '|' the first substring throws; with one '|' beginner is set
                            // before the intermediate substring throws. Either exception is
                            // printed and the page is still returned.
                            beginnerTextView.setText(fullString.substring(0, fullString.indexOf("|")).trim());

                            TextView intermediateTextView = view.findViewById(R.id.intermediate_weight_range);
                            intermediateTextView.setText(fullString.substring(fullString.indexOf("|") + 1, fullString.lastIndexOf("|")).trim());

                            TextView advanceTextView = view.findViewById(R.id.advanced_weight_range);
                            advanceTextView.setText(fullString.substring(fullString.lastIndexOf("|") + 1).trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    }
                }


            case 1:
                if (!isCaseOneInitiated.booleanValue() && description != null) {
                    isCaseOneInitiated = Boolean.valueOf(true);
                    RelativeLayout descriptionRelativeLayout = new RelativeLayout(this.mContext);
                    view = descriptionRelativeLayout;
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, rule 10 aligns the text to the
                    // parent's top, and the margins are raw pixels.
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -2);
                    params1.addRule(10);
                    params1.topMargin = 4;
                    params1.rightMargin = 10;
                    params1.leftMargin = 10;
                    TextViewOswaldLight textViewOpenSansLight = new TextViewOswaldLight(this.mContext);
                    textViewOpenSansLight.setLayoutParams(params1);
                    textViewOpenSansLight.setTextColor(this.mContext.getResources().getColor(R.color.workoutTextColor));
                    textViewOpenSansLight.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    textViewOpenSansLight.setText(this.description);
                    textViewOpenSansLight.setGravity(Gravity.CENTER);

                    // That exact not-found message is shown at 18 in capitals; any other
                    // description is 16 and keeps its case.
                    if (description.equals("No description found for the exercise!")) {
                        textViewOpenSansLight.setTextSize(18.0f);
                        textViewOpenSansLight.setAllCaps(true);
                    } else {
                        textViewOpenSansLight.setTextSize(16.0f);
                        textViewOpenSansLight.setAllCaps(false);
                    }
                    descriptionRelativeLayout.addView(textViewOpenSansLight);
                    break;

                }

            case 2:
                if (!isCaseTwoInitiated && equipmentList.size() > 0) {
                    // Clearing every flag here means the next instantiation at position 0 starts
                    // again from the weight-range type.
                    isCaseZeroInitiated = false;
                    isCaseOneInitiated = false;
                    isCaseTwoInitiated = false;
                    LinearLayout equipmentLinearLayout = new LinearLayout(this.mContext);
                    view = equipmentLinearLayout;
                    equipmentLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    // One LayoutParams instance is shared by every equipment row; each label is a
                    // centred upper-case line.
                    params = new LinearLayout.LayoutParams(-1, -2);
                    params.gravity = Gravity.TOP;
                    params.topMargin = 4;
                    for (int i = 0; i < equipmentList.size(); i++) {
                        TextViewOswaldLight textViewOpenSansLight2 = new TextViewOswaldLight(this.mContext);
                        textViewOpenSansLight2.setLayoutParams(params);
                        textViewOpenSansLight2.setTextColor(this.mContext.getResources().getColor(R.color.workoutTextColor));
                        textViewOpenSansLight2.setTextSize(18.0f);
                        textViewOpenSansLight2.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        textViewOpenSansLight2.setText(this.equipmentList.get(i));
                        textViewOpenSansLight2.setGravity(Gravity.CENTER);
                        textViewOpenSansLight2.setAllCaps(true);

                        equipmentLinearLayout.addView(textViewOpenSansLight2);
                    }
                    break;
                }

        }

        // The built view is added to the container and returned as the page key, which
        // isViewFromObject compares by identity.
        container.addView(view);
        return view;
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        container.removeView((View) view);
    }

    /**
     * Counts the available page types. The equipment list counts when it is non-empty, the
     * description when it is not null, even if empty, and the weight range when it is neither null
     * nor empty. For example,
     * equipment plus a description but no range gives 2.
     */
    public int getCount() {
        // An empty range counts as absent here, as it does in instantiateItem, which builds no
        // range page for it; zero is returned only when all three inputs are absent.
        String weightRange = "".equals(this.weightRange) ? null : this.weightRange;
        if ((equipmentList.size() == 0 && description == null && weightRange != null)
                || (equipmentList.size() == 0 && description != null && weightRange == null)
                || (equipmentList.size() > 0 && description == null && weightRange == null)) {
            return 1;
        } else if ((equipmentList.size() == 0 && description != null && weightRange != null)
                || (equipmentList.size() > 0 && description == null && weightRange != null)
                || (equipmentList.size() > 0 && description != null && weightRange == null)) {
            return 2;
        } else {
            if (equipmentList.size() > 0 && description != null && weightRange != null)
                return 3;
            else
                return 0;
        }
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
