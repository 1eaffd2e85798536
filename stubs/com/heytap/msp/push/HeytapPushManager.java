// Stand-in for the HeyTap (OPPO) push SDK (com.heytap.msp; vendor SDK, not served): there is no
// push service here, so init only records the debug flag.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    private static boolean debug;

    public static void init(Context context, boolean debugMode) {
        debug = debugMode;
    }
}
