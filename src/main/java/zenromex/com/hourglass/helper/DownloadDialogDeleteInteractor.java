/*
 * Receives the allow or cancel choice made in DownloadDialogDelete.
 */
package zenromex.com.hourglass.helper;

public interface DownloadDialogDeleteInteractor {

    void clickAllow();

    void clickCancel();
}
