/*
 * Requests network information from the endpoint set in initRequest, with only the stored open
 * token in the JSON body.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

public class NetworkInfoRequest extends BaseOpenRequest {

    @Override
    public void initRequest() {
        setUrl(3, "openaccess/newrest/getNetworkInfoMcMobile");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject js = new JSONObject();
        js.put("token", SettingsStore.getInstance().getOpenToken());
        return js;
    }

}
