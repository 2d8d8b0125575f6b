// Stand-in for the Facebook Android SDK (com.facebook): SDK set-up.
package com.facebook;

import android.content.Context;

/**
 * Keeps the application context. The real SDK also initialises itself when the app starts (through
 * a content provider); this stand-in has none, so before sdkInitialize it takes the running
 * application.
 */
public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** Initialises the SDK with the application's context. */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The application context. */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            try {
                Object application = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                // With no running application this returns null, where the real SDK throws because
                // it was not initialised.
                if (application != null) {
                    sdkInitialize((Context) application);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("The SDK has not been initialized", e);
            }
        }
        return applicationContext;
    }
}
