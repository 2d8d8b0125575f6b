/*
 * Text field in Oswald Bold whose keyboard Done action drops focus and calls
 * AppConstant.hideKeyboard. Every constructor sets the typeface from an asset path held in a
 * string resource, then installs that listener.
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

public class EditTextOswaldBold extends EditText {

    public EditTextOswaldBold(final Context context) {

        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontOswaldBold)));
        setEditorActionListener(context);
    }

    public EditTextOswaldBold(final Context context, AttributeSet attrs) {

        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontOswaldBold)));
        setEditorActionListener(context);
    }

    public EditTextOswaldBold(final Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontOswaldBold)));
        setEditorActionListener(context);
    }

    /**
     * The context passed in is kept for the hide call; a later setOnEditorActionListener call on
     * this view replaces this listener and drops the Done handling.
     */
    private void setEditorActionListener(final Context context) {

        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearFocus();
                    AppConstant.hideKeyboard(context);
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs.
                return false;
            }
        });
    }

}
