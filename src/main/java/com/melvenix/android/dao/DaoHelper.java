package com.melvenix.android.dao;

/**
 * Keeps the user's database open for the heartbeat (YzjApplication): refresh() opens it again
 * if it was closed.
 */
public final class DaoHelper {

    private static final DaoHelper INSTANCE = new DaoHelper();

    private DaoHelper() {
    }

    public static DaoHelper getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        DaoManager.init();
    }
}
