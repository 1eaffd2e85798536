package launchtime;

import tracking.ColdStartTracker;

/**
 * Full cold start timing, read by the main screen when it first gets focus.
 */
public final class StartupTimer {

    public static volatile boolean enabled = true;

    public static final ColdStartTracker instance = ColdStartTracker.get();

    private StartupTimer() {
    }
}
