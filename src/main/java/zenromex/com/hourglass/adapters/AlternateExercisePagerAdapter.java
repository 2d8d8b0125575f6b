/*
 * Builds one ViewPager page per exercise ID, showing the exercise label, its thumbnail, a duration
 * line with its equipment, and step text read from the database. instantiateItem looks up the
 * exercise for the page position and formats the text through equipmentList and checkValue. It
 * also wires two click handlers: the arrow indicator moves the pager forward and wraps to the
 * first page, and the page itself plays the exercise video. Playback prefers a downloaded file in
 * the workout day's folder and opens a VideoDialog. If the dialog throws, or reports failure
 * through onFailedToPlayVideo, it falls back to an external ACTION_VIEW player.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.EquipmentBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.VideoDialog;
import zenromex.com.hourglass.helper.VideoDialogInteractor;

public class AlternateExercisePagerAdapter extends PagerAdapter implements VideoDialogInteractor {
    private Context mContext = null;
    private View rootFragmentView = null;
    /**
     * These view fields are reassigned on every instantiateItem call, so once the pager has built
     * neighbouring pages they refer to the most recently built page, not necessarily the one on
     * screen.
     */
    private TextView exerciseDurationText;

    private TextView exerciseLabelText;
    private ImageView exerciseImage;
    private LinearLayout alternateExerciseIndicator;

    //ids of the exercise and its alternates shown in the pager
    private ArrayList<String> exerciseID;
    /**
     * Used both to test whether this workout day's downloads are complete and as the name of the
     * subfolder searched for downloaded videos.
     */
    private String workoutDayID;
    private Activity currentActivity;
    DatabaseAccessTables myDB;
    TextView exercise_Weight;

    /**
     * The ID list is stored, not copied, and getCount reads its size directly; the database handle
     * is fetched once here.
     */
    public AlternateExercisePagerAdapter(Context mContext, View rootFragmentView, ArrayList<String> exerciseIDList, String workoutDayId, Activity activity) {
        this.mContext = mContext;
        this.rootFragmentView = rootFragmentView;
        this.exerciseID = exerciseIDList;
        this.workoutDayID = workoutDayId;
        this.currentActivity = activity;
        myDB = DatabaseAccessTables.getInstance(mContext);

    }

    /**
     * Each page is rebuilt from the database for the ID at its position; only the first bean from
     * getExercise is read, so that lookup must return at least one entry.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.exercise_overview_list_layout, container, false);
        exerciseImage = (ImageView) view.findViewById(R.id.exercise_image);
        exerciseLabelText = (TextView) view.findViewById(R.id.exercise_label_text);
        exerciseDurationText = (TextView) view.findViewById(R.id.exercise_details_text);
        alternateExerciseIndicator = (LinearLayout) view.findViewById(R.id.alternate_exercise_arrow_indicator);
        exercise_Weight = (TextView) view.findViewById(R.id.exercise_weight);

        //OnClickListener to the alternate exercise indicator button to show alternate exercise if their count is two or more than two.
        if (exerciseID.size() > 1) {
            alternateExerciseIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // From the last page it jumps back to page 0, otherwise it moves one page
                    // forward with a smooth scroll, so three IDs cycle 0, 1, 2, 0; with a single
                    // ID no listener is attached.
                    if (((ViewPager) container).getCurrentItem() == exerciseID.size() - 1) {
                        ((ViewPager) container).setCurrentItem(0);
                    } else {
                        if (((ViewPager) container).getCurrentItem() < exerciseID.size()) {
                            ((ViewPager) container).setCurrentItem(((ViewPager) container).getCurrentItem() + 1, true);

                        }

                    }
                }
            });

        }


        // get selected exercise bean .
        final ArrayList<ExerciseBean> exerciseBeanArrayList = DatabaseAccessTables.getInstance(mContext).getExercise(exerciseID.get(position));

        // set exercise label in exercise detail page .
        exerciseLabelText.setText(exerciseBeanArrayList.get(0).getLabel());

        String equipment = "";
        // A positive repeat count wins and time is never checked; only a repeat of zero or less
        // reaches the time branch, and if both are non-positive the duration and step views keep
        // their layout defaults. A non-numeric repeat, per-side or time value throws
        // NumberFormatException, which is logged and leaves the remaining text unset, though the
        // label is already set.
        try {
            // Exercise duration format
            if (Integer.parseInt(exerciseBeanArrayList.get(0).getRepeat()) > 0) {
                if (Integer.parseInt(exerciseBeanArrayList.get(0).getRepeat()) == 1) {

                    // One rep uses the singular and never shows the per-side marker, e.g. repeat 1
                    // with equipment Mat gives "1 rep | Mat"; step text is fetched only when
                    // hasSteps parses as true, ignoring case, and is empty otherwise.
                    equipment = TextUtils.join(" | ", equipmentList(exerciseBeanArrayList));
                    exerciseDurationText.setText(exerciseBeanArrayList.get(0).getRepeat() + " rep" + checkValue(equipment));

                    //get exercise weight from database
                    String exerciseSteps = Boolean.parseBoolean(exerciseBeanArrayList.get(0).getHasSteps()) ? myDB.getSteps(exerciseBeanArrayList.get(0).getID()) : "";

                    //set value exercise weight in exercise detail page .
                    exercise_Weight.setText(exerciseSteps);
                    Log.e("weight", exerciseSteps);


                } else {
                    equipment = TextUtils.join(" | ", equipmentList(exerciseBeanArrayList));
                    String perside = "";
                    // The marker appears only when the trimmed per-side value parses to exactly 1,
                    // e.g. repeat 10, per side 1, equipment Bench and Barbell gives "10 reps PER
                    // SIDE | Bench | Barbell".
                    if (Integer.parseInt((exerciseBeanArrayList.get(0).getPerSide().trim())) == 1) {
                        perside = "PER SIDE";
                    }
                    String toSetExerciseDuration = exerciseBeanArrayList.get(0).getRepeat() + " reps " + perside + checkValue(equipment);
                    exerciseDurationText.setText(toSetExerciseDuration);

                    //get exercise weight from database
                    String exerciseSteps = Boolean.parseBoolean(exerciseBeanArrayList.get(0).getHasSteps()) ? myDB.getSteps(exerciseBeanArrayList.get(0).getID()) : "";

                    //set value exercise weight in exercise detail page .
                    exercise_Weight.setText(exerciseSteps);
                    Log.e("weight", exerciseSteps);
                }
            } else if (Integer.parseInt(exerciseBeanArrayList.get(0).getTime()) > 0) {
                equipment = TextUtils.join(" | ", equipmentList(exerciseBeanArrayList));

                // With no equipment, time 30 gives "30 secs " because checkValue turns an empty
                // string into a single space.
                exerciseDurationText.setText(exerciseBeanArrayList.get(0).getTime() + " secs" + checkValue(equipment));


                //get exercise weight from database
                String exerciseSteps = Boolean.parseBoolean(exerciseBeanArrayList.get(0).getHasSteps()) ? myDB.getSteps(exerciseBeanArrayList.get(0).getID()) : "";

                //set value exercise weight in exercise detail page .
                exercise_Weight.setText(exerciseSteps);
                Log.e("weight", exerciseSteps);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e("AlternateExerciseAdptr", " : Exception Found : " + e.getMessage());
        }

        //Loading the exercise video thumbnail to the image view
        Glide.with(mContext)
                .load("https://api.workouts.example/uploads/workouts/" + exerciseBeanArrayList.get(0).getVideoThumbnail())
                .asBitmap()
                .placeholder(mContext.getResources().getDrawable(R.mipmap.video_icon_theme))
                .centerCrop()
                .into(exerciseImage);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exerciseBeanArrayList.get(0).getVideo().equalsIgnoreCase("")) {

                    // encode spaces in the video url
                    String videoURL = exerciseBeanArrayList.get(0).getVideo().replaceAll(" ", "%20");

                    if (!(videoURL.contains("http://") || videoURL.contains("https://"))) {
                        videoURL = "http://".concat(videoURL);
                    }

                    //If downloads were completed check video is available in local storage
                    if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).getDownloadCompleteJson().contains(workoutDayID)) {
                        // The local copy is searched only when the stored download-complete JSON
                        // text contains this workout day ID; files live in a hidden .Twl folder
                        // under public Downloads, one subfolder per workout day.
                        File downloadDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                                File.separator + ".Twl" + File.separator + workoutDayID);
                        File[] downloadedFiles = downloadDirectory.listFiles();
                        // listFiles returns null when the path is not a readable directory, so the
                        // null check guards the loop.
                        if (downloadDirectory.exists() && downloadedFiles != null) {
                            for (File file : downloadedFiles) {
                                if (file.isFile()) {
                                    // Directories are skipped, any file whose name contains this
                                    // page's exercise ID counts as a match, and the first match in
                                    // listing order replaces the URL with its absolute path.
                                    if (file.getName().contains(exerciseID.get(position))) {
                                        Log.e("Video File Status", "Video found in local storage");
                                        videoURL = file.getAbsolutePath();
                                        break;
                                    } else {
                                        Log.e("Video File Status", "Video not found in local storage");
                                    }
                                }
                            }
                        }
                    }

                    // Any exception while building or showing the in-app dialog passes the same
                    // URL to an external player; a missing player ends in a message.
                    try {
                        new VideoDialog(
                                mContext,
                                videoURL,
                                AlternateExercisePagerAdapter.this,
                                AppConstant.IsAppInMuteMode,
                                exerciseBeanArrayList.get(0).getLabel()
                        ).show();
                    } catch (Exception ex) {
                        try {
                            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                            videoIntent.setDataAndType(Uri.parse(videoURL), "video");
                            mContext.startActivity(videoIntent);
                        } catch (ActivityNotFoundException e) {
                            MessageHelper.show(rootFragmentView, mContext, "No player found in your device to play the video.");
                        }
                    }
                } else {
                    MessageHelper.show(rootFragmentView, mContext, "No video for the selected exercise");
                }
            }
        });


        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return exerciseID.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    /**
     * The adapter passes itself to each VideoDialog as its interactor; this hook hands the given
     * path to an external player, the same fallback used when the dialog cannot be shown.
     */
    @Override
    public void onFailedToPlayVideo(String videoPath) {
        try {
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            videoIntent.setDataAndType(Uri.parse(videoPath), "video");
            mContext.startActivity(videoIntent);
        } catch (ActivityNotFoundException e) {
            MessageHelper.show(rootFragmentView, mContext, "No player found in your device to play the video.");
        }
    }

    //prefixes the equipment text with a separator when there is any equipment
    public String checkValue(String equipment) {
        // An empty string yields a single space and anything else gets a " | " prefix, e.g. "Mat"
        // becomes " | Mat".
        String value;
        if (equipment.length() == 0)
            value = " " + equipment;
        else
            value = " | " + equipment;

        return value;
    }

    //getting a list of equipment labels with the help of the equipment ids
    public ArrayList<String> equipmentList(ArrayList<ExerciseBean> exerciseBeanArrayList) {
        // Equipment IDs come from the first exercise bean only, and labels keep the order in which
        // getEquipments returns its beans; no equipment gives an empty list, which joins to an
        // empty string.
        ArrayList<EquipmentBean> equipmentbeanList = myDB.getEquipments(AppConstant.getIDs(exerciseBeanArrayList.get(0).getEquipmentIDArray()));
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < equipmentbeanList.size(); i++)
            list.add(equipmentbeanList.get(i).getLabel());
        return list;
    }

    public String appendString(String urlValue) {
        String URL = "";

        return URL;
    }
}
