/*
 * TextView that shows its text in Montserrat Light. Each of the three constructors loads the font
 * from an asset path held in a string resource, after the superclass is built.
 */
package zenromex.com.hourglass.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import zenromex.com.hourglass.R;

public class TextViewMonserrat extends TextView {
    public TextViewMonserrat(Context context) {

        super(context);
        // A new Typeface is loaded from assets for every view created.
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontMontserratLight)));
    }

    public TextViewMonserrat(Context context, AttributeSet attrs) {

        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontMontserratLight)));
    }

    public TextViewMonserrat(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontMontserratLight)));
    }
}
