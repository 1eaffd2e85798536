/*
 * Answers a light app's query for its collected records: execute ignores the request's parameters
 * and replies with a JSON object holding ElbsStore's records for this app.
 */
package elbs;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** elbs.queryData: the records the light app collected. */
public class QueryDataOperation extends BaseOperation {

    public QueryDataOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        // ElbsStore.read's result goes under "list", keyed by BaseOperation's app id.
        response.setData(new JSONObject().put("list", ElbsStore.read(getAppId())));
    }
}
