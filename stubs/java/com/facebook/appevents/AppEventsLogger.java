// Stand-in for the Facebook Android SDK (com.facebook.appevents): app event logging.
package com.facebook.appevents;

import android.content.Context;

/** Logs app events; with no analytics server here, an activation is only counted. */
public class AppEventsLogger {
    private static int activations;

    private AppEventsLogger() {
    }

    /** Logs that the app was activated. */
    public static synchronized void activateApp(Context context) {
        activations++;
    }

    /** Test hook: how many times activateApp ran. */
    public static synchronized int getActivationCount() {
        return activations;
    }
}
