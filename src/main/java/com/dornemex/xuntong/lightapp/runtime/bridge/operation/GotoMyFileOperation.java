package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

/**
 * The "gotoMyFile" call, as DefaultBridgeModule binds it: opens the my-file screen that the page's
 * tag names.
 */
public class GotoMyFileOperation extends ChatTagOperation {

    public GotoMyFileOperation(Activity activity) {
        super(activity);
    }
}
