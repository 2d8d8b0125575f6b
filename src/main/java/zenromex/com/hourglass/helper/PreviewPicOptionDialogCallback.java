/*
 * Receives the share or set-profile-picture choice from PreviewPicOptionDialog.
 */
package zenromex.com.hourglass.helper;

public interface  PreviewPicOptionDialogCallback {

    void onShareImage();
    void onProfilePicChange();
}
