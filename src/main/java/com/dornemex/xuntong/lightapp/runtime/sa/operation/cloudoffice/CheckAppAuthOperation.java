/*
 * Checks a light app's authorization by sending an AppPersonAuthReq with the requested appId and
 * the id from Me.get(), then reports the outcome to the page through JsResultDispatcher. Each
 * path, including missing parameters, ends in one sendCallback using webView, pageId and
 * callbackId, with "1" passed as the third buildResult argument.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import android.text.TextUtils;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.AppPersonAuthReq;

import webbridge.JsResultDispatcher;

import app.util.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测轻应用授权情况
 * 获取个人身份认证信息
 */

public class CheckAppAuthOperation extends BaseOperation2<CheckAppAuthOperation.ParamsData> {

    @Override
    protected void handleData(ParamsData paramsData) {
        // Missing parameters fail at once with the js_bridge_2 string, and no request is sent.
        if (paramsData == null) {
            JsResultDispatcher.getInstance().sendCallback(webView, pageId, callbackId, buildResult(false, ResourceUtils.getString(R.string.js_bridge_2), "1", null));
            return;
        }
        AppPersonAuthReq appPersonAuthReq = new AppPersonAuthReq(new Response.ResponseListener<String>() {
            @Override
            protected void onSuccess(String response) {
                JSONObject data = null;
                // An empty body, or one that is not valid JSON, still reports success, just with
                // null data.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        data = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JsResultDispatcher.getInstance().sendCallback(webView, pageId, callbackId, buildResult(true, "", "1", data));
            }

            @Override
            protected void onFail(NetworkException networkException) {
                // A network failure reports failure with an empty message and null data.
                JsResultDispatcher.getInstance().sendCallback(webView, pageId, callbackId, buildResult(false, "", "1", null));
            }
        });
        appPersonAuthReq.setAppId(paramsData.getAppId());
        appPersonAuthReq.setPersonId(Me.get().id);
        NetManager.getInstance().sendRequest(appPersonAuthReq);
    }

    public static class ParamsData implements IProguard {
        /**
         * May be null; it is passed to the request unchanged.
         */
        public String appId;

        public String getAppId() {
            return appId;
        }
    }
}
