/*
 * Shows a just-captured JPEG from external storage and lets the user either discard it or upload
 * it, then routes the screen once the upload reports back. onCreate copies the file name, camera
 * face and rotation from the arguments, and onCreateView builds the image path from the static
 * fileName and displays it. The save button opens a progress dialog and hands the name to
 * GalleryPicWebHelper with this fragment as the callback. onImageUploadedToServer or
 * onImageUploadedToServerFailed then dismisses that dialog. The success path either finishes a
 * CameraActivity host or opens the gallery in a LoggedInActivity host.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.CameraActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.GalleryPicWebHelper;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.PicUploadCallback;
import zenromex.com.hourglass.helper.ProgressDialogHelper;

public class CameraPreviewFragment extends Fragment implements View.OnClickListener, PicUploadCallback {

    /**
     * Static, so every instance shares one value; a fragment created without a "file_name"
     * argument reuses the last name that was set.
     */
    public static String fileName;
    private View root;
    private ImageView closePreviewBtn;
    public Bitmap finalBmp;
    private ImageView savePreviewImageBtn;
    private File imageFile;
    private ImageView imagePreviewArea;
    private ProgressDialogHelper progressDialog;
    private String cameraRotation;
    private int cameraFace;

    public CameraPreviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundleArgs = getArguments();
        // Each key is read only when present, so a missing key leaves cameraFace at 0,
        // cameraRotation null and fileName unchanged.
        if (bundleArgs != null) {
            if (bundleArgs.containsKey("file_name")) {
                fileName = bundleArgs.getString("file_name");
            }

            if (bundleArgs.containsKey("camera_face")) {
                cameraFace =  bundleArgs.getInt("camera_face");
            }

            if (bundleArgs.containsKey("rotation")) {
                cameraRotation = bundleArgs.getString("rotation");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_camera_preview, container, false);
        // Clicks on the root go to onClick, where the switch handles only the two button ids, so
        // taps on empty areas go no further.
        root.setOnClickListener(this);
        imagePreviewArea = (ImageView) root.findViewById(R.id.camera_preview);
        closePreviewBtn = (ImageView) root.findViewById(R.id.close_preview_btn);
        savePreviewImageBtn = (ImageView) root.findViewById(R.id.save_preview_image_btn);
        // For fileName "abc" this is <external storage>/HourGlass/media/images/abc.jpeg;
        // onImageUploadedToServer rebuilds the same path.
        imageFile = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/" + fileName + ".jpeg");
        setImageInView(Uri.fromFile(imageFile));
        closePreviewBtn.setOnClickListener(this);
        savePreviewImageBtn.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_preview_btn:
                // Discarding removes the captured file before leaving, so the picture is not kept
                // on disk.
                if (imageFile.exists())
                    imageFile.delete();

                getActivity().onBackPressed();
                break;
            case R.id.save_preview_image_btn:
                // Without a network, no dialog is created and no upload starts, so neither
                // callback runs.
                if (AppConstant.isNetworkAvailable(getActivity())) {
                    try {
                        // The dialog is kept in a field so the callbacks can dismiss it; they rely
                        // on this line having run before the upload starts.
                        progressDialog = new ProgressDialogHelper(getActivity(), "Uploading pic on server.").show();
                        saveCapturedImage();
                    } catch (Exception e) {
                    }
                } else {
                    MessageHelper.show(root, getActivity(), "Please check your internet connection and try again");
                }
                break;
        }
    }

    /*
    Uploads the captured image to the server; the result arrives through the PicUploadCallback methods
    */
    private Boolean saveCapturedImage() {
        // isImageSaved is never changed, so the method returns false whatever the upload does.
        Boolean isImageSaved = false;
        // The name is published to shared AppConstant state before the upload begins.
        AppConstant.CAPTURED_IMAGE_PATH = this.fileName;
        GalleryPicWebHelper galleryPicWebHelper = new GalleryPicWebHelper();
        galleryPicWebHelper.uploadProgressPicOnServer(this.fileName, CameraPreviewFragment.this);
        return isImageSaved;
    }

    public void setImageInView(Uri imgPath){
        imagePreviewArea.setImageURI(imgPath);
    }

    @Override
    public void onImageUploadedToServer() {
        progressDialog.dismiss();
        try {
            // Leaves fullscreen and, for a LoggedInActivity host, shows the action bar again
            // before the next screen is chosen.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(getActivity() instanceof LoggedInActivity) {
                ((LoggedInActivity) getActivity()).showActionBar();
            }
            FragmentManager fm = FragmentHelper.getInstance().getFragmentManager();
            Log.e("FRAG BACKSTACK COUNT\n\n", fm.getBackStackEntryCount() + "");

            // A CameraActivity host receives the full image path through
            // AppConstant.CLICKED_IMAGE_PATH and is finished; the return skips the gallery step.
            if(getActivity() instanceof CameraActivity){
                AppConstant.CLICKED_IMAGE_PATH = Environment.getExternalStorageDirectory()+"/HourGlass/media/images/"+fileName+".jpeg";
                getActivity().finish();
                return;
            }
            if (fm.getBackStackEntryCount() > 0) {
                // The preview and the screens beneath it give way to a new gallery over the home,
                // as the menu opens it, so Back returns to the home.
                ((LoggedInActivity) getActivity()).openMenuScreen(new PicGalleryFragment());
            }
        } catch (Exception e){}
    }

    @Override
    public void onImageUploadedToServerFailed() {
        // On failure the file stays on disk, so the user can press save again and retry.
        progressDialog.dismiss();
        MessageHelper.show(root, getActivity(), "Failed to load image.Please try again!!");
    }
}
