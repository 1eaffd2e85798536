package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

/**
 * The "share" call, as DefaultBridgeModule binds it: shares what the page describes.
 */
public class ShareOperation extends ShareLightAppPlugin {

    public ShareOperation(Activity activity, Object... params) {
        super(activity, params);
    }
}
