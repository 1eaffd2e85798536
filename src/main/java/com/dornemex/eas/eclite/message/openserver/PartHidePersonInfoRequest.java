/*
 * Asks the contacts endpoint for partly hidden person information, sending the ids string as the
 * caller set it together with the stored open token.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

public class PartHidePersonInfoRequest extends BaseOpenRequest {
    /**
     * Sent as one string; this code neither splits nor joins it.
     */
    public String ids;

    @Override
    public void initRequest() {
        setUrl(3, "openaccess/contacts/getPartHidePersonInfo");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject js = new JSONObject();
        js.put("ids", ids);
        js.put("token", SettingsStore.getInstance().getOpenToken());
        return js;
    }

}
