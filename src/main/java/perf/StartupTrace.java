package perf;

import tracking.ColdStartTracker;

/**
 * Splash timing of this launch: enabled stays true only while the launch is a plain cold start
 * (StartActivity turns it off for privacy, login, scheme or ad paths).
 */
public final class StartupTrace {

    public static volatile boolean enabled = true;

    public static final ColdStartTracker tracker = ColdStartTracker.get();

    private StartupTrace() {
    }
}
