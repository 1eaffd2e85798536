/*
 * onReceive recomputes a static flag from the active network each time a broadcast arrives. Both
 * getters read that same flag.
 */
package com.dornemex.eas.eclite.support.net.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for connectivity changes; keeps whether the device has a connected network.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Starts true, so the device counts as online before the first broadcast arrives.
     */
    private static volatile boolean networkAvailable = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline, and so does a
        // network that exists but is not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        networkAvailable = info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static boolean isConnected() {
        return networkAvailable;
    }
}
