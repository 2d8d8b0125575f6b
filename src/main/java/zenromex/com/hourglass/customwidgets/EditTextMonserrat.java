/*
 * Text field in Montserrat Light whose keyboard Done action drops focus and calls
 * AppConstant.hideKeyboard. Each constructor sets the typeface from an asset path held in a string
 * resource, then installs that listener.
 */
package zenromex.com.hourglass.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.AppConstant;

public class EditTextMonserrat extends EditText {

    public EditTextMonserrat(final Context context) {

        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontMontserratLight)));
        setEditorActionListener(context);
    }

    public EditTextMonserrat(final Context context, AttributeSet attrs) {

        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontMontserratLight)));
        setEditorActionListener(context);
    }

    public EditTextMonserrat(final Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontMontserratLight)));
        setEditorActionListener(context);
    }

    /**
     * The constructor's context is kept for the hide call; a later setOnEditorActionListener call
     * on this view replaces this listener and with it the Done handling.
     */
    private void setEditorActionListener(final Context context) {

        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus();
                    AppConstant.hideKeyboard(context);
                }
                // Returning false leaves the action unconsumed, so the framework's own handling
                // still runs after focus is cleared.
                return false;
            }
        });
    }

}
