/*
 * Shows an untitled dialog whose allow and cancel buttons each call the matching
 * DownloadDialogDeleteInteractor method and then dismiss it, like DownloadDialog but with its own
 * layout.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;

public class DownloadDialogDelete extends Dialog {

    Context context;
    DownloadDialogDeleteInteractor downloadDialogDeleteInteractor;

    public DownloadDialogDelete(Context context, DownloadDialogDeleteInteractor downloadDialogDeleteInteractor) {
        super(context);
        this.context = context;
        this.downloadDialogDeleteInteractor = downloadDialogDeleteInteractor;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.dialog_download_delete);


        findViewById(R.id.download_delete_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The interactor is called before dismiss, so its work begins while the dialog is
                // still on screen.
                downloadDialogDeleteInteractor.clickAllow();
                dismiss();
            }
        });
        findViewById(R.id.download_delete_btn_deny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloadDialogDeleteInteractor.clickCancel();
                dismiss();
            }
        });

    }
}
