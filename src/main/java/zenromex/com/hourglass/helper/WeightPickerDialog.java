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
import zenromex.com.hourglass.customwidgets.NumberPickerMonserrat;

/**
 * Dialog with a pounds picker, 50 to 400, opening on 150. Done reports "<pounds> lbs" to the
 * interactor, along with the flag given to the constructor (which of the weights is picked). It can
 * only be closed with the done or cancel buttons.
 */
public class WeightPickerDialog extends AlertDialog {

    private static final int MIN_WEIGHT = 50;
    private static final int MAX_WEIGHT = 400;
    private static final int DEFAULT_WEIGHT = 150;

    private Context context = null;

    /**
     * Null until the wheel moves; done then falls back to the value shown.
     */
    private String selectedWeight = null;

    private PickerDialogInteractor interactor = null;

    private int flag;

    public WeightPickerDialog(Context context, PickerDialogInteractor interactor, int flag) {
        super(context);
        this.context = context;
        this.interactor = interactor;
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_weight_picker);
        this.setCanceledOnTouchOutside(false);
        // Not cancelable, so back and outside taps do nothing; cancel closes without telling the
        // interactor.
        this.setCancelable(false);

        final NumberPickerMonserrat weightNumberPicker = (NumberPickerMonserrat) findViewById(R.id.weight_number_picker);
        weightNumberPicker.setMinValue(MIN_WEIGHT);
        weightNumberPicker.setMaxValue(MAX_WEIGHT);
        weightNumberPicker.setValue(DEFAULT_WEIGHT);
        // A transparent divider hides the selection lines above and below the chosen value.
        setDividerColor(weightNumberPicker, R.color.transparent);

        // Replaces the widget's own listener, as the other pickers do.
        weightNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedWeight = String.valueOf(newVal);
            }
        });

        findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unmoved wheel reports the value it shows.
                if (selectedWeight == null) {
                    selectedWeight = String.valueOf(weightNumberPicker.getValue());
                }
                // For example, a wheel stopped on 172 reports "172 lbs" together with the
                // constructor's flag.
                interactor.onValueSelected(flag, selectedWeight + " lbs");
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
     * Replaces the picker's selection divider drawable, as HeightPickerDialog does.
     */
    private void setDividerColor(NumberPicker picker, int color) {
        // mSelectionDivider is a private NumberPicker field, reached by reflection; if no field
        // has that name, the loop ends and the default divider stays.
        for (Field pf : NumberPicker.class.getDeclaredFields()) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // color is a resource id, so it is resolved to a color value before being
                    // drawn.
                    pf.set(picker, new ColorDrawable(context.getResources().getColor(color)));
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    // A failure is only printed, and the picker keeps its default divider.
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
