package com.melvenix.android.dao;

import log.Logger;

/**
 * Contact sync started from the main screen when SyncPersonUtils asks for it.
 */
public final class PersonSyncDao {
    private static final PersonSyncDao INSTANCE = new PersonSyncDao();

    private PersonSyncDao() {
    }

    public static PersonSyncDao getInstance() {
        return INSTANCE;
    }

    public void sync() {
        Logger.info("yzj-contact", "contact sync requested");
    }
}
