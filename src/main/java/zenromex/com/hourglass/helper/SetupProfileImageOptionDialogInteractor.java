package zenromex.com.hourglass.helper;

/**
 * Receives the image source chosen in the profile image option dialog.
 */
public interface SetupProfileImageOptionDialogInteractor {
    void onCameraSelected();
    void onGallerySelected();
}
