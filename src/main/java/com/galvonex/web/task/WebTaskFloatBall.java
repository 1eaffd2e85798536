/*
 * Process-wide singleton that holds the parked-task count and whether the ball should show, and
 * puts MultiFloatBall on each activity that resumes. The first show registers the lifecycle
 * callbacks, once only, and attaches to the current activity at once; after that onActivityResumed
 * repeats the attach. hide clears the flag and detaches, and the callbacks stay registered, so
 * later resumes attach nothing until show is called again.
 */
package com.galvonex.web.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galvonex.ui.window.MultiFloatBall;
import com.galvonex.web.ui.WebActivity;

import app.AppContext;

/**
 * Shows the float ball of parked tasks on every screen in front except the web pages themselves;
 * a tap opens the task list (WebTaskManagerDialog).
 */
public final class WebTaskFloatBall implements Application.ActivityLifecycleCallbacks {
    private static final WebTaskFloatBall INSTANCE = new WebTaskFloatBall();

    private int count;
    private boolean showing;
    private boolean registered;

    public static WebTaskFloatBall getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    public int getCount() {
        return count;
    }

    public void show(int count) {
        // The count is stored before attaching, so both this attach and later resumes show the new
        // number. A repeated show only updates the count and attaches again.
        this.count = count;
        this.showing = true;
        if (!registered) {
            registered = true;
            AppContext.getApplication().registerActivityLifecycleCallbacks(this);
        }
        Activity current = AppContext.getCurrentActivity();
        if (current != null) {
            attach(current);
        }
    }

    public void hide() {
        showing = false;
        MultiFloatBall.instance().detach();
    }

    private void attach(Activity activity) {
        // Nothing is attached while hidden, on web pages or on finishing activities. The click
        // handler opens the task list over the same activity the ball sits on.
        if (!showing || activity instanceof WebActivity || activity.isFinishing()) {
            return;
        }
        MultiFloatBall.instance().attach(activity, count, v -> new WebTaskManagerDialog(activity).show());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        attach(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
    }
}
