/*
 * Hides the title bar of the web page's host through a TitleHider module found among the
 * operation's modules. Without one, execute throws the runtime's IllegalArgumentException with a
 * not-supported message naming IHideWebViewTitle; with one, hide runs on the UI thread.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * 隐藏title
 */
public class HideTitleOperation extends BaseOperation {
    public interface TitleHider {
        void hide();
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        final TitleHider hider = (TitleHider) findModule(TitleHider.class);
        if(hider == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ResourceUtils.formatString(R.string.not_support_use, "IHideWebViewTitle"));
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hider.hide();
            }
        });
    }

    public HideTitleOperation(Activity activity, Object... modules) {
        super(activity, modules);
    }

}
