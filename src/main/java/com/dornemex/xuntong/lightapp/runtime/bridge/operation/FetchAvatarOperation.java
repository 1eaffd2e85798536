package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

/**
 * The "fetchAvatar" call, as DefaultBridgeModule binds it: the page picks an avatar image (camera
 * or album) and gets it back as Base64 data.
 */
public class FetchAvatarOperation extends ChooseImageOperation2 {

    public FetchAvatarOperation(Activity activity, Object... params) {
        super(activity, params);
    }
}
