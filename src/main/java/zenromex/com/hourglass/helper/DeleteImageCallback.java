/*
 * Reports whether deleting an image on the server succeeded or failed, optionally with a message.
 */
package zenromex.com.hourglass.helper;

public interface DeleteImageCallback {
    void onImageDeletedFromServer();
    void onImageDeletedFromServerFailed();
    void onImageDeletedFromServerFailed(String s);
}
