package zenromex.com.hourglass.countrypicker;

import android.content.Context;

/**
 * Resource lookups for the country list.
 */
public class Utils {

    /**
     * The id of the mipmap with this name, or 0 when the app has none.
     */
    public static int getMipmapResId(Context context, String name) {
        // Looked up by exact name in this app's own package only.
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
