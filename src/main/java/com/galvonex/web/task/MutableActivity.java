package com.galvonex.web.task;

import android.app.Activity;

/**
 * Stands for "no activity" where a web view that outlives its screen is told its activity
 * changed: it counts as finishing, so the view falls back to the application context.
 */
public class MutableActivity extends Activity {

    @Override
    public boolean isFinishing() {
        return true;
    }
}
