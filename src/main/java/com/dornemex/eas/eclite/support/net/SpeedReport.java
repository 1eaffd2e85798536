package com.dornemex.eas.eclite.support.net;

import android.os.Bundle;

/**
 * Network speed reporting: on only when the manifest meta-data (AppSettings.config) carries
 * "speed_report" true; the build's manifest has none, so nothing is reported.
 */
public final class SpeedReport {

    private static volatile boolean enabled;

    private SpeedReport() {
    }

    public static void init(Bundle config) {
        enabled = config != null && config.getBoolean("speed_report", false);
    }

}
