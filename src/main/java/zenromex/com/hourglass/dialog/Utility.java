/*
 * Static helpers: one shows a styled TSnackbar message over a given view, the other builds a
 * string for the current moment.
 */
package zenromex.com.hourglass.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zenromex.com.hourglass.R;

public class Utility {
    public static void showSnackbar(Activity activity, View layout_home, String msg) {
        TSnackbar snackbar = TSnackbar.make(layout_home, msg, -1);
        snackbar.setActionTextColor(Color.WHITE);
        View view = snackbar.getView();
        view.setBackgroundResource(R.color.colorPrimary);

        // The message view is looked up by the library's snackbar_text id so it can be colored
        // white and centered.
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);

        snackbar.show();
    }


    public static String getCurrentDatenew() {
        SimpleDateFormat dateFormat = null;
        Date date;
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        date = cal.getTime();

        try {
            // Parses the Date's toString text with the yyyy-MM-dd pattern. If that throws, the
            // catch falls back to the current time. Either way, the result is Date.toString of the
            // date held.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = dateFormat.parse(date.toString());
        } catch (Exception e) {
            e.printStackTrace();
            cal = Calendar.getInstance(TimeZone.getDefault());
            date = cal.getTime();
        }
        String todayDate = date.toString();

        return todayDate;
    }


}
