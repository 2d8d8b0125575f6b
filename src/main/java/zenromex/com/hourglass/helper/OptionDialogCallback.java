/*
 * Receives the header and the option text picked in OptionDialogHelper.
 */
package zenromex.com.hourglass.helper;

public interface OptionDialogCallback {
    public void selectedOption(CharSequence headerValue, CharSequence valueSelected);
}
