/*
 * Button whose text uses the Oswald Regular font, with the default state list animator removed on
 * API 21 and later. The three constructors share identical setup.
 */
package zenromex.com.hourglass.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import zenromex.com.hourglass.R;

public class ButtonOswaldRegular extends Button {

    public ButtonOswaldRegular(Context context) {

        super(context);
        // The asset path is read from a string resource, so the font file is changed through that
        // resource; each button loads its own Typeface from assets.
        Typeface face = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.fontOswaldRegular));
        setTypeface(face);
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
    }

    public ButtonOswaldRegular(Context context, AttributeSet attrs) {

        super(context, attrs);
        Typeface face = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.fontOswaldRegular));
        setTypeface(face);
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
    }

    public ButtonOswaldRegular(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        Typeface face = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.fontOswaldRegular));
        setTypeface(face);
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
    }

}
