/*
 * Callback for the OK button of the image-posted success dialog.
 */
package zenromex.com.hourglass.dialog;

public interface ImagePostedSuccessfulyInteractor {

    void onImagePostedSuccessfully();



}
