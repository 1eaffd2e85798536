/*
 * A broadcast receiver that checks the active network on each delivery and logs whether it is
 * connected. Only when it is connected does it restart the IM heartbeat through the application
 * instance.
 */
package com.melvenix.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvonex.startup.YzjApplication;

import log.Logger;

/**
 * On connectivity changes: once the device is connected again, the IM heartbeat restarts.
 */
public class NetCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected, and a
        // disconnect is only logged.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        Logger.info("yzj-net", "network connected=" + connected);
        if (connected) {
            YzjApplication.getInstance().restartHeartBeat();
        }
    }
}
