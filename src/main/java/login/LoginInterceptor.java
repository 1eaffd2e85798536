package login;

import android.app.Activity;

/**
 * Pages that take over the splash's route before it decides (interceptBeforeRoute) or replace the
 * main screen after login (interceptAfterLogin). No such page exists in this build, so neither
 * intercepts and the normal route runs.
 */
public final class LoginInterceptor {
    private static final LoginInterceptor INSTANCE = new LoginInterceptor();

    private LoginInterceptor() {
    }

    public static LoginInterceptor getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }

    public boolean interceptBeforeRoute(Activity activity) {
        return false;
    }

    public boolean interceptAfterLogin(Activity activity) {
        return false;
    }
}
