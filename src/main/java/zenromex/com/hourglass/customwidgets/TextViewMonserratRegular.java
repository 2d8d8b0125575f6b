/*
 * TextView that shows its text in Montserrat Regular. Each of the three constructors loads the
 * font from an asset path kept in a string resource, once the superclass is built.
 */
package zenromex.com.hourglass.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import zenromex.com.hourglass.R;

public class TextViewMonserratRegular extends TextView {
    public TextViewMonserratRegular(Context context) {

        super(context);
        // Every view created loads its own Typeface from assets.
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontMontserratRegular)));
    }

    public TextViewMonserratRegular(Context context, AttributeSet attrs) {

        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontMontserratRegular)));
    }

    public TextViewMonserratRegular(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontMontserratRegular)));
    }
}
