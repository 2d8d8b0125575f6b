/*
 * Shows the user's progress pictures in a three-column grid fetched from the server, with
 * swipe-to-refresh and a floating menu that opens the camera screen or a system image picker.
 * Server work goes through GalleryPicWebHelper and PicGalleryFragmentPresenter, which report back
 * through the PicGalleryFragmentInteractor callbacks implemented here. The refresh spinner marks a
 * request in flight: it is turned on before a fetch or upload and turned off by the result
 * callback or by the offline branch. Every fetch is guarded by a network check, and when offline a
 * message is shown instead. A picked image is uploaded and the grid is then reloaded.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.adapters.MyGalleryGridRecyclerAdapter;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.GalleryPicWebHelper;
import zenromex.com.hourglass.helper.RealPathUtil;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.pojo.GalleryBean;
import zenromex.com.hourglass.pojo.ProgressPicBean;

/**
 * The fragment is its own interactor, so the web helper and presenter call straight back into it
 * when a request finishes.
 */
public class PicGalleryFragment extends Fragment implements PicGalleryFragmentInteractor {
    private View root;
    private RecyclerView recyclerGridView;

    private SwipeRefreshLayout refreshPicLayout;
    private ArrayList<GalleryBean> data = new ArrayList<GalleryBean>();
    private MyGalleryGridRecyclerAdapter galleryAdapter = null;
    private ImageView cameraImageBtn;
    /**
     * Request code that ties the chooser launched in pickImageFromGallery to its result in
     * onActivityResult.
     */
    private int SELECT_PICTURE = 100;
    public static Boolean picSelectionFlag = true;
    private static final int MY_PERMISSIONS_REQUEST = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_pic_gallery, container, false);
        // Creates the local image folder before anything else can read or write it.
        makeDir();
        ((LoggedInActivity) getActivity()).setToolbarHeader("Progress Pics");
        CameraFragment cameraFragment;
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // When the caller asks for the camera, the camera screen is pushed on top of the
            // gallery at once, and the gallery still loads underneath.
            if (bundle.getBoolean("openCameraCalled")) {

                try {
                    ((LoggedInActivity) getActivity()).hideDeleteBtn();
                    cameraFragment = new CameraFragment();
                    Bundle bundle1 = new Bundle();
                    // Only the presence of the key matters, not its value: a bundle holding
                    // openCameraFrontFace=false still yields true here.
                    if (bundle.containsKey("openCameraFrontFace"))
                        bundle1.putBoolean("openCameraFrontFace", true);
                    else
                        bundle1.putBoolean("openCameraFrontFace", false);
                    cameraFragment.setArguments(bundle1);
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), cameraFragment);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        recyclerGridView = (RecyclerView) root.findViewById(R.id.gallery_recycler_grid_view);
        refreshPicLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_pic_layout);
        refreshPicLayout.setNestedScrollingEnabled(true);

        // Initial load. The spinner is shown before the request and cleared by onImageFetched or
        // onImageFetchedFailed.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            refreshPicLayout.setRefreshing(true);
            new GalleryPicWebHelper().getAllProgressPicsFromServer(getActivity().getApplicationContext(), this);
        } else {
            if (refreshPicLayout.isRefreshing()) {
                refreshPicLayout.setRefreshing(false);
            }
            MessageHelper.show(root, getActivity(), "Please check your internet connection and try again.");
        }

        refreshPicLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is set before the network check, so the offline branch must clear it
                // again.
                refreshPicLayout.setRefreshing(true);
                if (AppConstant.isNetworkAvailable(getActivity())) {
                    new GalleryPicWebHelper().getAllProgressPicsFromServer(getActivity().getApplicationContext(), PicGalleryFragment.this);
                } else {
                    MessageHelper.show(root, getActivity(), "Please check your internet connection and try again.");
                    if (refreshPicLayout.isRefreshing()) {
                        refreshPicLayout.setRefreshing(false);
                    }
                }
            }
        });
        // The floating menu is collapsed first so it does not stay open over the camera screen. No
        // front-face argument is passed on this path.
        root.findViewById(R.id.camera_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatingActionsMenu) root.findViewById(R.id.floating_camera_menu)).collapse();
                try {
                    CameraFragment cameraFragment = new CameraFragment();
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), cameraFragment);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        root.findViewById(R.id.gallery_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatingActionsMenu) root.findViewById(R.id.floating_camera_menu)).collapse();
                pickImageFromGallery();

            }
        });
        return root;
    }

    /**
     * Acts only on a successful SELECT_PICTURE result, and ignores cancelled picks and other
     * request codes. The picked content URI is resolved to a file path and checked for existence.
     * The path is then stored in AppConstant.CAPTURED_IMAGE_PATH and passed to the presenter for
     * upload, with the spinner running until onFileCopied or onErrorCopyingFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = null;

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = data.getData();

                if (selectedImageUri != null) {
                    // Tries to map the URI to a real file path first. A null result is handled by
                    // the copy fallback below.
                    imagePath = RealPathUtil.getRealPathFromURI_API11to18(getActivity(), selectedImageUri);
                    // Fall back to copying the content into a private temp file
                    if (imagePath == null)
                        imagePath = getImagePath(data.getData()).getPath();
                    File file = new File(imagePath);
                    // Guards against a resolved path that no longer exists before any upload is
                    // started.
                    if (file.exists()) {
                        if (AppConstant.isNetworkAvailable(getActivity())) {
                            AppConstant.CAPTURED_IMAGE_PATH = imagePath;
                            refreshPicLayout.setRefreshing(true);
                            PicGalleryFragmentPresenter photoGalleryFragmentPresenter = new PicGalleryFragmentPresenter();
                            photoGalleryFragmentPresenter.addNewFileToGallery(PicGalleryFragment.this, imagePath);
                        } else {
                            if (refreshPicLayout.isRefreshing()) {
                                refreshPicLayout.setRefreshing(false);
                            }
                            MessageHelper.show(root, getActivity(), "Please check your internet connection and try again.");
                        }
                    } else {
                        MessageHelper.show(root, getActivity(), "Selected file doesn't exists.");
                    }
                }
            }
        }
    }

    /**
     * Copies the content behind uri into a single fixed file, temp_image, in the app's private
     * files directory and returns a file URI for it. Each call overwrites that same file, because
     * createNewFile leaves an existing file in place and FileOutputStream truncates it. The copy
     * runs in 1024-byte chunks, so a 2500-byte image is written as 1024 + 1024 + 452 bytes. An
     * IOException is caught and ignored, and the URI is returned either way.
     */
    private Uri getImagePath(Uri uri) {
        File file = new File(getActivity().getFilesDir().getAbsolutePath(), "temp_image");
        try {
            file.createNewFile();
            InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
            OutputStream outputStream = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();
        } catch (IOException ignored) {
        }
        return Uri.fromFile(file);
    }


    /**
     * Opens a chooser over apps that return any image type. The choice comes back in
     * onActivityResult under SELECT_PICTURE.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the camera permission on every resume, so it is requested again after
        // returning from settings.
        askPermissions();
        ((LoggedInActivity) getActivity()).setToolbarHeader("Progress Pics");
        ((LoggedInActivity) getActivity()).showDeleteBtn(this);
        // Starts each visit with an empty delete selection, so items picked earlier do not carry
        // over.
        AppConstant.deleteItems.clear();

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pairs with showDeleteBtn in onResume, so the activity's delete button only shows while
        // this grid's view exists.
        super.onDestroyView();
        ((LoggedInActivity) getActivity()).hideDeleteBtn();
    }

    @Override
    public void dataDeleted(String output) {
        MessageHelper.show(root, getContext(), output);
        // The message is shown in every case. Only this exact prompt (ignoring case) skips the
        // reload; any other result text reloads the grid.
        if (!output.equalsIgnoreCase("Please select a file to delete.")) {
            refreshPicLayout.setRefreshing(true);
            if (AppConstant.isNetworkAvailable(getActivity())) {
                new GalleryPicWebHelper().getAllProgressPicsFromServer(getActivity().getApplicationContext(), this);
            } else {
                if (refreshPicLayout.isRefreshing()) {
                    refreshPicLayout.setRefreshing(false);
                }
                MessageHelper.show(root, getActivity(), "Please check your internet connection and try again.");
            }
        }
    }

    @Override
    public void dataReceived(ArrayList<GalleryBean> data) {

    }

    @Override
    public void onFileCopied() {
        // Called once the picked file has been uploaded. The spinner is still running from
        // onActivityResult, and the fetch that follows turns it off.
        MessageHelper.show(root, getContext(), "Selected file is successfully added.");
        if (AppConstant.isNetworkAvailable(getActivity())) {
            new GalleryPicWebHelper().getAllProgressPicsFromServer(getActivity().getApplicationContext(), this);
        } else {
            if (refreshPicLayout.isRefreshing()) {
                refreshPicLayout.setRefreshing(false);
            }
            MessageHelper.show(root, getActivity(), "Please check your internet connection and try again.");
        }
    }

    @Override
    public void onErrorCopyingFile(String msg) {
        // Only reports the upload error text.
        MessageHelper.show(root, getContext(), msg);
    }

    @Override
    public void onImageFetched(ArrayList<ProgressPicBean> data) {

        // Rebuilds the grid on every fetch, with a new three-column layout manager and a new
        // adapter over the received list.
        refreshPicLayout.setRefreshing(false);
        recyclerGridView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerGridView.setLayoutManager(mLayoutManager);
        // After a camera capture, appends an entry whose key is CAPTURED_IMAGE_PATH and whose file
        // lies in the local image folder, then asks the activity to upload it. For example, a
        // value of "123" gives a path ending in HourGlass/media/images/123.jpeg.
        if (AppConstant.isImageCapture) {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            File file = new File(mediaStorageDir, AppConstant.CAPTURED_IMAGE_PATH + ".jpeg");
            ProgressPicBean progressPicBean = new ProgressPicBean();
            progressPicBean.setKeyTimeStamp(AppConstant.CAPTURED_IMAGE_PATH);
            progressPicBean.setProgressPicPath(file.getPath());
            data.add(progressPicBean);
            ((LoggedInActivity) getActivity()).uploadImageToServer();
        }
        if (data.size() == 0) {
            if (refreshPicLayout.isRefreshing()) {
                refreshPicLayout.setRefreshing(false);
            }
        }
        galleryAdapter = new MyGalleryGridRecyclerAdapter(getContext(), getActivity(), data);
        recyclerGridView.setAdapter(galleryAdapter);
    }

    @Override
    public void onImageFetchedFailed(String output) {
        // A blank or whitespace-only message is not shown, but the spinner is always stopped.
        if (output.trim().length() != 0) {
            MessageHelper.show(root, getActivity(), output);
        }

        if (refreshPicLayout.isRefreshing()) {
            refreshPicLayout.setRefreshing(false);
        }
    }

    /**
     * Requests CAMERA only when it is not yet granted, using request code 1 on the activity.
     */
    public void askPermissions() {
        String permission1 = Manifest.permission.CAMERA;
        int grant1 = ContextCompat.checkSelfPermission(getActivity(), permission1);
        if (grant1 != PackageManager.PERMISSION_GRANTED) {
            String[] permission_list = new String[1];
            permission_list[0] = permission1;
            ActivityCompat.requestPermissions(getActivity(), permission_list, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result other than a first entry equal to PERMISSION_GRANTED, including the empty
        // array of an interrupted request, asks again. askPermissions re-checks before requesting.
        if (!(grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            askPermissions();
        }
    }

    /**
     * Creates HourGlass/media/images under the external storage root, including any missing
     * parents, and does nothing when the folder already exists.
     */
    public void makeDir() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
    }


}
