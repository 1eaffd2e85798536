package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

/**
 * The "gotoOpenAppRangeView" call, as DefaultBridgeModule binds it: opens the scope editor of the
 * app the page names.
 */
public class GotoOpenAppRangeViewOperation extends ModifyAppScopeOperation {

    public GotoOpenAppRangeViewOperation(Activity activity) {
        super(activity);
    }
}
