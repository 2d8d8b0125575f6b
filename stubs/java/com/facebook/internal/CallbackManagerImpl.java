// Stand-in for the Facebook Android SDK (com.facebook.internal): the CallbackManager implementation.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/** CallbackManager that keeps one callback per request code. */
public final class CallbackManagerImpl implements CallbackManager {
    private final Map<Integer, Callback> callbacks = new HashMap<>();

    /** Registers the callback for results with this request code. */
    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        // Unlike the SDK, this stub tries no statically registered callback when no callback is
        // registered for the request code.
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    /** Handles the result of one request code. */
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
