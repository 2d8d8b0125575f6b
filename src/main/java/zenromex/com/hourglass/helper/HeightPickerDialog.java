/*
 * Shows a non-cancelable dialog with two number pickers, one for feet from 4 to 7 and one for
 * inches from 0 to 11. It reports the chosen height as text. The constructor fills the two string
 * lists. onCreate ties each picker's index range to its list, and the change listeners copy the
 * entry at the new index into the selected fields. The done button fills in a default for any
 * picker that was never moved, then passes the result and the caller's flag to the interactor;
 * cancel closes without reporting.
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
import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.NumberPickerMonserrat;

public class HeightPickerDialog extends AlertDialog {

    private Context context = null;

    /**
     * Null until the matching picker fires a change; the done handler then treats null as that
     * picker's first entry.
     */
    private String selectedFeets = null;
    private String selectedInches = null;

    private PickerDialogInteractor interactor = null;

    /**
     * Passed back unchanged with the result, so one interactor can tell which caller opened this
     * dialog.
     */
    private int flag;
    ArrayList<String> feetsList = new ArrayList<>();
    ArrayList<String> inchesList = new ArrayList<>();

    public HeightPickerDialog(Context context, PickerDialogInteractor interactor,int flag) {
        super(context);
        this.context = context;
        this.interactor = interactor;
        this.flag=flag;
        // Four entries, "4" through "7"; index 0 is "4".
        for (int f = 4; f <= 7; f++) {
            feetsList.add(String.valueOf(f));
        }

        // Twelve entries, "0" through "11", so each picker index equals its inch count.
        for (int i = 0; i < 12; i++) {
            inchesList.add(String.valueOf(i));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_height_picker);
        // With both turned off, only the done and cancel buttons can close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        String[] feets = feetsList.toArray(new String[feetsList.size()]);
        String[] inches = inchesList.toArray(new String[inchesList.size()]);

        NumberPickerMonserrat feetNumberPicker = (NumberPickerMonserrat)findViewById(R.id.feet_number_picker);
        // The picker holds indexes 0 to length-1 and displays the string at each index; the
        // listeners rely on this to look the value up by index.
        feetNumberPicker.setMinValue(0);
        feetNumberPicker.setMaxValue(feets.length - 1);
        feetNumberPicker.setDisplayedValues(feets);
        setDividerColor(feetNumberPicker, R.color.transparent);

        NumberPickerMonserrat inchesNumberPicker = (NumberPickerMonserrat)findViewById(R.id.inches_number_picker);
        inchesNumberPicker.setMinValue(0);
        inchesNumberPicker.setMaxValue(inches.length - 1);
        inchesNumberPicker.setDisplayedValues(inches);
        setDividerColor(inchesNumberPicker, R.color.transparent);

        feetNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedFeets = feetsList.get(newVal);
            }
        });

        inchesNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedInches = inchesList.get(newVal);
            }
        });

        findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both pickers start at index 0, so an untouched picker means "4" feet or "0"
                // inches, the same entries it shows.
                if (selectedFeets == null) {
                    selectedFeets = String.valueOf(4);
                }

                if (selectedInches == null) {
                    selectedInches = String.valueOf(0);
                }

                // Feet and inches are joined with a dot: feet index 1 and inches index 6 give "5.6
                // fts".
                String valueSelected = selectedFeets + "." + selectedInches + " fts";

                interactor.onValueSelected(flag,valueSelected);

                dismiss();
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    /**
     * Finds NumberPicker's private selection-divider field by name through reflection and sets it
     * to a solid drawable of the given color resource. If no field has that name, nothing changes;
     * reflection and resource errors are only printed.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(context.getResources().getColor(color)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the one matching field.
                break;
            }
        }
    }
}
