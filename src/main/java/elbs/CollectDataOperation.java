package elbs;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.bridge.operation.BaseOperation;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;

/** elbs.collectData: keeps the data the page collected (a location record) for the light app; answers with the stored record. */
public class CollectDataOperation extends BaseOperation {

    public CollectDataOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void execute(JsRequest request, JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (params == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        response.setData(ElbsStore.add(getAppId(), params));
    }
}
