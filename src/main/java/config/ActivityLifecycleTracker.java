/*
 * Reports activity lifecycle events to YzjApplication. Each resume makes that activity current and
 * visible, and the last stop marks the app hidden.
 */
package config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galvonex.startup.YzjApplication;

/**
 * Keeps YzjApplication's view of the activities: the activity in front (getAliveActivity) and
 * whether any activity is visible (markActivityVisible / markActivityHidden).
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped.
     */
    private int started;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        YzjApplication.getInstance().setCurrentActivity(activity);
        YzjApplication.markActivityVisible();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        // The count is clamped at zero, so a stop without a matching start cannot leave it
        // negative and delay the next hide.
        if (started <= 0) {
            started = 0;
            YzjApplication.markActivityHidden();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the current activity only if it is still this one, so an activity that resumed
        // before this destroy stays current.
        if (YzjApplication.getInstance().getCurrentActivity() == activity) {
            YzjApplication.getInstance().setCurrentActivity(null);
        }
    }
}
