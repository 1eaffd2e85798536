package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/**
 * defClose: the page takes over the close button of its title bar. While it does, a tap on close
 * is answered on this call and the page closes itself (close).
 */
public class DefCloseOperation extends BaseOperation {

    /** A title bar whose close button a page can take over. */
    public interface CloseInterceptor {
        void interceptClose(boolean intercept, JsResponse response);
    }

    public DefCloseOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(JsRequest request, final JsResponse response) throws Exception {
        final CloseInterceptor interceptor = (CloseInterceptor) getHandler(CloseInterceptor.class);
        if (interceptor == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.formatString(R.string.not_support_use, "IDefClose"));
        }
        JSONObject params = request.getParams();
        final boolean intercept = params == null || params.optBoolean("intercept", true);
        response.setAsync(true);
        response.setKeepCallback(intercept);
        runOnMainThread(() -> interceptor.interceptClose(intercept, response));
    }
}
