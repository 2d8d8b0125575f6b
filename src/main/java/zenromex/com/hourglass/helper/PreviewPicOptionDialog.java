/*
 * Title-less dialog built from the preview_pic_option layout with two choices: share the picture
 * or make it the profile picture. Each choice hides the dialog and forwards the choice to the
 * callback.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class PreviewPicOptionDialog extends Dialog {


    PreviewPicOptionDialogCallback mCallback;
    Context context;


    public PreviewPicOptionDialog(Context context, PreviewPicOptionDialogCallback callback) {
        super(context);
        this.mCallback = callback;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.preview_pic_option);

        findViewById(R.id.share_pic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Passes the stored "progress_pic_taken" count (0 if never saved), together with
                // "Other" and 0, to AppMethods.progressPics before the share goes ahead.
                AppMethods.progressPics(PreferenceConnector.readInteger("progress_pic_taken", 0, context),
                        "Other", 0);

                // Unlike dismiss, hide keeps the dialog instance, so the same object can be shown
                // again.
                hide();
                mCallback.onShareImage();
            }
        });

        findViewById(R.id.set_profile_pic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                mCallback.onProfilePicChange();
            }
        });
    }
}
