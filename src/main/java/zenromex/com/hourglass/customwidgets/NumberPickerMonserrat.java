/*
 * NumberPicker that restyles its text field as children are attached. Each addView overload lets
 * the superclass attach the child, reloads a light and a regular Montserrat typeface, gives an
 * EditText child 20 sp text in the light face, and installs valueChangeListener. On a value change
 * the listener gives the regular face to the child at index newVal and the light face to the child
 * at index oldVal, when those are EditTexts.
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

public class NumberPickerMonserrat extends NumberPicker {
    private Context context = null;
    /**
     * tf is loaded from fontMontserratLight and tfBold from fontMontserratRegular; both are
     * reloaded on every addView call.
     */
    private Typeface tf = null, tfBold = null;

    public NumberPickerMonserrat(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Uses getContext() rather than the context field, because addView already runs while the
        // NumberPicker constructor inflates its layout, before this class's fields are assigned.
        tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.fontMontserratLight));
        tfBold = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.fontMontserratRegular));
        updateView(child);
        setOnValueChangedListener(valueChangeListener);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.fontMontserratLight));
        tfBold = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.fontMontserratRegular));
        updateView(child);
        setOnValueChangedListener(valueChangeListener);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.fontMontserratLight));
        tfBold = Typeface.createFromAsset(getContext().getAssets(), getContext().getResources().getString(R.string.fontMontserratRegular));
        updateView(child);
        setOnValueChangedListener(valueChangeListener);
    }

    private void updateView(View view) {

        // Only EditText children are styled; any other child is left as the superclass made it.
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(20);
            ((EditText) view).setTextColor(Color.parseColor("#292929"));
            ((EditText) view).setTypeface(tf);
        }
    }

    /**
     * Each addView installs this same listener again, replacing any value change listener a caller
     * set earlier.
     */
    NumberPicker.OnValueChangeListener valueChangeListener=new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(final NumberPicker picker, int oldVal, final int newVal) {

            View newView = picker.getChildAt(newVal);
            if (newView instanceof EditText) {
                ((EditText)newView).setTextSize(20);
                ((EditText)newView).setTextColor(Color.parseColor("#292929"));
                ((EditText)newView).setTypeface(tfBold);
            }

            View oldView = picker.getChildAt(oldVal);
            if (oldView instanceof EditText) {
                ((EditText)oldView).setTextSize(20);
                ((EditText)oldView).setTextColor(Color.parseColor("#292929"));
                ((EditText)oldView).setTypeface(tf);
            }
        }
    };

}
