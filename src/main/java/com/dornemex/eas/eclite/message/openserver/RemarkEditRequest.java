/*
 * Edits the remark of an external contact. getJsonBody nests the name, company and job title in a
 * remark object next to the open token and contact id, and initRequest sets the endpoint.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

public class RemarkEditRequest extends BaseOpenRequest {
    public String extContactId;
    public String remarkName;
    public String remarkCompany;
    public String remarkJobTitle;

    @Override
    public JSONObject getJsonBody() throws Exception {
        JSONObject js = new JSONObject();
        // Null remark fields are dropped from the nested object, so only the fields that were set
        // are sent.
        JSONObject remarkJS = new JSONObject();
        remarkJS.put("name", remarkName);
        remarkJS.put("companyName", remarkCompany);
        remarkJS.put("jobTitle", remarkJobTitle);
        js.put("token", SettingsStore.getInstance().getOpenToken());
        js.put("extcontactid", extContactId);
        js.put("remark", remarkJS);
        return js;
    }

    @Override
    public void initRequest() {
        setUrl(3,
                "openaccess/extcontact/remarkedit");
    }
}
