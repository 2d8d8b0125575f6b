/*
 * Receives the Country a picker selected, plus an int field argument.
 */
package zenromex.com.hourglass.countrypicker;

public interface CountryPickerCallbacks {

    void onCountrySelected(Country country, int field);

}
