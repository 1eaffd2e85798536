package session;

import android.app.Activity;

import account.AccountHelper;

/**
 * Ends the session of an account whose login failed, so nothing runs on with its old tokens.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    public static void resetSession(Activity activity) {
        AccountHelper.getInstance().logout(activity, false);
    }
}
