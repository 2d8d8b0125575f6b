/*
 * Lets the user crop a chosen picture and upload it as the profile image. The picture path arrives
 * as the "file_path" argument, and Glide loads it into the crop view. Tapping update reads the
 * cropped bitmap on the main thread. The SavePicInApp task then writes it as a JPEG to external
 * storage and starts a Retrofit multipart upload of that file. The server's JSON reply decides
 * whether the stored image path and the local database are updated. Once saving starts, each
 * outcome shows a message, dismisses the progress dialog and closes the screen through the
 * activity's back action.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.ProgressDialogHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.preferences.PreferenceConnector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A simple {@link Fragment} subclass.
 */
public class CropImageFragment extends Fragment {

    /**
     * Crop view that displays the loaded picture and supplies the cropped bitmap on request.
     */
    private CropImageView targetImage;
    private Button updateProfilePicBtn, cancelProfileUpdateBtn;
    /**
     * Created in updateProfilePic, then dismissed and set to null by whichever handler ends the
     * save or upload; those handlers expect it to still be set.
     */
    private ProgressDialogHelper progressDialog;
    /**
     * Stays null when the fragment was created without arguments.
     */
    private String filePath;
    private View root;
    /**
     * Hands the cropped result from the main thread to SavePicInApp; null until the update button
     * is tapped.
     */
    private Bitmap bitmap = null;


