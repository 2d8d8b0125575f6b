/*
 * Shows a scroll wheel of diet options from a string array resource and hands the chosen option to
 * a PickerDialogInteractor, together with the integer flag given at construction, so one
 * interactor can tell which picker answered. The selection is recorded as the wheel moves. Done
 * reports it and closes the dialog, while Cancel closes it without reporting. The wheel's divider
 * is made transparent through reflection on a private NumberPicker field.
 */
package zenromex.com.hourglass.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.NumberPickerMonserratSmallText;

public class DietPickerDialog extends AlertDialog {

    private Context context = null;
    /**
     * Stays null until the wheel is moved; Done then falls back to the first option.
     */
    private String selectedLevel = null;
    private PickerDialogInteractor interactor = null;
    private int flag;

    public DietPickerDialog(Context context, PickerDialogInteractor interactor, int flag) {
        super(context);
        this.context = context;
        this.interactor = interactor;
        this.flag=flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diet_picker);
        setCanceledOnTouchOutside(true);

        final String[] data = context.getResources().getStringArray(R.array.diet_option);

        final NumberPickerMonserratSmallText levelPicker = (NumberPickerMonserratSmallText) findViewById(R.id.level_number_picker);
        levelPicker.setMinValue(0);
        // Indices run from 0 to length minus one, so each wheel position maps straight to an entry
        // of data; for three options the range is 0..2.
        levelPicker.setMaxValue(data.length-1);
        levelPicker.setDisplayedValues(data);
        setDividerColor(levelPicker, R.color.transparent);
        levelPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedLevel=data[newVal];
            }
        });

        findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // When the wheel was never scrolled it still shows index 0, so data[0] is the option
            // the user saw.
            if(selectedLevel==null)
            {
                selectedLevel=data[0];
            }
            // The flag from the constructor is passed back unchanged beside the chosen text.
            interactor.onValueSelected(flag,selectedLevel);
            dismiss();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            dismiss();
            }
        });
    }

    /**
     * Set NumberPicker Dialog's  Divider Color
     */
    private void setDividerColor(NumberPicker picker, int color)
    {
        // Scans the declared fields for the one named mSelectionDivider and replaces its drawable
        // with a ColorDrawable of the given color. If no field has that name, the picker keeps its
        // default divider.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields)
        {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // color is a resource id, resolved here to an actual color value.
                    ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(color));
                    pf.set(picker,colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // Stops at the first match, since only one field carries that name.
                break;
            }
        }
    }
}
