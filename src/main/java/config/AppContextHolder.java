package config;

import android.app.Application;
import android.content.Context;

/** Holds the application, set once at start-up through {@link app.AppContext#init(Application)}. */
public class AppContextHolder {

    protected static Application application;

    protected AppContextHolder() {
    }

    public static Context get() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }
}
