/*
 * Receives the OK or deny choice made in DownloadDialog.
 */
package zenromex.com.hourglass.helper;

public interface DownloadDialogInteractor {

    void clickOk();

    void clickDeny();
}
