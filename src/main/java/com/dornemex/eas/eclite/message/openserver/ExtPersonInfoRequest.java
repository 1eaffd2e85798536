package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

/**
 * The cards of external persons by id (a JSON array text); extOnly asks for external persons only.
 */
public class ExtPersonInfoRequest extends BaseOpenRequest {
    public String ids;
    public boolean extOnly;

    @Override
    public void initRequest() {
        setUrl(3, "openaccess/extcontact/getExtPersonInfo");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject js = new JSONObject();
        js.put("ids", ids);
        js.put("extOnly", extOnly);
        js.put("token", SettingsStore.getInstance().getOpenToken());
        return js;
    }
}
