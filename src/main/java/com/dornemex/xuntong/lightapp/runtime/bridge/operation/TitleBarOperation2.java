/*
 * Refreshes the host page's title bar. execute gets a TitleBarView through findArgument and throws
 * the runtime's IllegalArgumentException with the not-supported message when none is found.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import webhost.TitleBarView;

public class TitleBarOperation2 extends BaseOperation {

    public TitleBarOperation2(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        final TitleBarView titleBar = (TitleBarView) findArgument(TitleBarView.class);
        if (titleBar == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ResourceUtils.getString(R.string.not_support_use_by_i_webview_titlebar));
        }
        // The refresh goes through runOnUiThread because Android views must be updated on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.refresh();

            }
        });


    }
}