    public CropImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            filePath = getArguments().getString("file_path");


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_crop_image, container, false);

        targetImage = (CropImageView) root.findViewById(R.id.crop_image_view);
        updateProfilePicBtn = (Button) root.findViewById(R.id.update_profile_pic_btn);
        cancelProfileUpdateBtn = (Button) root.findViewById(R.id.cancel_btn);

        updateProfilePicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateProfilePic();
            }
        });

        cancelProfileUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves without saving, through the same back action the upload handlers
                // use.
                getActivity().onBackPressed();
            }
        });
        // Loads the picture each time the view is created; onResume loads it again.
        updateUI();

        return root;
    }

    private void updateProfilePic() {
        if (AppConstant.isNetworkAvailable(getActivity())) {
            // The dialog is shown before the crop is taken and stays up through both the save and
            // the upload.
            progressDialog = new ProgressDialogHelper(getActivity(), "Updating profile pic...").show();

            // The crop is read here on the main thread. It reaches the background task only
            // through the bitmap field, which the task reads when it runs.
            bitmap = targetImage.getCroppedImage();
            new SavePicInApp().execute();

        }else {
            // Without a connection nothing is saved and the screen stays open.
            MessageHelper.show(root,getActivity(),"Please check your internet connection and try again.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUI();

    }

    private void updateUI() {

        // Glide decodes filePath into a Bitmap off the main thread, and the callback puts the
        // result into the crop view once it is ready.
        Glide.with(getActivity())
                .load(filePath)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        targetImage.setImageBitmap(resource);
                    }

                });
    }

    /**
     * Uploads the file at path as a multipart part, with the user token read from shared
     * preferences. Retrofit delivers the reply to the callbacks below on the main thread.
     */
    private void updateImageToServer(final String path) {
        // create multipart
        MultipartBody.Part image_file = null;
        // A null path leaves image_file null, so the call is made with no image part.
        if (path != null) {
            File file = new File(path);
            Log.e("CropImageFragment.class", "Multipart file " + file.getName());
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);
            image_file =
                    MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        }


        // Preferences are initialized with this fragment's activity before the token is read from
        // them.
        SharedPreferenceHandler preferenceHandler = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity());
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"),
                preferenceHandler.getUserToken());

        String userToken = preferenceHandler.getUserToken();

        // A Retrofit client is built for each upload on top of the shared OkHttp builder in
        // AppConstant; this call still returns the raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitness-service.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();

        WebHelper webHelper = retrofit.create(WebHelper.class);
        Call<ResponseBody> call = webHelper.updateUserProfileImageWithToken(userToken,image_file);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {



                // Reading the body and parsing it can both throw. Each failure is caught below,
                // shown as a generic error, and closes the screen.
                try {
                    // body() is null for non-2xx responses, which are read as an empty answer
                    // and fail below.
                    JSONObject jsonObject = new JSONObject(response.body() != null ? response.body().string() : "{}");

                    // A reply without a "success" key is handled the same way as success false.
                    if (jsonObject.has("success")){
                        if (jsonObject.getBoolean("success")){
                            Log.e("ProfilePicStatus","################ PROFILE PIC UPDATED ######################");

                            // The local profile image is pointed at the saved file, and the "image
                            // path" shown on the profile screens at the server's copy, only after the
                            // server confirms success and names its copy.
                            PreferenceConnector.writeString("image path",jsonObject.getJSONObject("user").getJSONObject("profile").getString("image"),getActivity());
                            // The database row for the current user ID gets the local file path,
                            // while the preference above gets the server's value. If the user,
                            // profile or image key is missing, the lookup above throws
                            // JSONException before either write, so nothing is stored.
                            DatabaseAccessTables.getInstance(getActivity()).updateProfileImage(path,DatabaseAccessTables.getInstance(getActivity()).getUserID());

                            MessageHelper.show(root,getActivity(),"Profile pic successfully updated.");
                            onUpdateProfilePicCompleted();
                        }else {
                            MessageHelper.show(root,getActivity(),"Failed to update profile pic. Please try again later.");
                            // Same closing steps as onUpdateProfilePicCompleted, written out
                            // inline.
                            progressDialog.dismiss();
                            progressDialog=null;
                            getActivity().onBackPressed();
                        }
                    }else {
                        MessageHelper.show(root,getActivity(),"Failed to update profile pic. Please try again later.");
                        progressDialog.dismiss();
                        progressDialog=null;
                        getActivity().onBackPressed();
                    }

                } catch (IOException e) {
                    // Reached when the response body stream cannot be read.
                    e.printStackTrace();
                    MessageHelper.show(root,getActivity(),"Failed to update profile pic. Please try again later.");
                    onUpdateProfilePicCompleted();
                } catch (JSONException e) {
                    // Reached on malformed JSON, or when a success reply lacks the nested image
                    // key.
                    e.printStackTrace();
                    MessageHelper.show(root,getActivity(),"Failed to update profile pic. Please try again later.");
                    onUpdateProfilePicCompleted();
                }



            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A timeout gets its own hint to check the connection; any other transport failure
                // gets the generic message.
                if (t instanceof SocketTimeoutException){
                    MessageHelper.show(root,getActivity(),"Internet is taking more time then usual. Please check your internet connection and try again.");
                }else {
                    MessageHelper.show(root,getActivity(),"Failed to update profile pic. Please try again later.");
                }
                // The screen closes on every transport failure, just as on a server-side
                // rejection.
                progressDialog.dismiss();
                progressDialog=null;
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Dismisses and clears the dialog, then closes the screen. It expects progressDialog to be
     * set, as updateProfilePic leaves it.
     */
    public void onUpdateProfilePicCompleted() {

        progressDialog.dismiss();
        progressDialog=null;
        getActivity().onBackPressed();
    }

    /**
     * Background task that writes the cropped bitmap to a file and then starts the upload. It
     * reads the fragment's bitmap and root fields and finishes through the fragment's own
     * handlers.
     */
    public class SavePicInApp extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... params) {

            // Images go under a fixed folder at the root of external storage; mkdirs also creates
            // any missing parent folders.
            File direct = new File(Environment.getExternalStorageDirectory()
                    + "/HourGlass/media/images/" + "profile_image");

            if (!direct.exists()) {
                direct.mkdirs();
            }
            Log.e("DIRRRR", "" + direct);


            // Names carry a timestamp with one-second precision, so saves in different seconds get
            // different files.
            String fileName = createFileName();

            File file = new File(direct, fileName);
            // The upload is started from this background thread. Because enqueue hands the request
            // to OkHttp's threads, the task ends without waiting for the reply.
            try {
                if (bitmap != null) {
                    FileOutputStream outStream = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                    outStream.close();
                }

                // call upload profile image function
                updateImageToServer(file.getAbsolutePath());
                Log.e("DIRRRR", "" + file.getAbsolutePath());
            } catch (FileNotFoundException e) {
                // Thrown when the output file cannot be opened, for example if its folder could
                // not be created. As a subtype of IOException, it has to be caught before the
                // handler below.
                e.printStackTrace();
                // These error handlers run on the background thread, so the screen is closed on
                // the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageHelper.show(root,getActivity(),"Fail to update profile pic. Please try again later.");
                        onUpdateProfilePicCompleted();
                    }
                });
            } catch (IOException e) {
                // Covers failures while compressing or closing the stream, handled the same way as
                // above.
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageHelper.show(root,getActivity(),"Fail to update profile pic. Please try again later.");
                        onUpdateProfilePicCompleted();
                    }
                });
            }




            return null;
        }

        /**
         * Builds "image_" plus a yyyy_MM_dd_HH_mm_ss timestamp plus ".jpeg", using the device's
         * default locale and time zone.
         */
        private String createFileName() {
            //Create Image Path
            String imagePath = "image_";

            //Create date and time formating
            SimpleDateFormat s = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String format = s.format(new Date());

            imagePath = imagePath + format + ".jpeg";

            return imagePath;
        }
    }
}
