package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.HBIS.yzj.R;

import app.util.ResourceUtils;
import jsbridge.JsResponse;

/**
 * A request to WeChat whose answer comes back through the app's WeChat callback, broadcast as
 * "com.galvonex.share.invitejoingroup" with the WeChat error code (0 done, -2 cancelled).
 */
abstract class WxResultOperation extends BaseOperation {

    WxResultOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            activity.unregisterReceiver(this);
            int errCode = intent.getIntExtra("extra_errCode", -1);
            if (errCode == 0) {
                resultSender.success(intent.getStringExtra("extra_result"));
            } else {
                resultSender.setErrorCode(errCode);
                resultSender.fail(ResourceUtils.getString(errCode == -2 ? R.string.user_cancel : R.string.js_bridge_1));
            }
        }
    };

    /** Sends the request (sent tells whether WeChat took it) and waits for WeChat's answer. */
    void awaitResult(JsResponse response, boolean sent) {
        if (!sent) {
            response.fail(ResourceUtils.getString(R.string.toast_56));
            return;
        }
        response.setAsync(true);
        ContextCompat.registerReceiver(activity, resultReceiver,
                new IntentFilter("com.galvonex.share.invitejoingroup"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
