/*
 * Sets the page's title bar text from the request's title field, through a TitleBarView registered
 * with this operation.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import webhost.TitleBarView;

public class SetTitleOperation extends BaseOperation {

    public SetTitleOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        final TitleBarView titleBarView = (TitleBarView) getHandler(TitleBarView.class);
        // Without a TitleBarView, handle throws before anything is posted.
        if (titleBarView == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(ResourceUtils.getString(R.string.not_support_use_by_i_webview_titlebar));
        }

        post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = request.getParams();
                    // The title is updated in a posted task. Null params leave the title
                    // unchanged, and so does a missing title key, which only logs the
                    // JSONException. No reply is sent here.
                    if (param == null) {
                        return;
                    }
                    String title = param.getString("title");
                    titleBarView.setTitle(title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
