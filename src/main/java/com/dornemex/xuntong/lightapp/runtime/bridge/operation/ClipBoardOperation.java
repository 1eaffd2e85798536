/*
 * Reads or writes the system clipboard for a JS bridge call on the UI thread, picks the action
 * from the type param, and sends the reply itself.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.HBIS.yzj.R;

import java.net.URLEncoder;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * 剪切板
 */
public class ClipBoardOperation extends BaseOperation {
    public ClipBoardOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        response.setAsync(true);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                JSONObject requestJson = request.getParams();
                // Missing params, and any type other than getString or setString, fail with
                // js_bridge_2 and are sent at once.
                if (requestJson == null) {
                    response.setSuccess(false);
                    response.setError(ResourceUtils.getString(R.string.js_bridge_2));
                    response.send();
                    return;
                }
                JSONObject result = new JSONObject();
                String method = requestJson.optString("type");
                String str = requestJson.optString("string", "");


                if ("getString".equals(method)) {
                    try {
                        // Non-empty text is URL-encoded as UTF-8 before it is returned, e.g. "a
                        // b&c" becomes "a+b%26c". Empty or null text is not encoded.
                        String data = ResourceUtils.getClipboardText(activity);
                        if (!TextUtils.isEmpty(data)) {
                            data = URLEncoder.encode(data, "UTF-8");
                        }
                        result.put("string", data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("setString".equals(method)) {
                    // A missing string param writes the empty string. The reply data is then an
                    // empty object.
                    ResourceUtils.setClipboardText(activity, str);
                } else {
                    response.setSuccess(false);
                    response.setError(ResourceUtils.getString(R.string.js_bridge_2));
                    response.send();
                    return;
                }
                response.setData(result);
                response.send();
            }
        });

    }
}
