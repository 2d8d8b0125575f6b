/*
 * Shows a progress dialog drawn from a custom layout on a transparent window, with three images
 * that fade and an optional message line. The constructors only record the context and, for some,
 * the message. onCreate inflates the layout, finds the views and calls initProgress, which writes
 * the stored message and starts the fade. onStart applies the fade again on every show, and
 * setMessage works both before and after the views exist.
 */
package zenromex.com.hourglass.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import zenromex.com.hourglass.R;

public class CustomProgressDialog extends AlertDialog
{
    /**
     * Starts empty so that, when no message was given, initProgress leaves the layout's own text
     * in place.
     */
    private CharSequence message = "";
    private TextView messageTextView;
    /**
     * Kept so animate can load the fade animation resource.
     */
    private Context context;
    private ImageView left,center,right;

    protected CustomProgressDialog(Context context) {
        super(context);
        this.context=context;
    }

    protected CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    protected CustomProgressDialog(Context context, CharSequence message) {
        super(context);
        this.context=context;
        this.message = message;
    }

    protected CustomProgressDialog(Context context, CharSequence message, int theme) {
        super(context, theme);
        this.context=context;
        this.message = message;
    }

    protected CustomProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_progress_dialog);
        // The transparent background lets only the layout's own drawing show, without the standard
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        left =  (ImageView) findViewById(R.id.left);
        center =  (ImageView) findViewById(R.id.center);
        right =  (ImageView) findViewById(R.id.right);
        messageTextView = (TextView)findViewById(R.id.progress_message);

        initProgress();
    }

    public void initProgress()
    {
        // Null and empty messages are skipped, so any text already on the view stays.
        if(message != null && message.length()>0)
        {
            messageTextView.setText(message);
        }
        animate();
    }

    private void animate()
    {
        // One Animation instance is attached to all three images, so they fade with the same
        // timing.
        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.fade);
        left.setAnimation(anim2);
        center.setAnimation(anim2);
        right.setAnimation(anim2);
    }

    @Override
    public void setMessage(CharSequence message)
    {
        super.setMessage(message);
        this.message = message;
        // Before onCreate has found the view, the stored message is applied by initProgress.
        if(messageTextView != null && message != null && message.length()>0)
            messageTextView.setText(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        animate();
    }
}
