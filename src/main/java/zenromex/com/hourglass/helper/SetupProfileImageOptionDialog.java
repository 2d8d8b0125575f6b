/*
 * Shows a cancelable, title-less alert dialog in which the user picks camera or gallery as the
 * profile image source. Each button reports its choice to the interactor and then dismisses the
 * dialog. Closing the dialog by back press or an outside tap calls neither callback.
 */
package zenromex.com.hourglass.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;

/**
 * @Class : SetupProfileImageOptionDialog
 * Dialog letting the user choose between camera and gallery as the source of the profile image.
 */
public class SetupProfileImageOptionDialog extends AlertDialog {

    private final Context mContext;
    private final SetupProfileImageOptionDialogInteractor interactor;

    /**
     * @param context    The context
     * @param interactor for listening actions on dialog
     */
    public SetupProfileImageOptionDialog(Context context, SetupProfileImageOptionDialogInteractor interactor) {
        super(context);
        mContext = context;
        this.interactor = interactor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, since window
        // features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profile_pic_option);
        setCancelable(true);

        findViewById(R.id.select_camera_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interactor runs before dismiss, so its handler starts while the dialog is
                // still showing.
                interactor.onCameraSelected();
                dismiss();
            }
        });

        findViewById(R.id.select_gallery_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactor.onGallerySelected();
                dismiss();
            }
        });
    }
}
