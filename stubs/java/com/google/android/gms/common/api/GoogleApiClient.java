// Stand-in for Google Play services base (com.google.android.gms.common.api): client of Play services APIs.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

/**
 * Client of the added APIs. The stand-in service is always there: connect() succeeds at once, and
 * a client built with enableAutoManage is connected when built.
 */
public class GoogleApiClient {
    private FragmentActivity managingActivity;
    private boolean connected;

    private GoogleApiClient(FragmentActivity managingActivity) {
        this.managingActivity = managingActivity;
    }

    /** Connects to the service. */
    public void connect() {
        connected = true;
    }

    /** Disconnects from the service. */
    public void disconnect() {
        connected = false;
    }

    /** Whether the client is connected. */
    public boolean isConnected() {
        return connected;
    }

    /** Ends the auto-management by the given activity and disconnects. */
    public void stopAutoManage(FragmentActivity activity) {
        if (managingActivity == activity) {
            managingActivity = null;
            connected = false;
        }
    }

    /** Told when a connection fails. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    /** Builder of a GoogleApiClient. */
    public static final class Builder {
        private FragmentActivity managingActivity;

        /** Starts building a client for the given context. */
        public Builder(Context context) {
        }

        /** Lets the activity manage the client: it is connected for the activity's life. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            // This stub never keeps or calls the listener; Play services calls it when a
            // connection fails without a resolution.
            this.managingActivity = activity;
            return this;
        }

        /** Adds an API with its options (the stand-in service serves every API). */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /** Builds the client. */
        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(managingActivity);
            if (managingActivity != null) {
                client.connect();
            }
            return client;
        }
    }
}
