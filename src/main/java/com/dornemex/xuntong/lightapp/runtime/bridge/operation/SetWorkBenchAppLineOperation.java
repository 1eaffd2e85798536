/*
 * Serves the page's request to show the portal's user apps in one or two lines, storing the choice
 * in the portal config and answering with an empty object.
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
 * 设置门户应用单行或双行显示（isDoubleLine）
 */
public class SetWorkBenchAppLineOperation extends BaseOperation {

    public SetWorkBenchAppLineOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handleRequest(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (params == null || !params.has("isDoubleLine")) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        // isDoubleLine true stores single-line false; a value optBoolean cannot read as a boolean
        // counts as false and selects single-line.
        PortalConfigHelper.INSTANCE.setSingleLineUserApp(!params.optBoolean("isDoubleLine"));
        response.success(new JSONObject());
    }
}
