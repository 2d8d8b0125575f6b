/*
 * NumberPicker whose text field gets 15 sp text in Montserrat Light. Each addView overload lets
 * the superclass attach the child, reloads the typeface and styles the child if it is an EditText.
 * Unlike NumberPickerMonserrat it installs no value change listener.
 */
package zenromex.com.hourglass.customwidgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import zenromex.com.hourglass.R;

public class NumberPickerMonserratSmallText extends NumberPicker {
    private Context context = null;
    private Typeface tf = null;

    public NumberPickerMonserratSmallText(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // getContext() is used because addView already runs during the NumberPicker constructor,
        // before the context field is assigned.
        tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.fontMontserratLight));
        updateView(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.fontMontserratLight));
        updateView(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.fontMontserratLight));
        updateView(child);
    }

    private void updateView(View view) {

        // Other children are left as the superclass made them.
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(15);
            ((EditText) view).setTextColor(Color.parseColor("#292929"));
            ((EditText) view).setTypeface(tf);
        }
    }
}
