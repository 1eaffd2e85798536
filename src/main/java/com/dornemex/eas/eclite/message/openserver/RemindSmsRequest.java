/*
 * Sends an SMS reminder for the external contact in extContactId. initRequest sets mode 2 before
 * the URL, and the body holds the contact id and the open token.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

public class RemindSmsRequest extends BaseOpenRequest {
    public String extContactId;

    @Override
    public void initRequest() {
        setMode(2);
        setUrl(3,
                "openaccess/extcontact/remindsms");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject js = new JSONObject();
        js.put("extcontactid",extContactId);
        js.put("token", SettingsStore.getInstance().getOpenToken());
        return js;
    }
}
