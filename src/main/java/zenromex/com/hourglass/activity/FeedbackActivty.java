/*
 * Shows a dialog that asks the user for a star rating and an optional comment. The send button
 * stays hidden until a rating is chosen; ratings up to 4 show the comment field, and 5 hides it.
 * Pressing the button shows a progress dialog and sends the rating through RatingPresentor, which
 * reports back through this object's onSucess or onError. On success the dialog closes, and a
 * rating of 5 first opens the app's store page.
 */
package zenromex.com.hourglass.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.interactor.GetRatingIntractor;
import zenromex.com.hourglass.model.Nutrition.RatingPresentor;

public class FeedbackActivty extends Dialog implements GetRatingIntractor{

    private Context context;
    private ProgressDialog progressDialog;
    Activity activity;
    /**
     * Holds the latest rating; it is cast to int when sent and when deciding whether to open the
     * store page.
     */
    float ratedValue=0;
    public FeedbackActivty(final Context context, Activity activity) {
        super(context);
        this.context = context;
        this.activity= activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback_activty);
        progressDialog = new ProgressDialog(getContext());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setCancelable(true);
        // setContentView has already run, so the findViewById calls in this method find the
        // layout's views.
        showStopWorkoutDialog(context);


    }

    public void showStopWorkoutDialog(Context context){

        final TextView textViewTitle = (TextView) findViewById(R.id.textView_header);
        ImageView closeImage = (ImageView) findViewById(R.id.close);
        final TextView textViewMessage = (TextView) findViewById(R.id.textView_message);

        final RatingBar bar = (RatingBar)findViewById(R.id.rating);
        final EditText feedbackEd = (EditText) findViewById(R.id.comment_edit);

        final Button buttonYes = (Button) findViewById(R.id.button_yes);
        buttonYes.setVisibility(View.GONE);



        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivty.this.dismiss();
            }
        });


        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating above 4 but below 5, if the bar allows one, matches neither branch: the
                // texts stay as they were while the button appears.
                ratedValue = ratingBar.getRating();
                buttonYes.setVisibility(View.VISIBLE);
                if (ratedValue <= 4){
                    textViewTitle.setText("Let me know how we can improve!");
                    textViewMessage.setText("Let me know how much you love it!");
                    feedbackEd.setVisibility(View.VISIBLE);
                    buttonYes.setText("SEND");
                }else if (ratedValue == 5){
                    textViewTitle.setText("Amazing!");
                    textViewMessage.setText("Thank you so much!\n it'd mean so much to me if you\n left a rating!");
                    feedbackEd.setVisibility(View.GONE);
                    buttonYes.setText("OK!");
                }

            }
        });

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the comment field is only shown for ratings below five
                if (((int) ratedValue) != 5) {
                    progressDialog.show();
                    // The comment is sent trimmed, and this dialog is the callback, so onSucess or
                    // onError closes the progress dialog.
                    new RatingPresentor().sendRating(context, (int) ratedValue, feedbackEd.getText().toString().trim(), FeedbackActivty.this);
                } else {
                    progressDialog.show();
                    // A five-star rating always sends an empty comment.
                    new RatingPresentor().sendRating(context, (int) ratedValue, "", FeedbackActivty.this);

                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }


    @Override
    public void onSucess(boolean isSucess) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // On failure the dialog stays open for another try.
        if (isSucess) {
            if (((int) ratedValue) == 5) {
                final String appPackageName = context.getPackageName();
                try {
                    // The market: link opens the store app on this app's package; if no app can
                    // handle it, the web details page opens instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }

            dismiss();

        }
    }

    @Override
    public void onError(String msg) {
        // Only hides the progress dialog, so the rating dialog stays open with the rating and
        // comment already entered.
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
