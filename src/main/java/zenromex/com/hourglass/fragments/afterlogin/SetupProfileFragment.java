/*
 * Lets a signed-in user view and edit their profile (name, height, three weights, diet, birth
 * date, email and picture) and submit it through SetupProfileFragmentPresenter. Fields are filled
 * from the local database when the view is built. Picker dialogs report back through
 * onValueSelected, and the date picker reports through the date listener. A picture arrives either
 * from the gallery via onActivityResult or from CameraActivity via a shared static path read in
 * onResume. The presenter answers through the profileSuccessfullyUpdtedOnServer overloads or
 * profileUpdtedOnServerFailed; on success the database is updated, a broadcast is sent and the
 * screen closes.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.GraphRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.CameraActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.DietPickerDialog;
import zenromex.com.hourglass.helper.HeightPickerDialog;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.PickerDialogInteractor;
import zenromex.com.hourglass.helper.ProfileUpdateAlertDialog;
import zenromex.com.hourglass.helper.ProfileUpdateAlertDialogInteractor;
import zenromex.com.hourglass.helper.ProgressDialogHelper;
import zenromex.com.hourglass.helper.SetupProfileImageOptionDialog;
import zenromex.com.hourglass.helper.SetupProfileImageOptionDialogInteractor;
import zenromex.com.hourglass.helper.WeightPickerDialog;
import zenromex.com.hourglass.pojo.ProfileBean;
import zenromex.com.hourglass.pojo.UserBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * Implements four interactor interfaces so that picker dialogs, the image option dialog, the
 * unsaved-changes dialog and the presenter can all call back into this one fragment.
 */
public class SetupProfileFragment extends Fragment implements PickerDialogInteractor,SetupProfileFragmentInteractor,ProfileUpdateAlertDialogInteractor,SetupProfileImageOptionDialogInteractor {

    private View root;
    /**
     * Request code passed to startActivityForResult in onGallerySelected and matched again in
     * onActivityResult.
     */
    private int SELECT_PICTURE = 100;
    /**
     * Holds the birth date last chosen in the date dialog, starting at the current time; each new
     * dialog opens on this date.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Picker ids handed to the dialogs and returned in onValueSelected; height uses the literal 0,
     * so these ids must stay distinct from each other and from 0.
     */
    private final int GOAL_WEIGHT = 100, CURRENT_WEIGHT = 101, STARTING_WEIGHT = 102 , DIET_OPTION= 1001 ;
    /**
     * Stays null until a picture is chosen; updateProfile sends an empty string as the image while
     * it is null.
     */
    private String selectedImagePath = null;
    EventBus eventBus;
    /**
     * Marks the form as edited so onBackPressClicked asks before leaving; it is set when a field
     * is tapped, even if its dialog is then cancelled.
     */
    private Boolean isProfileUpdate = false;
    /**
     * Set only by profileChangeDetected once the chosen picture file exists; passed to the
     * presenter with every update.
     */
    private Boolean isProfilePicChanged = false;
    /**
     * Created in updateProfile and dismissed by the presenter callbacks; onResume shows it again
     * whenever it is non-null.
     */
    private ProgressDialogHelper progressDialog;
    private ImageView profileImage;
    private DatabaseAccessTables myDB = null;
    ImageLoader imageLoader ;
    int CAMERA_CHOOSE = 1000 ;
    int GALLERY_PICK = 2000 ;
    int CROP_PIC = 3000 ;
    private File mFileTemp;

    public SetupProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the host to be LoggedInActivity; onDestroy shows the action bar again.
        super.onCreate(savedInstanceState);

