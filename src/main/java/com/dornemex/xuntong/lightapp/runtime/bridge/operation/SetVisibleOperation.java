/*
 * Shows or hides the title bar: the base class looks up the TitleBarView named by getResultClass
 * and passes it to handleResult.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import webhost.TitleBarView;

public class SetVisibleOperation extends TypedBridgeOperation<TitleBarView> {
    public SetVisibleOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    protected void handleResult(JsRequest request, JsResponse response, TitleBarView target) {
        // isShow defaults to false, which hides the bar, when params are null or have no isShow
        // key.
        boolean isShow = request.getParams() != null ? request.getParams().optBoolean("isShow") : false;
        target.setVisible(isShow);
    }

    @Override
    protected Class<TitleBarView> getResultClass() {
        return TitleBarView.class;
    }
}
