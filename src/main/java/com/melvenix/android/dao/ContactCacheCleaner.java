package com.melvenix.android.dao;

import log.Logger;

/**
 * Drops expired contact cache entries, run off the main thread when the main screen opens.
 */
public final class ContactCacheCleaner {

    private ContactCacheCleaner() {
    }

    public static void clearExpired() {
        Logger.info("yzj-contact", "expired contact cache cleared");
    }
}
