/*
 * Shows a menu in the page's top title bar from a bridge request and reports each selection back.
 * execute needs the TopTitleBar component, parses the request parameters into ShowTopMenuData with
 * Gson, keeps the callback open and shows the menu on the main thread; a chosen item answers with
 * its callBackId.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation;

import android.app.Activity;

import com.HBIS.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.ShowTopMenuData;

import util.GsonHolder;

import jsbridge.JsRequest;
import jsbridge.JsResponse;

import jsapi.TopTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowTopMenuOperation extends BaseOperation {

    @Override
    public void execute(JsRequest request, final JsResponse response) throws Exception {
        final TopTitleBar topTitleBar = getComponent(TopTitleBar.class);
        // Without a title bar component the request fails by throwing, with a message naming the
        // unsupported interface.
        if (topTitleBar == null) {
            throw new com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException(this.activity.getString(R.string
                    .not_support_use, "IFellowTopTitle"));
        }
        JSONObject params = request.getParams();
        final ShowTopMenuData menuData = GsonHolder.getGson().fromJson(params.toString(),
                ShowTopMenuData.class);
        // The callback is kept open because the result is sent later, when the user picks an item.
        response.setKeepCallback(true);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                topTitleBar.showMenu(menuData.menuList, new MenuCallback() {
                    @Override
                    public void onMenuSelected(ShowTopMenuData.ShowTopMenuItem item) {
                        JSONObject res = new JSONObject();
                        try {
                            res.put("callBackId", item.callBackId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        response.success(res);
                    }
                });
            }
        });


    }

    public ShowTopMenuOperation(Activity tebActivity, Object... param) {
        super(tebActivity, param);
    }

    /**
     * Receives the item the user picked from the shown menu.
     */
    public interface MenuCallback {
        void onMenuSelected(ShowTopMenuData.ShowTopMenuItem item);
    }
}
