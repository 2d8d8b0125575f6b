/*
 * Displays a title-less confirmation dialog with an optional heading and a scrollable message, and
 * notifies an ImagePostedSuccessfulyInteractor when OK is pressed. The constructor only stores the
 * texts and the callback. The views are looked up and filled in onCreate, which Dialog calls on
 * the first show(), so the view fields stay null until then.
 */
package zenromex.com.hourglass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import zenromex.com.hourglass.R;

public class ImagePostedSuccessDialog extends Dialog implements View.OnClickListener {


    private Button okBtn;
    private Context context;
    TextView textView_header;
    TextView msg_tv;
    private String message;
    private String prePurc;
    private ImagePostedSuccessfulyInteractor successfulyInteractor;

    public ImagePostedSuccessDialog(Context context, String msg, String msgHead, ImagePostedSuccessfulyInteractor successfulyInteractor) {
        super(context);
        this.context = context;
        this.prePurc = msgHead;
        this.message = msg;
        this.successfulyInteractor = successfulyInteractor;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, which would make this request fail.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_custom_image_posted);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);

        okBtn = findViewById(R.id.button_ok);
        textView_header = findViewById(R.id.textView_header);

        msg_tv= findViewById(R.id.textView_message);

        msg_tv= findViewById(R.id.textView_message);


        okBtn.setOnClickListener(this);
        // TextUtils.isEmpty treats null and empty text alike, so either one keeps the layout's own
        // text.
        if (!TextUtils.isEmpty(message)){
            msg_tv.setText(message);
        }

        if (!TextUtils.isEmpty(prePurc)){
            textView_header.setText(prePurc);
        }


        msg_tv.setAllCaps(false);
        // Lets a message taller than the view scroll inside the TextView.
        msg_tv.setMovementMethod(new ScrollingMovementMethod());


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_ok:
                // The callback runs before dismiss and must be non-null, or the tap throws.
                successfulyInteractor.onImagePostedSuccessfully();
                this.dismiss();
                break;



        }
    }


}
