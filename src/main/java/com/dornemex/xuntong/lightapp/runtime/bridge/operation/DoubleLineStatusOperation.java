/*
 * Answers a web page query about the portal layout with {"isDoubleLine": true or false}, the
 * inverse of PortalConfigHelper's single-line user-app setting. A request with no parameter object
 * fails instead, and the parameters' contents are never read.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.galvonex.portal.PortalConfigHelper;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * 返回门户应用是否双行显示
 */
public class DoubleLineStatusOperation extends BaseOperation {

    public DoubleLineStatusOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handleRequest(JsRequest request, JsResponse response) throws Exception {
        response.setKeepCallback(true);

        JSONObject params = request.getParams();
        if (params == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));

            return;
        }

        JSONObject dataJ = new JSONObject();
        // Double line is defined as not single line, so only one of the two layouts can ever be
        // reported.
        dataJ.put("isDoubleLine", !PortalConfigHelper.INSTANCE.isSingleLineUserApp());
        response.success(dataJ);
    }

}
