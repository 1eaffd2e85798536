/*
 * Opens a URL for a web page by handing the url and the optional title to
 * LightAppUIHelper.goToUrl. Missing params or an empty url reply failure with code 1; otherwise
 * the page is opened and success is sent right away.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.galvonex.web.ui.LightAppUIHelper;
import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class OpenUrlOperation extends BaseOperation {
    public OpenUrlOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // Marked async on resultSender, yet every branch below replies through the response
        // immediately.
        resultSender.setAsync(true);

        if (params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.setCode(1);
            response.send();
            return;
        }

        // optString returns "" for missing keys, so a missing url fails, while a missing title is
        // passed on as empty.
        String title = params.optString("title");
        String url = params.optString("url");
        if (!TextUtils.isEmpty(url)) {
            LightAppUIHelper.goToUrl(activity, url, title);
            response.setSuccess(true);
            response.send();
        } else {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            response.setCode(1);
            response.send();
        }
    }
}
