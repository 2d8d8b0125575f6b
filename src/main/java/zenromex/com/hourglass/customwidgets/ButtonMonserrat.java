/*
 * Button whose text uses the Montserrat Medium font from app assets at a fixed 15 sp size, with
 * the default state list animator removed on API 21 and later. All three constructors run the same
 * setup after the superclass is built.
 */
package zenromex.com.hourglass.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonMonserrat extends Button {

    public ButtonMonserrat(Context context) {

        super(context);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.otf");
        setTypeface(face);
        // Runs after super, so it overrides any text size given in XML; the one-argument form is
        // in sp.
        setTextSize(15);
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
    }

    public ButtonMonserrat(Context context, AttributeSet attrs) {

        super(context, attrs);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.otf");
        setTypeface(face);
        setTextSize(15);
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
    }

    public ButtonMonserrat(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.otf");
        setTypeface(face);
        setTextSize(15);
        if (Build.VERSION.SDK_INT >= 21) {
            setStateListAnimator(null);
        }
    }

}
