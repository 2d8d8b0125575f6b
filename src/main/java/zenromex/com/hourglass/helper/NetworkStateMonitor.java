/*
 * Tracks whether the device has a connected network and tells its context when that changes. The
 * constructor registers for connectivity broadcasts and records the current state. Each broadcast
 * rechecks the state. Only when it differs from the stored one does it store the new value and
 * notify the context. unregister stops delivery and must be called on the same monitor.
 */
package zenromex.com.hourglass.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateMonitor extends BroadcastReceiver {

    Context mContext;
    boolean mIsUp;
    /**
     * The context must implement NetworkStateListener, because onReceive casts it to that type.
     */
    public NetworkStateMonitor(Context context) {
        mContext = context;
        context.registerReceiver(this, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        mIsUp = isUp();
    }

    public void unregister() {
        mContext.unregisterReceiver(this);
    }

    //
    // Check current network state
    //
    public boolean isUp() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as up.
        if (activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    //
    // Notifies the context when the connectivity state changes
    //
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isUp = isUp();
        if (isUp == mIsUp) {
            return;
        }

        mIsUp = isUp;
        ((NetworkStateListener)mContext).onNetworkStateChange(mIsUp);
    }

    public void setOnNetworkStateListener(NetworkStateListener listener){
    }

    public interface NetworkStateListener {
        void onNetworkStateChange(boolean isUp);
    }
}
