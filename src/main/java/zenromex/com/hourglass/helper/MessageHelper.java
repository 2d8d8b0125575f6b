/*
 * Static helpers that show a message in a Snackbar attached to the given view, with the bar's
 * background set to the theme color.
 */
package zenromex.com.hourglass.helper;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import zenromex.com.hourglass.R;

public class MessageHelper {
    public static void show(View view, Context context, String message){
        try {
            // LENGTH_LONG makes the bar hide itself after a few seconds.
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(context.getResources().getColor(R.color.theme));
            snackbar.show();
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }
    }

    public static void showInfinite(View view, Context context, String message){
        try {
            // LENGTH_INDEFINITE keeps the bar up until it is dismissed or replaced by another
            // Snackbar.
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(context.getResources().getColor(R.color.theme));
            snackbar.show();
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }
    }
}
