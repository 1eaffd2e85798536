package appconfig;

import android.content.Context;

import config.LogoutHelper;

/**
 * On a kick-out: the login of the user who leaves is cleared (LogoutHelper); the saved login name
 * stays for the login screen.
 */
public final class LoginCleaner {

    private LoginCleaner() {
    }

    public static void clear(Context context) {
        LogoutHelper.logout(context);
    }
}
