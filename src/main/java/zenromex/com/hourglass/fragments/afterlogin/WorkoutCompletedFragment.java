/*
 * Shows the end-of-workout screen for one workout day and offers the user's follow-up actions. The
 * day number and label come from the arguments, analytics events are sent through AppMethods, and
 * the day's favourite flag is read from and written to DatabaseAccessTables. Sharing follows a
 * fixed path: the click shows a progress helper, CreateScreenshot draws the root view off the UI
 * thread and stores it in MediaStore, and onScreenShotCreated returns to the UI thread to close
 * the dialog and open a share chooser. At view creation a ProgressDialog opens and a rating
 * request starts; onSucess or onError closes it. onSucess may also open FeedbackActivty, depending
 * on the completed-workout count read earlier.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.FeedbackActivty;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.CoachmarkInteractor;
import zenromex.com.hourglass.helper.ProgressDialogHelper;
import zenromex.com.hourglass.interactor.GetRatingIntractor;
import zenromex.com.hourglass.model.Nutrition.RatingPresentor;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class WorkoutCompletedFragment extends Fragment implements CoachmarkInteractor,GetRatingIntractor {

    /**
     * Inflated layout, also the view captured for sharing.
     */
    private View root;
    private ImageView likeWorkoutBtn;
    private ImageView dislikeWorkoutBtn;
    /**
     * Set after the first successful MediaStore insert and reused by later shares.
     */
    private Uri bmpUri = null;
    /**
     * Shown only while a share screenshot is being prepared; mProgress covers the rating request.
     */
    private ProgressDialogHelper progressDialog;
    private ProgressDialog mProgress;
    /**
     * Read once in onCreateView and checked later in onSucess.
     */
    Integer totalWorkoutsCompleted;


    private int progress = 0;

    public WorkoutCompletedFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.root = inflater.inflate(R.layout.fragment_workout_completed, container, false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        likeWorkoutBtn = (ImageView) this.root.findViewById(R.id.like_workout_btn);
        dislikeWorkoutBtn = (ImageView) this.root.findViewById(R.id.dislike_workout_btn);
        TextView dayText = (TextView) this.root.findViewById(R.id.day_text);
        // Shows the workout_day_count argument, for example 5 becomes "Day 5".
        dayText.setText(String.format("Day %d",getArguments().getInt("workout_day_count"))) ;
        ((TextView)this.root.findViewById(R.id.workout_completed_text)).setText(getArguments().getString("workout_day_label"));
        AppMethods.sharewithFriends("Completed","",getArguments().getString("workout_day_label"), PreferenceConnector.readString("selecte_plan", "", getActivity()));
        // The last value joins week and day count, so week "2" and day 5 send "2-5"; both events
        // fire every time the view is created.
        AppMethods.completeStartWorkout("Workout Complete",PreferenceConnector.readString("selecte_plan", "", getActivity()),getArguments().getString("week")+"-"+getArguments().getInt("workout_day_count"));
        this.root.findViewById(R.id.go_to_progress_text_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared circuit backup before leaving this screen.
                AppConstant.CURRENT_CIRCUIT_BEAN_BACKUP = null;
                Bundle bundle = new Bundle();
                if (getArguments() != null) {
                    String planID = getArguments().getString("plan_ID", "");
                    // one specific plan does not get the completed flag
                    if (!TextUtils.isEmpty(planID) && !planID.equals("58b5ced403e7e079550d2b22")) {
                        bundle.putBoolean("isWorkoutCompleted", true);
                    }
                }

                // Stores "challengePlan" under the hidePlan preference before switching activity.
                PreferenceConnector.writeString("hidePlan","challengePlan",getActivity());
                Intent intent = new Intent(getActivity(), LoggedInActivity.class);
                intent.putExtras(bundle);
                // CLEAR_TOP finishes any activities above an existing LoggedInActivity in the
                // task, so the user returns to it rather than stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            }
        });

        final String favouriteStatus = DatabaseAccessTables.getInstance(getActivity()).getWorkoutDaysFavourite(getArguments().getString("workout_day_id"));

        // "1" shows the like button with a bounce and "0" shows the dislike button; any other
        // value leaves both buttons as the layout sets them.
        if (favouriteStatus.equalsIgnoreCase("1")) {
            dislikeWorkoutBtn.setVisibility(View.GONE);
            likeWorkoutBtn.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
            likeWorkoutBtn.startAnimation(animation);

        }

        if (favouriteStatus.equalsIgnoreCase("0")) {
            dislikeWorkoutBtn.setVisibility(View.VISIBLE);
            likeWorkoutBtn.setVisibility(View.GONE);
        }

        // The like button shows while the day is a favourite; tapping it swaps the buttons and
        // stores "0".
        likeWorkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethods.favouriteWorkout("Completed", PreferenceConnector.readInteger("pref_workouts_completed",0,getActivity()),
                        PreferenceConnector.readString("selecte_plan", "", getActivity()),getArguments().getString("workout_day_label"));
                likeWorkoutBtn.clearAnimation();
                dislikeWorkoutBtn.setVisibility(View.VISIBLE);
                likeWorkoutBtn.setVisibility(View.GONE);
                DatabaseAccessTables.getInstance(getActivity()).updateWorkoutFavouriteStatus(getArguments().getString("workout_day_id"), "0");
            }
        });

        // The dislike button shows while the day is not a favourite; tapping it shows the bouncing
        // like button and stores "1".
        dislikeWorkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppMethods.favouriteWorkout("Completed", PreferenceConnector.readInteger("pref_workouts_completed",0,getActivity()),
                        PreferenceConnector.readString("selecte_plan", "", getActivity()),getArguments().getString("workout_day_label"));

                dislikeWorkoutBtn.setVisibility(View.GONE);
                likeWorkoutBtn.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                likeWorkoutBtn.startAnimation(animation);
                DatabaseAccessTables.getInstance(getActivity()).updateWorkoutFavouriteStatus(getArguments().getString("workout_day_id"), "1");
                AppMethods.favouriteWorkout("Complete", PreferenceConnector.readInteger("pref_workouts_completed",0,getActivity()),
                        PreferenceConnector.readString("selecte_plan", "", getActivity()),getArguments().getString("workout_day_label"));
            }
        });

        this.root.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The helper dialog is assigned before the task starts, so
                        // onScreenShotCreated can close it.
                        progressDialog = new ProgressDialogHelper(getContext(), "Fetching data...");
                        progressDialog.show();
                        new CreateScreenshot().execute();
                    }
                });
            }
        });

        this.root.findViewById(R.id.take_pic_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isWorkoutCompleted", true);
                bundle.putBoolean("isInviteCalled", false);
                bundle.putBoolean("isTakePicCalled", true);
                Intent intent = new Intent(getActivity(), LoggedInActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

         totalWorkoutsCompleted =Integer.valueOf(DatabaseAccessTables.getInstance(getActivity()).getCompletedWorkoutCount());
        Log.e("SSSSSSS",""+totalWorkoutsCompleted);
        mProgress = new ProgressDialog(getContext());
        // This dialog stays open until onSucess or onError closes it.
        mProgress.show();

        new RatingPresentor().getRating(getActivity(),this);

        return this.root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    class CreateScreenshot extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Only the first share captures and inserts an image; later shares send the stored
            // URI, so they show the screen as it looked on that first tap.
            if (bmpUri == null) {
                Bitmap bitmap = screenShot(root);
                // insertImage returns null on failure; bmpUri then stays null and nothing is shared.
                String bmpPathString = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                        bitmap, "title", null);
                if (bmpPathString != null) {
                    bmpUri = Uri.parse(bmpPathString);
                }
            }
            // Runs on the background thread; the method itself posts its UI work to the main
            // thread.
            onScreenShotCreated();
            return null;
        }

        public Bitmap screenShot(View view) {
            // Uses the view's current laid-out size; a view with zero width or height cannot be
            // turned into a bitmap.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Called from the background task; it posts to the UI thread, closes the share dialog, and
     * opens a chooser when an image URI exists.
     */
    private void onScreenShotCreated() {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is closed only when it is still showing.
                if (progressDialog != null && progressDialog.isVisible()) {
                    progressDialog.dismiss();
                }
                if (bmpUri == null) {
                    return;
                }
                // Sends the stored image with a fixed text through ACTION_SEND, and the chooser
                // lets the user pick the app.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "YIPPEE! I HAVE COMPLETED WORKOUT OF TRAIN WITH CORALINE!\n#trainwithcoraline");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(shareIntent, "Share"));
            }
        });

    }

    @Override
    public void onCoachmarkVisibilityGone() {
        // Detaching and re-attaching rebuilds the view, so onCreateView runs again: events are
        // logged again, the favourite flag is re-read, and a new rating request starts.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }


    @Override
    public void onSucess(boolean isSkip) {
        // The feedback dialog opens only when isSkip is false and the count read at view creation
        // is exactly 2; a count of 3 shows nothing.
        mProgress.dismiss();  if (!isSkip) {

            if (totalWorkoutsCompleted==2)
                new FeedbackActivty(getActivity(),getActivity()).show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onError(String error) {
        // An error only closes the dialog, and no feedback prompt follows.
        mProgress.dismiss();
    }


}
