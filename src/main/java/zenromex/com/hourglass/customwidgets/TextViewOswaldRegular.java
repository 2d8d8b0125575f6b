/*
 * TextView that shows its text in Oswald Regular. Each of the three constructors loads the font
 * from an asset path held in a string resource, after the superclass is built.
 */
package zenromex.com.hourglass.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import zenromex.com.hourglass.R;

public class TextViewOswaldRegular extends TextView {

    public TextViewOswaldRegular(Context context) {

        super(context);
        // Every view created loads its own Typeface from assets.
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontOswaldRegular)));
    }

    public TextViewOswaldRegular(Context context, AttributeSet attrs) {

        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontOswaldRegular)));
    }

    public TextViewOswaldRegular(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), getResources().getString(R.string.fontOswaldRegular)));
    }

}
