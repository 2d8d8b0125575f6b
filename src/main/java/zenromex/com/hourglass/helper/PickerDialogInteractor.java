/*
 * Receives the caller's flag and the formatted value from HeightPickerDialog.
 */
package zenromex.com.hourglass.helper;

public interface PickerDialogInteractor {
    void onValueSelected(int flag,String value);
}
