/*
 * Starts a pay request through SharedToWx from the page's arguments and reports the outcome when a
 * matching broadcast arrives. execute copies the arguments into fields, registers shareReceiver,
 * then sends the request through runAsync. The receiver unregisters itself on the first matching
 * broadcast and sends the result through resultSender.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.HBIS.yzj.R;
import com.melvenix.android.util.SharedToWx;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class WxPayOperation extends BaseOperation {
    private String partnerId;
    private String prepayId;
    private long timestamp;
    private String nonceStr;
    private String packageName;
    private String signType;
    private String paySign;
    /**
     * Registered per execute and removed by itself, so only the first matching broadcast after a
     * request is answered.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galvonex.share.invitejoingroup".equals(intent.getAction())) {
                // Unregistering at once stops a repeated broadcast from sending a second result.
                activity.unregisterReceiver(this);
                int extra_errCode = intent.getIntExtra("extra_errCode", -1);
                boolean success = false;
                // Default failure code for any error code that is neither -2 nor 0, including a
                // missing extra, which reads as -1 and gives 40101.
                int code = 40101;

                // -2: cancelled by the user, 0: paid
                switch (extra_errCode) {
                    case -2:
                        success = false;
                        code = 40102;
                        break;
                    case 0:
                        success = true;
                }
                if (success) {
                    resultSender.setSuccess(true);
                    resultSender.setMessage(activity.getResources().getString(R.string.errcode_success_pay));
                    resultSender.setCode(0);
                    resultSender.send();
                } else {
                    resultSender.setSuccess(false);
                    // Failures carry only a code, 40102 for -2 and 40101 otherwise, with no
                    // message set.
                    resultSender.setCode(code);
                    resultSender.send();
                }
            }
        }
    };

    public WxPayOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if(params == null) {
            response.setSuccess(false);
            response.setMessage(ResourceUtils.getString(R.string.js_bridge_2));
            // A null argument object fails with code -1, with the same js_bridge_2 text as message
            // and description.
            response.setCode(-1);
            response.setDescription(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }

        partnerId = params.optString("partnerId");
        prepayId = params.optString("prepayId");
        // Missing keys read as empty strings, and a missing timestamp as 0.
        timestamp = params.optLong("timestamp");
        nonceStr = params.optString("nonceStr");
        packageName = params.optString("package");
        signType = params.optString("signType");
        paySign = params.optString("paySign");

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.galvonex.share.invitejoingroup");
        // The receiver is registered before the request is sent, so a quick reply cannot be
        // missed; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(activity, shareReceiver, iFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        runAsync(new Runnable() {
            @Override
            public void run() {
                SharedToWx share2Wx = new SharedToWx(activity);
                share2Wx.sendPayRequest(partnerId, prepayId, timestamp, nonceStr, packageName, signType, paySign);
            }
        });
    }
}
