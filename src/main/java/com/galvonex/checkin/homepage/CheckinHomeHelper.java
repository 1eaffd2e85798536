package com.galvonex.checkin.homepage;

/**
 * Refreshes the check-in home when the app comes back to the front (CheckinHomeManager).
 */
public final class CheckinHomeHelper {
    private static final CheckinHomeHelper INSTANCE = new CheckinHomeHelper();

    private CheckinHomeHelper() {
    }

    public static CheckinHomeHelper getInstance() {
        return INSTANCE;
    }

    /** reason null: a plain return to the foreground. */
    public void refresh(String reason) {
        CheckinHomeManager.getInstance().refresh(false);
    }
}
