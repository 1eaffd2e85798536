package callenix;

import android.app.Activity;

import log.Logger;

/**
 * Caller-id support started with the main screen.
 */
public class CalleNixManager {

    public void start(Activity activity) {
        Logger.info("yzj-home", "caller id support started from " + activity.getClass().getSimpleName());
    }
}
