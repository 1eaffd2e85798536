/*
 * Builds the add-person call. initRequest sets the endpoint path. getJsonBody sends the stored
 * open token, the current user's open_eid, orgId and the caller-filled personList.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseOpenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

import org.json.JSONArray;
import org.json.JSONObject;

import settings.SettingsStore;

public class AddPersonRequest extends BaseOpenRequest {

	public String placeholder = "";

	public String orgId = "";

	/**
	 * Must be set before getJsonBody. It is put into the body as it is, and a null value leaves
	 * the personList key out, because JSONObject.put removes a key for null.
	 */
	public JSONArray personList;

	@Override
	public void initRequest() {
		setUrl(3, "openaccess/newrest/addPerson");
	}

	@Override
	public JSONObject getJsonBody() throws Exception {
		JSONObject js = new JSONObject();
		js.put("token", SettingsStore.getInstance().getOpenToken());
		js.put("eid", Me.get().open_eid);
		js.put("orgId", orgId);

		JSONArray jsonArray = personList;
		js.put("personList", jsonArray);

		return js;
	}

	@Override
	public RequestHeader[] getParams() {
		return null;
	}
}
