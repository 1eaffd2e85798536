package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.galvonex.web.ui.WebPopMenu;

import org.json.JSONObject;

import app.util.ResourceUtils;
import jsbridge.JsRequest;
import jsbridge.JsResponse;
import util.GsonHolder;

/**
 * createPop: the page sets the menu behind its title bar's "more" button (a WebPopMenu: a title,
 * items, built-in entries, share data). The call stays open; each item the user picks is sent
 * back with its callBackId.
 */
public class CreatePopOperation extends BaseOperation {

    /** A title bar that shows a page's pop menu. */
    public interface PopMenuHost {
        void setPopMenu(WebPopMenu menu, JsResponse response);
    }

    public CreatePopOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void handle(JsRequest request, final JsResponse response) throws Exception {
        final PopMenuHost host = (PopMenuHost) getHandler(PopMenuHost.class);
        if (host == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(
                    ResourceUtils.formatString(R.string.not_support_use, "ICreatePop"));
        }
        JSONObject params = request.getParams();
        if (params == null) {
            response.fail(ResourceUtils.getString(R.string.js_bridge_2));
            return;
        }
        final WebPopMenu menu = GsonHolder.getGson().fromJson(params.toString(), WebPopMenu.class);
        response.setAsync(true);
        response.setKeepCallback(true);
        runOnMainThread(() -> host.setPopMenu(menu, response));
    }
}
