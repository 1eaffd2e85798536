package app;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import config.AppContextHolder;
import settings.AppSettings;

/**
 * The application's context, set by {@link #init(Application)} at start-up. Also remembers the
 * activity in front and the notice sound chosen for this server.
 */
public class AppContext extends AppContextHolder {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static String noticeSound;
    private static boolean customNoticeSound;
    private static Uri noticeSoundUri;

    public static void init(Application app) {
        if (application == app) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The address of the app's server (file downloads): the server setting. */
    public static String getServerUrl() {
        return AppSettings.getInstance().getDefaultServerUrl();
    }

    public static Application getApp() {
        return application;
    }

    /** The activity last resumed, or null once it is destroyed. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** The app's server address (the stored server setting). */
    public static String getBaseUrl() {
        return AppSettings.getInstance().getDefaultServerUrl();
    }

    public static void setNoticeSound(String key) {
        noticeSound = key;
    }

    public static void setCustomNoticeSound(boolean custom) {
        customNoticeSound = custom;
    }

    public static void setNoticeSoundUri(Uri uri) {
        noticeSoundUri = uri;
    }
}
