/*
 * Holds a static CleverTapAPI reference copied from ApplicationHandler when the class initializes.
 */
package zenromex.com.hourglass.cleverTapEvent;

import com.clevertap.android.sdk.CleverTapAPI;

import zenromex.com.hourglass.ApplicationHandler;

public class CleverTap {
    static  CleverTapAPI cleverTapAPI = ApplicationHandler.clevertapDefaultInstance;

}
