/*
 * Cancelable, title-less dialog with one OK button. Tapping OK reports a subscription cancellation
 * to AppMethods with the stored plan name, the current time and a store label, then closes the
 * dialog.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class CancelSubsriptionDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private Button resetBtn;
    private Animation animator;
    private Button denyBtn;
    String dateAsISOString;
    private ResetProgramDialogInteractor interactor;
    private ImageView resetProgramImage;

    public CancelSubsriptionDialog(@NonNull Context context) {
        super(context);
        this.mContext =  context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cancel_subscription_dialog);
        // Back press or an outside tap also closes the dialog, and that path reports nothing.
        setCancelable(true);

        findViewById(R.id.ok_btn).setOnClickListener(this);

        // Formats the current device date in the default locale as year, month and day separated
        // by spaced slashes.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateAsISOFormat = new SimpleDateFormat("yyyy / MM / dd ");
        dateAsISOString = "" + dateAsISOFormat.format(calendar.getTime());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            Calendar calendar = Calendar.getInstance();
            Date currentLocalTime = calendar.getTime();
            // The plan name is read from preferences under subs_plan_name, and an empty string is
            // sent when that key is absent.
            AppMethods.cancelSubscription("Y", "Y", PreferenceConnector.readString("subs_plan_name", "", mContext),
                    currentLocalTime, "Google");
            dismiss();
        }
    }


}
