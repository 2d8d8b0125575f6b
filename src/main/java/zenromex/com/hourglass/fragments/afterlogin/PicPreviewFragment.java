/*
 * Full-screen preview of one picture whose file path arrives in the "path" argument, loaded into
 * an ImageView with Glide. The action bar is hidden and the status bar recoloured on creation, and
 * both are restored in onDestroy. A top bar with back and options buttons slides in when the
 * screen opens and on each tap of the image, then slides out five seconds later. The options
 * dialog calls back into onProfilePicChange, which opens the crop screen for the same path, or
 * into onShareImage.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.PreviewPicOptionDialog;
import zenromex.com.hourglass.helper.PreviewPicOptionDialogCallback;
import zenromex.com.hourglass.helper.ProgressDialogHelper;

public class PicPreviewFragment extends Fragment implements View.OnClickListener,
    PreviewPicOptionDialogCallback {

  private View root;
  private ImageView imgPreview;
  private RelativeLayout imagePreviewBar;
  private ImageView backBtn, picOptionBtn;
  private TextView locationText;
  private String fileName;
  private ProgressDialogHelper progressDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    root = inflater.inflate(R.layout.fragment_pic_preview, container, false);
    ((LoggedInActivity) getActivity()).hideActionBar();
    // setStatusBarColor exists only from API 21, so older devices keep their default colour.
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = getActivity().getWindow();
      window.setStatusBarColor(getResources().getColor(R.color.theme));

    }

    imgPreview = (ImageView) root.findViewById(R.id.image_preview_view);
    imagePreviewBar = (RelativeLayout) root.findViewById(R.id.image_preview_bar);
    backBtn = (ImageView) root.findViewById(R.id.back_btn);
    picOptionBtn = (ImageView) root.findViewById(R.id.pic_option_image_btn);

    // Shows the loader drawable until the bitmap is decoded.
    Glide.with(getActivity())
        .load(getArguments().getString("path"))
        .asBitmap()
        .placeholder(R.drawable.progress_loader)
        .into(imgPreview);
    animateBar();
    imgPreview.setOnClickListener(this);
    backBtn.setOnClickListener(this);
    picOptionBtn.setOnClickListener(this);
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Shows the dialog again on resume only when one has been assigned.
    if (progressDialog != null)
      progressDialog.show();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ((LoggedInActivity) getActivity()).showActionBar();
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = getActivity().getWindow();
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

    }

  }

  @Override
  public void onClick(View view) {
    // One listener serves all three views, dispatching on the view id.
    switch (view.getId()) {
      case R.id.back_btn:
        getActivity().onBackPressed();
        break;
      case R.id.pic_option_image_btn:
        PreviewPicOptionDialog previewPicOptionDialog =
            new PreviewPicOptionDialog(getActivity(), this);
        previewPicOptionDialog.show();
        break;
      case R.id.image_preview_view:
        animateBar();
        break;
    }

  }

  /**
   * Slides the bar to y=0 over 500 ms and schedules a slide to minus its own height after 5000 ms.
   * Earlier scheduled hides are not cancelled: a tap 4 s after the previous one is followed by a
   * hide about 1 s later.
   */
  private void animateBar() {
    imagePreviewBar.animate().y(0).setDuration(500).start();
    Handler handler = new Handler();

    // Slide the bar back out of view after a delay
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        imagePreviewBar.animate().y(-imagePreviewBar.getHeight()).setDuration(500).start();
      }
    }, 5000);
  }

  /**
   * Decodes the whole file off the main thread and passes the result to updateUI. A missing file
   * or any exception leaves the image unchanged.
   */
  private class GetBitmap extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
      try {
        File file = new File(getArguments().getString("path"));
        if (file.exists()) {
          BitmapFactory.Options options = new BitmapFactory.Options();
          final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

          updateUI(bitmap);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }
  }

  private void updateUI(final Bitmap bitmap) {
    // The ImageView may only be changed on the main thread, so the bitmap is posted there.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        imgPreview.setImageBitmap(bitmap);

      }
    });
  }

  @Override
  public void onProfilePicChange() {
    Bundle bundle = new Bundle();
    // The crop screen expects the path under the key "file_path", not "path".
    bundle.putString("file_path", getArguments().getString("path"));

    try {
      CropImageFragment cropImage = new CropImageFragment();
      cropImage.setArguments(bundle);
      FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), cropImage);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onShareImage() {

    // Captures what the ImageView currently draws, so the shared image is the displayed rendering
    // and not the original file.
    imgPreview.setDrawingCacheEnabled(true);
    imgPreview.buildDrawingCache();

    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("image/jpeg");
    Bitmap icon = imgPreview.getDrawingCache();
    // insertImage returns null on failure; nothing is shared then.
    String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), icon,
        "title", null);
    if (path == null) {
      return;
    }
    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
    // Shares the MediaStore content URI returned above as image/jpeg through a system chooser.
    startActivity(Intent.createChooser(sendIntent, "Share"));
  }
}
