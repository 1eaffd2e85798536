/*
 * Removes a light app's collected records: execute takes an optional id from the request's
 * parameters, passes it to ElbsStore.remove with this app's id, and replies with the count that
 * remove returns.
 */
package elbs;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** elbs.removeData: drops the record with id, or every record without one. */
public class RemoveDataOperation extends BaseOperation {

    public RemoveDataOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        // When params exist but have no "id", optString yields an empty string, not null; null is
        // passed only when there are no params at all.
        String id = params == null ? null : params.optString("id");
        response.setData(new JSONObject().put("count", ElbsStore.remove(getAppId(), id)));
    }
}
