/*
 * Two fields carry state from the capture request to its answer: fileName, which takePicture sets,
 * and cameraFace, which onCreate sets once from the "openCameraFrontFace" argument.
 * onActivityResult reads both fields, so a second takePicture started before an answer arrives
 * replaces the name that the preview receives. onCreateView sets the window flag and the
 * action-bar state, and onDestroyView undoes them, so both last exactly as long as the view does.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.helper.FragmentHelper;

/**
 * Takes a picture with the device's camera app into HourGlass/media/images/<time stamp>.jpeg and
 * hands it to CameraPreviewFragment. The camera opens at once; the shutter button takes another.
 */
public class CameraFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the capture. onActivityResult acts only on answers that carry this code, so
     * results of any other request sent back to the fragment are passed by.
     */
    private static final int TAKE_PICTURE = 102;
    private View root;
    /**
     * Seconds since the epoch as a string, with no folder and no extension. It is not kept in the
     * saved instance state, so after re-creation it stays null until the next takePicture runs.
     */
    private String fileName;
    /**
     * Sent to the camera app as the CAMERA_FACING extra and handed on to the preview as
     * "camera_face".
     */
    private int cameraFace = Camera.CameraInfo.CAMERA_FACING_BACK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle, or a false or absent flag, keeps the back camera.
        if (getArguments() != null && getArguments().getBoolean("openCameraFrontFace")) {
            cameraFace = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        // Only a first creation launches the camera, so re-creation from saved state does not
        // start a second capture.
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_camera, container, false);
        // Full screen while the camera screens show; CameraPreviewFragment and onDestroyView undo it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Under any other host the action bar is left as it is.
        if (getActivity() instanceof LoggedInActivity) {
            ((LoggedInActivity) getActivity()).hideActionBar();
        }
        // The fragment itself is the listener, and onClick does not look at which view was tapped.
        root.findViewById(R.id.capture_image_btn).setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors onCreateView so the host's window and bar come back when this view goes.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getActivity() instanceof LoggedInActivity) {
            ((LoggedInActivity) getActivity()).showActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        takePicture();
    }

    /**
     * Asks the camera app to write the picture to a new file named by the time in seconds, handed
     * to it as a content address that it may write.
     */
    private void takePicture() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
        // mkdirs returns false when the folder already exists, and the result is not checked, so
        // an existing folder is simply reused.
        mediaStorageDir.mkdirs();
        // The name has one-second resolution: a current time of 1700000000123 ms gives
        // "1700000000", and two captures in the same second get the same file name.
        fileName = String.valueOf(System.currentTimeMillis() / 1000);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider". FileProvider throws
        // IllegalArgumentException if the file is not under a root that the provider declares.
        Uri output = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(mediaStorageDir, fileName + ".jpeg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app that receives the intent write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("android.intent.extras.CAMERA_FACING", cameraFace);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the camera screen as it was.
        if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = new Bundle();
            bundle.putString("file_name", fileName);
            bundle.putInt("camera_face", cameraFace);
            // getRotation returns one of the Surface.ROTATION_* constants, from 0 to 3, and the
            // code multiplies it by 90 to get degrees. For example, ROTATION_90, which is 1,
            // becomes "90".
            bundle.putString("rotation", String.valueOf(90 * getActivity().getWindowManager().getDefaultDisplay().getRotation()));
            CameraPreviewFragment cameraPreviewFragment = new CameraPreviewFragment();
            cameraPreviewFragment.setArguments(bundle);
            try {
                // If the helper throws IllegalAccessException, the stack trace is printed and no
                // preview is pushed.
                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), cameraPreviewFragment);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
