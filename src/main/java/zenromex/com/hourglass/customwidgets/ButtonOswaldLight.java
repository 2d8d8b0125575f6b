/*
 * Button whose text uses the Oswald Light font from app assets, with the default state list
 * animator removed on API 21 and later. Each constructor repeats the same setup after the
 * superclass is built.
 */
package zenromex.com.hourglass.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonOswaldLight extends Button {

    public ButtonOswaldLight(Context context) {

        super(context);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Light.ttf");
        setTypeface(face);
        // setStateListAnimator exists only from API 21, so older devices skip it; the text size is
        // left as XML or the theme sets it.
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
    }

    public ButtonOswaldLight(Context context, AttributeSet attrs) {

        super(context, attrs);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Light.ttf");
        setTypeface(face);
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
    }

    public ButtonOswaldLight(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Oswald-Light.ttf");
        setTypeface(face);
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
    }

}
