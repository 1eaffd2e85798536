package im;

import android.app.Application;

import log.Logger;

/**
 * Start of the IM service process (":imservice", ImPidSyncStartup): the app's IM runs in the main
 * process in this build (messaging.MessageService), so the service process only notes its start.
 */
public final class ImInitializer {

    private ImInitializer() {
    }

    public static void init(Application application) {
        Logger.info("yzj-im", "IM service process started for " + application.getPackageName());
    }
}
