/*
 * Tells listeners when the app as a whole comes to the foreground or leaves it, by counting
 * started activities that have not yet stopped. register must be called with the Application
 * before any counting happens; listeners may be added or removed at any time.
 */
package com.galvonex.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * The 0→1 step means foreground and the 1→0 step means background. The count changes even
     * while there are no listeners.
     */
    private int startedCount = 0;
    /**
     * Insertion-ordered, so listeners are told in the order they were added, and adding the same
     * one twice has no effect.
     */
    private Set<ForegroundListener> listeners = new LinkedHashSet<>();

    private static ForegroundTracker instance;

    /**
     * Created lazily on first use; getInstance alone does not hook into the lifecycle.
     */
    public static ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * The post-increment tests the old value. Example: going from activity A to B, B starts before
     * A stops, so the count goes 1→2→1 and no callback fires.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // startedCount初始为0, activity启动startedCount++
        if (startedCount++ == 0 && !listeners.isEmpty()) {
            // 第一个activity启动, 回调onForeground通知应用到前台
            for (ForegroundListener listener : listeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * The pre-decrement tests the new value, so onBackground fires only when the last started
     * activity stops.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // startedCount初始为0, activity停止stated--
        if (--startedCount == 0 && !listeners.isEmpty()) {
            // 最后一个Activity停止, 回调onBackground通知应用已经退到后台
            for (ForegroundListener listener : listeners) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    // 添加监听器, 让监听器监听应用前后台切换, 并在onBackground及onForeground中进行需要的操作
    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns this, so getInstance().register(app) can be chained.
     */
    public ForegroundTracker register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        return this;
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);
        void onBackground(Activity activity);
    }
}
