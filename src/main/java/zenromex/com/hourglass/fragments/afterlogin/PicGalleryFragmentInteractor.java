/*
 * Callbacks through which the presenter and the web helper report local listing, deletion, upload
 * of a picked file and server fetches back to the gallery screen.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import java.util.ArrayList;

import zenromex.com.hourglass.pojo.GalleryBean;
import zenromex.com.hourglass.pojo.ProgressPicBean;

/**
 * Interactor for the PicGalleryFragment.
 */
public interface PicGalleryFragmentInteractor {

    /**
     * Receives the gallery data.
     *
     * @param data data.
     */
    void dataReceived(ArrayList<GalleryBean> data);
    void dataDeleted(String msg);
    void onFileCopied();

    void onErrorCopyingFile(String msg);

    void onImageFetched(ArrayList<ProgressPicBean> data);

    void onImageFetchedFailed(String msg);
}
