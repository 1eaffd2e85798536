/*
 * Saves one named parameter value under the given eid by posting paramName, paramValue, eid and
 * the open token. Each field is sent as set, and null ones are dropped from the body.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

public class SaveParamRequest extends BaseOpenRequest {
	public String paramName;
	public String paramValue;
	public String eid;


	@Override
	public void initRequest() {
		setUrl(3,
				"openaccess/mcloud/saveParam");
	}

	@Override
	public JSONObject getJsonBody() throws Exception {
		JSONObject js = new JSONObject();
		js.put("token", SettingsStore.getInstance().getOpenToken());
		js.put("paramName", paramName);
		js.put("paramValue", paramValue);
		js.put("eid", eid);

		return js;
	}

}
