package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

/** An operation on the page's activity (the variant some operations were written against). */
public abstract class ActivityBridgeOperation extends BaseOperation {

    public ActivityBridgeOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}
