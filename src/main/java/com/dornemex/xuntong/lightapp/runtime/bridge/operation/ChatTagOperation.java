/*
 * Takes a `tag` from the request and hands it to the scheme router's file-opening call. A missing
 * or empty tag is answered at once with a parameter error. On the success path this method sends
 * no reply itself.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;

import app.links.SchemeRouter;
import app.util.ResourceUtils;
import app.util.StringUtils3;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import org.json.JSONObject;

public class ChatTagOperation extends BaseOperation {
    public ChatTagOperation(Activity context) {
        super(context);
    }

    @Override
    public void handle(final JsRequest request, final JsResponse response) throws Exception {
        JSONObject data = request.getParams();
        // `optString` returns an empty string for an absent key, so a missing tag and an empty tag
        // take the same error path.
        String tag = data.optString("tag");
        if (StringUtils3.isEmpty(tag)) {
            response.setError(ResourceUtils.getString(R.string.params_empty));
            response.send();
            return;
        }
        SchemeRouter.openMyFile(activity, tag);
    }
}
