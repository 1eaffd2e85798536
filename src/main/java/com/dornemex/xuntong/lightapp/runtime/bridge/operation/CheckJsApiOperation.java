/*
 * Answers a page's query about which bridge API names this runtime can serve. For each name in the
 * request's jsApiList it stores a boolean in the result object, true when the name is a key of
 * either of the environment's two operation maps. The object is sent back on an async response.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import webcore.BridgeEnvironment;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * check jsApi 的支持信息
 */
public class CheckJsApiOperation extends BaseOperation {
    public CheckJsApiOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        response.setAsync(true);
        // Missing params or a missing jsApiList key fails with a null error message rather than an
        // empty result.
        if (request.getParams() == null || !request.getParams().has("jsApiList")) {
            response.sendError(null);
        } else {
            // 获取请求的 api 列表
            JSONArray jsApiList = request.getParams().getJSONArray("jsApiList");
            JSONObject jsResult = new JSONObject();
            Map<?, ?> jsApiMap = BridgeEnvironment.getInstance().getOperations();
            Map<?, ?> jsApiMapLocal = BridgeEnvironment.getInstance().getJsOperations();
            for (int i = 0; i < jsApiList.length(); i++){
                String item = jsApiList.getString(i);
                // Example: for ["a","b"] with only "a" registered, the result is {a:true,
                // b:false}; a repeated name just sets its own key again.
                jsResult.put(item, jsApiMapLocal.containsKey(item) || jsApiMap.containsKey(item));
            }
            response.sendResult(jsResult);
        }
    }
}
