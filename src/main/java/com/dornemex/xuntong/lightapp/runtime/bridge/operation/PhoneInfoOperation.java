/*
 * Loads the device's phone name and OS version through PhoneInfoManager in a posted task and
 * replies with them as a JSON object. When no phone data is available it sends a failed reply
 * instead.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.galvonex.navigatorlib.permissionguide.PermissionPhoneBean;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppContextHolder;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import phoneinfo.PhoneInfoManager;

public class PhoneInfoOperation extends BaseOperation {
    public PhoneInfoOperation(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        response.setAsync(true);
        post(new Runnable() {

            @Override
            public void run() {
                // The manager is initialised with the application context, then loaded, and only
                // after that is the bean read; the three calls run in this order.
                PhoneInfoManager.getInstance().init(AppContextHolder.getContext());
                PhoneInfoManager.getInstance().load();
                PermissionPhoneBean permissionPhoneBean =  PhoneInfoManager.getInstance().getPhoneBean();
                // A null bean gives a failed reply with null data.
                if (permissionPhoneBean == null) {
                    jsResponse.setSuccess(false);
                    jsResponse.setData(null);
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("phoneName",permissionPhoneBean.phoneName);
                        jsonObject.put("phoneOsVersion",permissionPhoneBean.phoneOSVersion);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsResponse.setSuccess(true);
                    jsResponse.setData(jsonObject);
                }
                // A single send covers both branches.
                jsResponse.send();
            }
        });


    }
}
