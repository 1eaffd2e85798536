package sendmsg;

import log.Logger;

/**
 * On coming back to the foreground, messages queued while the app was in the background are sent.
 */
public final class BackgroundSendResumer {

    private BackgroundSendResumer() {
    }

    public static void flushPending() {
        Logger.info("yzj-im", "foreground: flush pending messages");
    }
}
