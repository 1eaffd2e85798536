package com.galvonex.checkin.intelligent;

import android.app.Activity;

import log.Logger;

/**
 * The smart check-in prompt: offered shortly after the app comes to the front (show) and dropped
 * when it goes to the background (showAction with false). The prompt appears only for a company
 * with smart check-in; none is set up in this build, so it is only logged.
 */
public final class SmartCheckinPrompt {
    private static final SmartCheckinPrompt INSTANCE = new SmartCheckinPrompt();

    private SmartCheckinPrompt() {
    }

    public static SmartCheckinPrompt getInstance() {
        return INSTANCE;
    }

    /** auto: offered by the app itself, not asked for by the user. */
    public void show(Activity activity, boolean auto) {
        Logger.info("smart-attend", "prompt check on " + activity.getClass().getSimpleName() + ", auto=" + auto);
    }

    public void showAction(Activity activity, boolean show) {
        Logger.info("smart-attend", "prompt " + (show ? "shown" : "dropped") + " on " + activity.getClass().getSimpleName());
    }
}
