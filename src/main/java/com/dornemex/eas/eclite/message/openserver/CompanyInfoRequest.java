package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

/** The company (network) of the given open eid: its name and logo. */
public class CompanyInfoRequest extends BaseOpenRequest {
    public String openEid;

    @Override
    public void initRequest() {
        setUrl(3, "openaccess/newrest/getNetworkInfo");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("token", SettingsStore.getInstance().getOpenToken()).put("eid", openEid);
    }
}
