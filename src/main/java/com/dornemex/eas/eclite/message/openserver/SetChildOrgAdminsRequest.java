/*
 * Builds the body from the current user's open_eid, the open token and the caller-set parentId,
 * orgName and adminUserId. Fields left null are dropped from the JSON.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

// 设置子组织管理员
public class SetChildOrgAdminsRequest extends BaseOpenRequest {

	public String parentId;
	public String adminUserId;
	public String orgName;

	@Override
	public void initRequest() {
		setUrl(3, "openaccess/newrest/setChildOrgAdmins");
	}

	@Override
	public JSONObject getJsonBody() throws Exception {
		JSONObject js = new JSONObject();
		js.put("eid", Me.get().open_eid);
		js.put("token", SettingsStore.getInstance().getOpenToken());
		js.put("parentId", parentId);
		js.put("orgName", orgName);
		js.put("adminUserId", adminUserId);

		return js;
	}

}
