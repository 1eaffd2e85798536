package com.galvonex.checkin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Told by the launcher once the check-in shortcut has been pinned.
 */
public class DAttendShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("DAttendShortcut", "check-in shortcut pinned");
    }
}
