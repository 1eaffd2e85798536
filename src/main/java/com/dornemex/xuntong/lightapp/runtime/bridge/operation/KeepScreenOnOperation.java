/*
 * Lets a web page turn the keep-screen-on setting on or off. invoke looks up a
 * KeepScreenOnController service, reads the boolean turnOn from the request data, passes it to the
 * controller and reports success with no data.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import jsbridge.JsRequest;
import jsbridge.JsResponse;
import app.util.ResourceUtils;
import service.KeepScreenOnController;

import org.json.JSONObject;

/**
 * @description 设置屏幕长亮
 */
public class KeepScreenOnOperation extends BaseOperation {

    @Override
    public void invoke(JsRequest request, JsResponse response) throws Exception {
        resultSender.setKeepAlive(true);
        KeepScreenOnController keepScreenOnController = (KeepScreenOnController) getService(KeepScreenOnController.class);
        // Without the controller service the call throws instead of answering through
        // resultSender, and the message names the missing capability.
        if(keepScreenOnController==null){
            throw new IllegalArgumentException(activity.getString(R.string.not_support_use,"IKeepScreenOn"));
        }
        JSONObject optionObject = this.request.getData();

        // A missing payload or a missing turnOn key fails with the generic bridge message;
        // getBoolean below then only sees a present key.
        if(optionObject == null || !optionObject.has("turnOn")) {
            resultSender.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        boolean isKeepScreenOn = optionObject.getBoolean("turnOn");
        keepScreenOnController.setKeepScreenOn(isKeepScreenOn);
        resultSender.success(null);
    }

    public KeepScreenOnOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}
