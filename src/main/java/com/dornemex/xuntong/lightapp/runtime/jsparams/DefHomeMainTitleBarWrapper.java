package com.dornemex.xuntong.lightapp.runtime.jsparams;

import com.galvonex.android.service.base.IProguard;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import jsbridge.JsResponse;

/**
 * A title bar the page defines for its home tab (defHomeMainTitleBar): the title and the buttons
 * on either side. A tap on a button answers the page with the button's callBackId.
 */
public class DefHomeMainTitleBarWrapper implements IProguard {
    public String title;
    public List<Item> leftItems;
    public List<Item> rightItems;

    private transient JsResponse response;
    private transient String appId;

    public static class Item implements IProguard {
        public String text;
        public String icon;
        public String callBackId;
    }

    /** The response the taps are sent on, and the light app the bar belongs to. */
    public void armClickListener(JsResponse response, String appId) {
        this.response = response;
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void onItemClick(Item item) {
        if (response == null) {
            return;
        }
        try {
            response.notifyData(new JSONObject().put("callBackId", item.callBackId));
        } catch (JSONException e) {
            response.fail(e.getMessage());
        }
    }
}
