package com.galvonex.checkin.homepage;

import log.Logger;

/**
 * The check-in home's data, refreshed when the main screen is idle; force also refreshes data that
 * is still fresh. The check-in screens read it when they open.
 */
public final class CheckinHomeManager {
    private static final CheckinHomeManager INSTANCE = new CheckinHomeManager();

    private CheckinHomeManager() {
    }

    public static CheckinHomeManager getInstance() {
        return INSTANCE;
    }

    public void refresh(Boolean force) {
        Logger.info("yzj-checkin", "check-in home refresh, force=" + force);
    }
}
