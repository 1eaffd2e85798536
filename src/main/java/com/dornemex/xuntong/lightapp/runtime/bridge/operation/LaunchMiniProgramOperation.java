/*
 * Launches a mini program through SharedUtil and reports the outcome to the web page
 * asynchronously. invoke reads miniprogramType, userName and path, and registers launchReceiver
 * with LocalBroadcastManager only when the launch call returns true. The first matching broadcast
 * unregisters the receiver and turns isSuccess, errorMsg and launchMiniProgramResult into either a
 * success carrying extraData or a failure. When launching returns false, the page gets the
 * toast_56 failure at once and no receiver is registered.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.HBIS.yzj.R;
import com.melvenix.android.util.SharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtils;
import log.Logger;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** 拉起小程序
 * @see JsRequest 请求
 * @see JsResponse 响应
 */
public class LaunchMiniProgramOperation extends BaseOperation {
    public LaunchMiniProgramOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    /**
     * Unregisters itself before reading the intent, so each registration answers one broadcast at
     * most.
     */
    private BroadcastReceiver launchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopListener();
            if (intent != null) {
                if (LAUNCH_MINI_PROGRAM_ACTION.equals(intent.getAction())) {
                    boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                    String errorMsg = intent.getStringExtra("errorMsg");
                    String extraData = intent.getStringExtra("launchMiniProgramResult");
                    Logger.print(TAG, "isSuccess=" + isSuccess + ";errorMsg=" + errorMsg + ";extraData=" + extraData);
                    if (isSuccess) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("extraData", extraData);
                            resultSender.success(object);
                        } catch (JSONException e) {
                            resultSender.fail(e.getMessage());
                        }
                    } else {
                        resultSender.fail(errorMsg);
                    }
                }
            }
        }
    };

    private void startListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LAUNCH_MINI_PROGRAM_ACTION);
        LocalBroadcastManager.getInstance(activity).registerReceiver(launchReceiver, filter);
    }

    @Override
    public void invoke(JsRequest jsRequest, JsResponse jsResponse) throws Exception {
        // Null params fail synchronously, before the response is marked async.
        final JSONObject jsonObject = jsRequest.getParams();
        if (jsonObject == null) {
            jsResponse.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        jsResponse.setAsync(true);
        // The type defaults to 0 when missing; org.json's optString gives empty strings for a
        // missing userName or path.
        int miniprogramType = jsonObject.optInt("miniprogramType", 0);
        String userName = jsonObject.optString("userName");
        String path = jsonObject.optString("path");
        boolean result = new SharedUtil(activity).launchMiniProgram(miniprogramType, userName, path);
        if (result) {
            Logger.print(TAG, "startListener userName=" + userName + ";path=" + path
                    + ";miniprogramType=" + miniprogramType);
            startListener();
        } else {
            jsResponse.fail(ResourceUtils.getString(R.string.toast_56));
        }

    }

    /**
     * Used both for the filter and for the action check in launchReceiver, so the result broadcast
     * must carry exactly this action.
     */
    private static final String LAUNCH_MINI_PROGRAM_ACTION = "com.galvonex.bridge.launchMiniprogram";
    private static final String TAG = "LaunchMiniProgram";

    private void stopListener() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(launchReceiver);
    }
}
