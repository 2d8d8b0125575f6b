/*
 * Shows an untitled confirmation dialog whose OK and deny buttons each call the matching
 * DownloadDialogInteractor method and then dismiss the dialog.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import zenromex.com.hourglass.R;

public class DownloadDialog extends Dialog {

    Context context;
    DownloadDialogInteractor downloadDialogInteractor;


    public DownloadDialog(Context context, DownloadDialogInteractor downloadDialogInteractor) {
        super(context);
        this.context = context;
        this.downloadDialogInteractor = downloadDialogInteractor;


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.dialog_download);


        findViewById(R.id.download_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback runs before dismiss, so the caller acts while the dialog is still
                // showing.
                downloadDialogInteractor.clickOk();
                dismiss();
            }
        });
        findViewById(R.id.download_btn_deny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downloadDialogInteractor.clickDeny();
                dismiss();
            }
        });

    }


}
