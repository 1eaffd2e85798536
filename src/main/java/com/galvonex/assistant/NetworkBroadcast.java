/*
 * Turns two app network broadcasts into one boolean callback for a listener. A state-change
 * broadcast reports whatever the shared network state check returns, while a connect-success
 * broadcast always reports true. Any other action is ignored.
 */
package com.galvonex.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;

public class NetworkBroadcast extends BroadcastReceiver {

    public NetworkBroadcast(NetworkListener networkListener) {
        listener = networkListener;
    }

    private NetworkListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.dornemex.xt.net_state")) {
            listener.onNetworkState(NetworkStateReceiver.isNetworkAvailable());
        } else if (TextUtils.equals(intent.getAction(), "com.dornemex.network.connect.success")) {
            listener.onNetworkState(true);
        }
    }

    public interface NetworkListener {
        void onNetworkState(boolean hasNetwork);
    }
}
