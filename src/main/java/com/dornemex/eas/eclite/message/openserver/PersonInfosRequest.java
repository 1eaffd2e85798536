package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

/**
 * The person cards of the user's company by id (personIds: a JSON array as text); answered by
 * PersonInfosResponse.
 */
public class PersonInfosRequest extends BaseOpenRequest {
    public String personIds;

    @Override
    public void initRequest() {
        setUrl(3, "openaccess/contacts/getPersonInfoById");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject js = new JSONObject();
        js.put("ids", personIds);
        js.put("token", SettingsStore.getInstance().getOpenToken());
        return js;
    }
}
