/*
 * Logs one info line each time this broadcast receiver is triggered and does nothing else with the
 * context or intent.
 */
package com.galvonex.attendance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import log.Logger;

/**
 * 用户创建桌面快捷方式后，会收到此广播。
 */
public class SAShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("SAShortcutReceiver", "on short cut created");
    }
}
