/*
 * Answers the page's runtime.auth call by asking the server whether the signed-in user is
 * authorised for a light app. handleData chooses the app id, then sends an AppPersonAuthReq with
 * that id and the current user's id through NetManager. The listener later reports to the page
 * through success, error or errorWithCode.
 */
package runtime;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.AppPersonAuthReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * runtime.auth: whether the signed-in user may use the light app (appId), as the server's app
 * authorisation says; the server's answer goes to the page.
 */
public class RuntimeAuthOperation extends BaseOperation2<RuntimeAuthOperation.Params> {

    public static class Params implements IProguard {
        public String appId;
    }

    @Override
    protected void handleData(Params params) {
        // An appId in the call's parameters wins; otherwise the appId field inherited from
        // BaseOperation2 is used.
        String app = params != null && !TextUtils.isEmpty(params.appId) ? params.appId : appId;
        if (TextUtils.isEmpty(app)) {
            error("appId is empty");
            return;
        }
        AppPersonAuthReq request = new AppPersonAuthReq(new Response.ResponseListener<String>() {
            @Override
            protected void onSuccess(String result) {
                try {
                    // An empty answer reaches the page as an empty object. A body that is not JSON
                    // ends in error with the parser's message.
                    success(TextUtils.isEmpty(result) ? new JSONObject() : new JSONObject(result));
                } catch (JSONException e) {
                    error(e.getMessage());
                }
            }

            @Override
            protected void onFail(NetworkException e) {
                // A network failure passes the exception's error code and message to the page.
                errorWithCode(e.getErrorCode(), e.getMessage());
            }
        });
        request.setAppId(app);
        request.setPersonId(Me.get().id);
        NetManager.getInstance().sendRequest(request);
    }
}
