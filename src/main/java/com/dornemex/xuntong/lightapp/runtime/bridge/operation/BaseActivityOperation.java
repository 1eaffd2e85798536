package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

/** An operation that works on the page's activity (pickers, camera, title bar). */
public abstract class BaseActivityOperation extends BaseOperation {

    public BaseActivityOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}
