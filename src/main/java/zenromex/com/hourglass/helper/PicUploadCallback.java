/*
 * Callback pair reporting whether an image upload to the server succeeded or failed.
 */
package zenromex.com.hourglass.helper;

public interface PicUploadCallback {
    public void onImageUploadedToServer();

    public void onImageUploadedToServerFailed();
}