        ((LoggedInActivity) getActivity()).hideActionBar();

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_setup_profile, container, false);
        EventBus.getDefault();
        imageLoader = AppConstant.getImageLoader(getActivity());
        profileImage = root.findViewById(R.id.profile_pic_imageview);
            DatabaseAccessTables.getInstance(getActivity()).getUserProfilePic();
            // The picture path is read from preferences under the key "image path"; when it is
            // empty, the layout's own image is left in place.
            if(!TextUtils.isEmpty(PreferenceConnector.readString("image path","",getActivity()))) {
                String profile_pic_path = PreferenceConnector.readString("image path","",getActivity());
                if(profile_pic_path!=null){
                    imageLoader.displayImage((profile_pic_path),profileImage);
                }else{
                    profileImage.setImageResource(R.drawable.no_image);
                }
            }

        // Submit sends at once, without the confirmation dialog used on back press.
        root.findViewById(R.id.profile_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });

        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressClicked();
            }
        });

        // The option dialog calls back onGallerySelected or onCameraSelected.
        root.findViewById(R.id.change_profile_picture_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetupProfileImageOptionDialog(getContext(), SetupProfileFragment.this).show();
            }
        });


        root.findViewById(R.id.profile_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The name is typed in place, so tapping the field only marks the form as
                    // edited.
                    isProfileUpdate = true;
            }
        });

        root.findViewById(R.id.profile_height).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is disabled for 2000 ms so that quick repeated taps cannot open
                // several dialogs; any exception while re-enabling it is printed and ignored.
                root.findViewById(R.id.profile_height).setEnabled(false);
                Handler ha=new Handler();
                ha.postDelayed(new Runnable() {

                @Override
                public void run() {
                   try{
                       root.findViewById(R.id.profile_height).setEnabled(true);
                   }catch (Exception e){
                       e.printStackTrace();
                   }

                }
            }, 2000);
                    // Picker id 0 selects the height branch in onValueSelected.
                    new HeightPickerDialog(getActivity(), SetupProfileFragment.this, 0).show();
                    isProfileUpdate = true;
            }
        });

        root.findViewById(R.id.profile_starting_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.profile_starting_weight).setEnabled(false);
                Handler ha=new Handler();
                ha.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            root.findViewById(R.id.profile_starting_weight).setEnabled(true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, 2000);

                // STARTING_WEIGHT routes the chosen value into the starting weight field.
                new WeightPickerDialog(getActivity(), SetupProfileFragment.this, STARTING_WEIGHT).show();
                isProfileUpdate = true;
            }
        });

        root.findViewById(R.id.profile_current_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.profile_current_weight).setEnabled(false);
                Handler ha=new Handler();
                ha.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            root.findViewById(R.id.profile_current_weight).setEnabled(true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, 2000);

                // CURRENT_WEIGHT routes the chosen value into the current weight field.
                new WeightPickerDialog(getActivity(), SetupProfileFragment.this, CURRENT_WEIGHT).show();
                isProfileUpdate = true;
            }
        });

        root.findViewById(R.id.profile_goal_weight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.profile_goal_weight).setEnabled(false);
                Handler ha=new Handler();
                ha.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            root.findViewById(R.id.profile_goal_weight).setEnabled(true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, 2000);

                // GOAL_WEIGHT routes the chosen value into the goal weight field.
                new WeightPickerDialog(getActivity(), SetupProfileFragment.this, GOAL_WEIGHT).show();
                isProfileUpdate = true;
            }
        });

        root.findViewById(R.id.profile_diet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.profile_diet).setEnabled(false);
                Handler ha=new Handler();
                ha.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            root.findViewById(R.id.profile_diet).setEnabled(true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, 2000);

                // DIET_OPTION routes the chosen value into the diet field.
                new DietPickerDialog(getActivity(), SetupProfileFragment.this, DIET_OPTION).show();
                isProfileUpdate = true;
            }
        });

        root.findViewById(R.id.profile_dob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.findViewById(R.id.profile_dob).setEnabled(false);
                Handler ha=new Handler();
                ha.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try{
                            root.findViewById(R.id.profile_dob).setEnabled(true);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, 2000);

                // The dialog opens on myCalendar's date, and the max date set below blocks
                // choosing a day later than now.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();

                isProfileUpdate = true;
            }
        });

        // Fills the form from the stored profile row before the view is returned.
        updateUserDetails(DatabaseAccessTables.getInstance(getActivity()).getUserProfile());
        return root;
    }

    /**
     * Update User details
     *
     * */

    private void updateUserDetails(ProfileBean profileBean) {

        // Each field is written only when its stored value is not empty, so the layout's hint text
        // remains otherwise; the getters must return non-null strings, or equals throws a
        // NullPointerException.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(!profileBean.getName().equals("")) {
                            ((TextView) root.findViewById(R.id.salutation_text)).setText("Hi " + profileBean.getName() + "!");
                }

                if(! profileBean.getName().equals("")){
                    ((EditText)root.findViewById(R.id.profile_name)).setText(profileBean.getName());
                    ((EditText)root.findViewById(R.id.profile_name)).setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if(! profileBean.getHeight().equals("")){
                    ((EditText)root.findViewById(R.id.profile_height)).setText(profileBean.getHeight());
                    ((EditText)root.findViewById(R.id.profile_height)).setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if(! profileBean.getStartingWeight().equals("")){
                    ((EditText)root.findViewById(R.id.profile_starting_weight)).setText(profileBean.getStartingWeight());
                    ((EditText)root.findViewById(R.id.profile_starting_weight)).setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if(! profileBean.getCurrentWeight().equals("")){
                    ((EditText)root.findViewById(R.id.profile_current_weight)).setText(profileBean.getCurrentWeight());
                    ((EditText)root.findViewById(R.id.profile_current_weight)).setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if(! profileBean.getGoalWeight().equals("")){
                    ((EditText)root.findViewById(R.id.profile_goal_weight)).setText(profileBean.getGoalWeight());
                    ((EditText)root.findViewById(R.id.profile_goal_weight)).setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if(! profileBean.getDiet().equals("")){
                    ((EditText)root.findViewById(R.id.profile_diet)).setText(profileBean.getDiet());
                    ((EditText)root.findViewById(R.id.profile_diet)).setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                if(! profileBean.getDob().equals("")){
                    try {
                        // The birth date is stored as epoch milliseconds in text and shown as
                        // MM-dd-yyyy; non-numeric text makes parseLong throw, which is caught, and
                        // the field is left blank.
                        Timestamp timestamp = new Timestamp(Long.parseLong(profileBean.getDob()));
                        Date date = new Date(timestamp.getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

                        String birthTime = sdf.format(date);
                        ((EditText)root.findViewById(R.id.profile_dob)).setText(birthTime);
                        ((EditText)root.findViewById(R.id.profile_dob)).setTextColor(getResources().getColor(R.color.colorPrimary));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                // A known email is shown and its field disabled, so it cannot be edited here; with
                // no email the field stays editable.
                String email = DatabaseAccessTables.getInstance(getActivity()).getUserEmail();

                if(email !=null){
                    ((EditText)root.findViewById(R.id.profile_email)).setText(email);
                    ((EditText)root.findViewById(R.id.profile_email)).setTextColor(getResources().getColor(R.color.colorPrimary));
                    ((EditText)root.findViewById(R.id.profile_email)).setEnabled(false);
                }

            }
        });
    }


    /**
     * Get path
     *
     * */

    @SuppressWarnings("deprecation")
    public String getPath(Uri uri) {

            // Resolves a picked image to a file path in two queries. The first column of the first
            // row of the given uri is taken as a document id and cut after its last colon, so
            // "image:42" becomes "42". That id is then looked up as _ID among external MediaStore
            // images, and its DATA column is returned. The result is null when either query finds
            // nothing.
            Cursor cursor1 = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor1 == null) {
                return null;
            }
            if (!cursor1.moveToFirst() || cursor1.getString(0) == null) {
                cursor1.close();
                return null;
            }

            String document_id = cursor1.getString(0);

            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);

            cursor1.close();

            Cursor cursor = getActivity().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);

            String path = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                cursor.close();
            }


        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous picture and path stay.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // Get the url from data
                Uri selectedImageUri = data.getData();
                // The preview is shown at once, before the path is resolved, so it appears even if
                // no file path is found.
                profileImage.setImageURI(selectedImageUri);

                selectedImagePath = getPath(selectedImageUri);

                if (null != selectedImageUri) {
                    // Fall back to the encoded path of the Uri
                    if(selectedImagePath == null ) {
                        // When the MediaStore lookup finds nothing, the uri's encoded path is used
                        // instead; if that is not an existing file, profileChangeDetected shows an
                        // error and sets no flags.
                        selectedImagePath = selectedImageUri.getEncodedPath();
                        ((LoggedInActivity) getActivity()).hideActionBar();
                    }

                    profileChangeDetected();
                }
            }

        }
    }

    /**
     * Copies the image at params[0] into a profile_image folder under external storage with a
     * time-stamped name, then reports the new path to onImageChanged, or null if opening, reading
     * or writing fails.
     */
    class SavePicInApp extends AsyncTask<String, Void , Void>{

        @Override
        protected Void doInBackground(String... params) {
            String path  = params[0];
            java.io.File file = new java.io.File(Environment.getExternalStorageDirectory()+"/HourGlass/media/images/profile_image");
            // mkdirs also creates any missing parent folders of the target directory.
            if(! file.exists()){
                file.mkdirs();
            }
            String fileName = createFileName();
            java.io.File dest = new java.io.File(file, fileName);

            try {
                FileInputStream in = new FileInputStream(path);
                FileOutputStream out = new FileOutputStream(dest);

                // We copy bytes into the new file

                byte[] buff = new byte[1024];
                int len;

                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }

                in.close();
                out.close();

                // This path is built the same way as dest, so it names the file just written.
                onImageChanged(Environment.getExternalStorageDirectory()+"/HourGlass/media/images/profile_image/"+fileName);

            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
                onImageChanged(null);
            } catch (IOException ie) {
                ie.printStackTrace();
                onImageChanged(null);
            }

            return null;
        }

        private String createFileName() {
            // Names look like image_ followed by year, month, day, hour, minute and second, then
            // .jpeg, so two copies made within the same second share a name and the second
            // replaces the first.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            return "image_" + simpleDateFormat.format(new Date()) + ".jpeg";
        }
    }

    /**
     * For a non-null path, broadcasts an intent whose action is the app's package name, carrying
     * isImageChanged true, the path and the current user id, so receivers must filter on that
     * action; a null path only shows a failure message.
     */
    public void onImageChanged(String path) {

        if (path != null) {
            new  java.io.File(path);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            Intent intent = new Intent();
            intent.setAction(getActivity().getPackageName());
            intent.putExtra("isImageChanged", true);
            intent.putExtra("path", path);
            intent.putExtra("user_id", DatabaseAccessTables.getInstance(getActivity()).getUserID());
            getActivity().sendBroadcast(intent);

        } else {
            MessageHelper.show(root, getActivity(), "Failed to update your profile. Please try again!");
        }
    }

    /**
     * When edits are pending, ProfileUpdateAlertDialog answers through onProfileUpdateSelected or
     * onDenyProfileUpdateSelected; otherwise the screen closes at once.
     */
    public void onBackPressClicked(){
        if(isProfileUpdate) {
           new ProfileUpdateAlertDialog(getActivity(),this).show();
        }else{
        getActivity().onBackPressed();
        }
     }

    /**
     *
     * Update Setup profile API
     *
     * */

    public void updateProfile(){
        // Without a network connection, only a message is shown: no progress dialog is opened and
        // no request is made.
        if(AppConstant.isNetworkAvailable(getActivity())) {
            progressDialog = new ProgressDialogHelper(getActivity(), "Please wait! Updating profile...").show();
            ProfileBean profileBean = new ProfileBean();

            profileBean.setName(((EditText)root.findViewById(R.id.profile_name)).getText().toString());
            Log.e("SelectImagePath",""+selectedImagePath);

            // An empty string, not null, tells the presenter that no new picture was chosen.
            if(selectedImagePath !=null){
                profileBean.setImage(selectedImagePath);
            }else{
                profileBean.setImage("");
            }

            profileBean.setHeight(((EditText)root.findViewById(R.id.profile_height)).getText().toString());
            profileBean.setCurrentWeight(((EditText)root.findViewById(R.id.profile_current_weight)).getText().toString());
            profileBean.setStartingWeight(((EditText)root.findViewById(R.id.profile_starting_weight)).getText().toString());
            profileBean.setGoalWeight(((EditText)root.findViewById(R.id.profile_goal_weight)).getText().toString());
            profileBean.setDiet(((EditText)root.findViewById(R.id.profile_diet)).getText().toString());


            try {
                // The field text is parsed as MM-dd-yyyy in the default time zone, giving local
                // midnight in epoch milliseconds; an empty or malformed field throws
                // ParseException, which is caught, and the bean's birth date is not set.
                long birthtime = new SimpleDateFormat("MM-dd-yyyy").parse(((EditText)root.findViewById(R.id.profile_dob)).getText().toString()).getTime();
                profileBean.setDob(String.valueOf(birthtime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The email is read from the form, and results return through this fragment's success
            // or failure callbacks.
            new SetupProfileFragmentPresenter().updateProfile(profileBean, ((EditText)root.findViewById(R.id.profile_email)).getText().toString() ,this,isProfilePicChanged);
    }else{
            MessageHelper.show(root, getActivity(), "Please check your internet connection and try again.");
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        if(!TextUtils.isEmpty(PreferenceConnector.readString("image path","",getActivity()))) {
            PreferenceConnector.readString("image path","",getActivity());

        }

        // Shows the progress dialog again after returning to the fragment, for example from
        // another activity while an update is running.
        if(progressDialog!=null){
            progressDialog.show();
        }

        // CameraActivity is started without a result, so the captured file path comes back through
        // the static AppConstant.CLICKED_IMAGE_PATH; profileChangeDetected clears it once the file
        // is found, so it is not applied again on a later resume.
        if(AppConstant.CLICKED_IMAGE_PATH!= null){
            selectedImagePath = AppConstant.CLICKED_IMAGE_PATH;
            profileChangeDetected();
        }

    }




    @Override
    public void onDestroy() {
        // Restores the action bar hidden in onCreate.
        super.onDestroy();
        ((LoggedInActivity) getActivity()).showActionBar();
        if (myDB != null) {
            myDB.closeDB();
        }
    }

    /**
     * Calendar months are zero-based, like monthOfYear, so the values are copied across without
     * conversion.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateDate();
        }

    };

    /**
     * Writes myCalendar's date into the birth date field in the MM-dd-yyyy format that
     * updateProfile parses back.
     */
    private void updateDate() {
        final String myFormat = "MM-dd-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

         final String date = sdf.format(myCalendar.getTime());

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((EditText)root.findViewById(R.id.profile_dob)).setText(date);
                ((EditText)root.findViewById(R.id.profile_dob)).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
    }

    @Override
    public void onValueSelected(int pickerId, String value) {
        // Routes a picker value by the id given when its dialog was opened; unknown ids are
        // ignored.
        switch (pickerId) {
            case GOAL_WEIGHT:
               ((EditText)root.findViewById(R.id.profile_goal_weight)).setText(value);
                ((EditText)root.findViewById(R.id.profile_goal_weight)).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

            case CURRENT_WEIGHT:
                ((EditText)root.findViewById(R.id.profile_current_weight)).setText(value);
                ((EditText)root.findViewById(R.id.profile_current_weight)).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

            case STARTING_WEIGHT:
                ((EditText)root.findViewById(R.id.profile_starting_weight)).setText(value);
                ((EditText)root.findViewById(R.id.profile_starting_weight)).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

            case DIET_OPTION:
                ((EditText)root.findViewById(R.id.profile_diet)).setText(value);
                ((EditText)root.findViewById(R.id.profile_diet)).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

            case 0:
                ((EditText)root.findViewById(R.id.profile_height)).setText(value);
                ((EditText)root.findViewById(R.id.profile_height)).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;

            default:
                break;
        }
    }

    @Override
    public void profileSuccessfullyUpdtedOnServer(UserBean userBean) {

    }

    /**
     * Writes the profile and email to the local database under the current user id, then
     * broadcasts isImageChanged false with the stored picture path, and leaves the screen. A
     * NullPointerException, for example from getActivity returning null once the fragment is
     * detached, is caught and logged under GraphRequest.TAG.
     */
    @Override
    public void profileSuccessfullyUpdtedOnServer(ProfileBean profileBean,String email) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        DatabaseAccessTables.getInstance(getActivity()).updateProfileDetails(profileBean, DatabaseAccessTables.getInstance(getActivity()).getUserID());
        DatabaseAccessTables.getInstance(getActivity()).updateUserEmail(email, DatabaseAccessTables.getInstance(getActivity()).getUserID());

        MessageHelper.show(root, getActivity(), "Your profile has been successfully updated!");
       try {
           Intent intent = new Intent();
           intent.setAction(getActivity().getPackageName());
           intent.putExtra("isImageChanged", false);
           intent.putExtra("user_id", DatabaseAccessTables.getInstance(getActivity()).getUserID());
           intent.putExtra("path", DatabaseAccessTables.getInstance(getActivity()).getUserProfilePic());
           getActivity().sendBroadcast(intent);
           getActivity().onBackPressed();
       }catch (NullPointerException e){
           e.printStackTrace();
           Log.d(GraphRequest.TAG,"profileSuccessfullyUpdtedOnServer: "+e.getMessage());
       }

    }

    @Override
    public void profileSuccessfullyUpdtedOnServer(String response) {

        // Stores the returned image reference for the current user, posts a SetProfilePic event on
        // the default EventBus, and shows the image, falling back to no_image when the response is
        // null.
        String user_id = DatabaseAccessTables.getInstance(getContext()).getUserID();
        DatabaseAccessTables.getInstance(getContext()).updateProfileImage(response,user_id);
        EventBus.getDefault().post(new SetProfilePic(response));

        if(response != null){
            imageLoader.displayImage((response),profileImage);
        }else{
            profileImage.setImageResource(R.drawable.no_image);
        }
        Log.e("PROFILE","" + response);


    }
    @Override
    public void profileUpdtedOnServerFailed(String errorMsg) {
        // Clearing the field keeps onResume from showing the dialog again after a failed request.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        MessageHelper.show(root, getActivity(), errorMsg);
    }

    @Override
    public void onProfileUpdateSelected() {
        // Confirming in the unsaved-changes dialog submits the form, as the submit button does.
        updateProfile();
    }

    @Override
    public void onDenyProfileUpdateSelected() {
        // Declining leaves the screen and drops the unsaved edits.
        getActivity().onBackPressed();
    }

    @Override
    public void onGallerySelected() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, SELECT_PICTURE);

    }

    @Override
    public void onCameraSelected() {


        // The isCalledFromSetupProfile flag travels inside a nested bundle under the key "bundle";
        // the captured path is read later in onResume.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCalledFromSetupProfile", true);
        Intent i = new Intent(getActivity(), CameraActivity.class);
        i.putExtra("bundle", bundle);
        startActivity(i);

    }

    private void profileChangeDetected(){

        // selectedImagePath must be non-null here, since new File(null) throws a
        // NullPointerException; both flags are set only when the file exists.
        if(new File(selectedImagePath).exists()) {
            isProfileUpdate = true;
            isProfilePicChanged = true;
            AppConstant.CLICKED_IMAGE_PATH = null ;
        }else{
            MessageHelper.show(root, getActivity(), "Selected file does not exist.");
        }
    }

}
