package config;

import android.content.Context;

import com.galvonex.delegate.DelegateHelper;
import com.melvenix.android.data.prefs.UserPrefs;

import app.prefs.AppPrefs;
import log.Logger;
import settings.SettingsStore;

/**
 * Signs the current user out locally before another login takes over (a third-party token or a
 * different account handed to the launcher): the login flag, token and login state are cleared, and
 * the logout listeners (DelegateHelper) drop what they kept for the user.
 */
public final class LogoutHelper {

    private LogoutHelper() {
    }

    public static void logout(Context context) {
        Logger.info("yzj-login", "local logout from " + context.getClass().getSimpleName());
        AppPrefs.setLoggedIn(false);
        UserPrefs.setToken("", "");
        SettingsStore.getInstance().setLoginState("");
        DelegateHelper.INSTANCE.parseUserLogout(context);
    }
}
