// Stand-in for the Facebook Android SDK (com.facebook): routes activity results to the SDK's callbacks.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/** Hands activity results to the callbacks registered for their request codes. */
public interface CallbackManager {

    /** Gives the result to the callback registered for requestCode; false if there is none. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Makes CallbackManagers. */
    class Factory {
        /** A new, empty CallbackManager. */
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
