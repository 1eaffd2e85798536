/*
 * Turns off the wide view port through the WideViewPortCallback that the page container
 * registered.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import webapi.WideViewPortCallback;

/** disableUseWideViewPort: the page's web view stops using the wide view port. */
public class DisableUseWideViewPortOperation extends BaseOperation {

    public DisableUseWideViewPortOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // Without a registered callback the call fails by exception rather than by a failed
        // response.
        final WideViewPortCallback callback = (WideViewPortCallback) getHandler(WideViewPortCallback.class);
        if (callback == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.formatString(R.string.not_support_use, "IWideViewPort"));
        }
        // The web view settings are changed on the main thread.
        runOnMainThread(callback::disableWideViewPort);
    }
}
