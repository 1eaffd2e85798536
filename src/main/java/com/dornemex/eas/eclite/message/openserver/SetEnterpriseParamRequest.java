/*
 * Posts three enterprise settings with the open token. The values are strings sent exactly as set,
 * and any left null are dropped from the body rather than sent as JSON null.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import org.json.JSONObject;

import settings.SettingsStore;

public class SetEnterpriseParamRequest extends BaseOpenRequest {
	public String allowApplyJoin;// 是否允许申请加入企业圈子
	public String allowMemberInvite;// 是否允许成员邀请其他成员加入圈子
	/**
	 * Kept as a string, so the caller formats any number before setting it.
	 */
	public String allowMemberCount;// 允许圈子成员加入的用户数


	@Override
	public void initRequest() {
		setUrl(3,
				"openaccess/newrest/setEnterpriseParam");
	}

	@Override
	public JSONObject getJsonBody() throws Exception {
		JSONObject js = new JSONObject();
		js.put("token", SettingsStore.getInstance().getOpenToken());
		js.put("allowApplyJoin", allowApplyJoin);
		js.put("allowMemberInvite", allowMemberInvite);
		js.put("allowMemberCount", allowMemberCount);

		return js;
	}

}
