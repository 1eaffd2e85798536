/*
 * Sends a delete request for the organisation in orgId, with the stored open token in the JSON
 * body.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

/**
 * 删除组织请求
 */
public class DeleteOrgRequest extends BaseOpenRequest {

	/**
	 * Left null unless set; while null, the orgId key is dropped from the body.
	 */
	public String orgId;

	@Override
	public void initRequest() {
		setUrl(3, "openaccess/user/deleteOrg");
	}

	@Override
	public JSONObject getJsonBody() throws Exception {
		JSONObject js = new JSONObject();
		js.put("token", SettingsStore.getInstance().getOpenToken());
		js.put("orgId", orgId);
		return js;
	}

}
