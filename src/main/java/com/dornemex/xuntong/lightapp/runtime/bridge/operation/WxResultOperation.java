/*
 * Base for WeChat requests whose result arrives later as a broadcast: awaitResult registers a
 * receiver and an activity lifecycle callback, the receiver answers the page from the broadcast's
 * extras, and whichever fires first unregisters both.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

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
            // Both registrations are dropped before the result is read, so one broadcast answers
            // one request.
            activity.unregisterReceiver(this);
            activity.getApplication().unregisterActivityLifecycleCallbacks(WxResultOperation.this.lifecycleCallbacks);
            // A missing code reads as -1, a failure; 0 passes extra_result to the page, -2 fails
            // with the user-cancel text, any other code with a generic error and the code set on
            // the response.
            int errCode = intent.getIntExtra("extra_errCode", -1);
            if (errCode == 0) {
                resultSender.success(intent.getStringExtra("extra_result"));
            } else {
                resultSender.setErrorCode(errCode);
                resultSender.fail(ResourceUtils.getString(errCode == -2 ? R.string.user_cancel : R.string.js_bridge_1));
            }
        }
    };

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity a) {
            // Only the activity this operation was created with counts; when it is destroyed
            // before WeChat answers, both registrations are removed and no answer is sent from
            // here.
            if (a == activity) {
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                a.unregisterReceiver(resultReceiver);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    };

    /** Sends the request (sent tells whether WeChat took it) and waits for WeChat's answer. */
    void awaitResult(JsResponse response, boolean sent) {
        // When WeChat did not take the request it fails at once and nothing is registered.
        if (!sent) {
            response.fail(ResourceUtils.getString(R.string.toast_56));
            return;
        }
        response.setAsync(true);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        ContextCompat.registerReceiver(activity, resultReceiver,
                new IntentFilter("com.galvonex.share.invitejoingroup"), ContextCompat.RECEIVER_NOT_EXPORTED);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
