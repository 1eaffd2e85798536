// Stand-in for the vivo push SDK (com.vivo.push; vendor SDK, not served). There is no vivo push service
// here: initialize does nothing and turning push on reports the failure code 101 (not supported).
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(101);
    }
}
