package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

/**
 * The "getWorkBenchAppLine" call, as DefaultBridgeModule binds it: tells the page whether the
 * workbench shows its apps in two lines.
 */
public class GetWorkBenchAppLineOperation extends DoubleLineStatusOperation {

    public GetWorkBenchAppLineOperation(Activity activity, Object... params) {
        super(activity, params);
    }
}
