/*
 * Asks the server for the admin open IDs of the user's current network and returns them to the web
 * page through the JS bridge. execute fills an AdminQueryRequest with the network id from
 * UserPrefs, marks the reply async and hands both to NetClient. The callback then builds the
 * reply: a js_bridge_9 failure for a not-OK result, a js_bridge_10 failure when adminOpenIds is
 * blank, the IDs as data otherwise, or a js_bridge_2 failure if anything throws.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.emp.net.message.mcloud.AdminQueryRequest;
import com.dornemex.emp.net.message.mcloud.AdminQueryResponse;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;
import com.dornemex.eas.eclite.support.net.NetClient;

import callback.ResponseCallback;

import app.util.ActivityUtils;
import app.util.ResourceUtils;
import app.util.StringUtils3;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import org.json.JSONObject;

public class AdminQueryOperation extends BaseOperation {

    @Override
    public void execute(JsRequest request, final JsResponse response) throws Exception {
        final AdminQueryRequest msg = new AdminQueryRequest();
        msg.networkId = UserPrefs.getNetworkId();

        // Marked async because the answer is produced later in the network callback, not when
        // execute returns.
        response.setAsync(true);
        NetClient.send(msg, new AdminQueryResponse(), new ResponseCallback<BaseOpenResponse>() {
            @Override
            public void onResponse(BaseOpenResponse openResponse) {
                try {
                    // When ActivityUtils.isFinishing reports true, the callback returns before any
                    // reply is built or sent.
                    if (ActivityUtils.isFinishing(activity)) {
                        return;
                    }
                    if (!openResponse.isOk()) {
                        response.setSuccess(false);
                        response.setError(ResourceUtils.getString(R.string.js_bridge_9));
                        response.send();
                        return;
                    }

                    // A failed cast here or a JSON error below lands in the catch, which answers
                    // with the js_bridge_2 message.
                    AdminQueryResponse resp = (AdminQueryResponse) openResponse;
                    if (StringUtils3.isBlank(resp.adminOpenIds)) {
                        response.setSuccess(false);
                        response.setError(ResourceUtils.getString(R.string.js_bridge_10));
                        response.send();
                        return;
                    }

                    JSONObject obj = new JSONObject();
                    obj.put("adminOpenIds", resp.adminOpenIds);
                    response.setData(obj);
                    response.send();
                } catch (Exception e) {
                    response.setSuccess(false);
                    response.setError(ResourceUtils.getString(R.string.js_bridge_2));
                    response.send();
                }
            }
        });
    }

    public AdminQueryOperation(Activity activity) {
        super(activity);
    }
}
