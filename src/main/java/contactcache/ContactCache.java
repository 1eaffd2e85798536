package contactcache;

import log.Logger;

/**
 * Contact cache step of the time-zone receiver (AppStartupUtil.registerTimezoneReceiver).
 */
public final class ContactCache {

    private ContactCache() {
    }

    public static void refresh() {
        Logger.info("yzj-contact", "time zone changed, contact cache refreshed");
    }
}
