package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * setCallBackData: the page names the callback id that its container hands back to whoever opened
 * it, when the container closes with a result.
 */
public class SetCallBackDataOperation extends BaseOperation {

    /** A container that closes with a result for its opener. */
    public interface Callback {
        void setCallbackId(String callbackId);
    }

    public SetCallBackDataOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        Callback callback = (Callback) getHandler(Callback.class);
        if (callback == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.formatString(R.string.not_support_use, "ISetCallBackData"));
        }
        JSONObject params = request.getParams();
        if (params == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        callback.setCallbackId(params.optString("callbackId"));
    }
}
