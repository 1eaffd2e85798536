/*
 * Builds an invitation request as JSON. phones are serialized to JSON text by Gson, and extIds are
 * joined into one comma-separated string. groupId is added only when not empty, and regSource,
 * inviteType and inviteFrom are put as set.
 */
package com.dornemex.eas.eclite.message.openserver;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dornemex.eas.eclite.support.net.BaseOpenRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.util.StringUtils3;

public class SendInviteRequest extends BaseOpenRequest {
	public String regSource;
	public Map<String, String> phones;
	public List<String> extIds;
	public String inviteType;
	public String groupId;
	public String inviteFrom;

	@Override
	public void initRequest() {
		setUrl(3, "openaccess/extcontact/sendinvite");
	}

	@Override
	public boolean isJsonRequest() {
		return true;
	}

	@Override
	public JSONObject getJsonBody() throws Exception {
		JSONObject js = new JSONObject();
		if (phones != null && !phones.isEmpty()){
			Gson g = new Gson();
			try {
				js.put("phones", g.toJson(phones, new HashMap().getClass()));
			} catch (Exception e) {
				// 序列化失败时不带 phones
			}
		}

		js.put("regSource", regSource);
		StringBuilder buffer;
		if(extIds != null) {
			buffer = new StringBuilder();
			// Empty ids are skipped and a comma follows each kept id, then the last comma is cut,
			// so a, empty, b gives a,b. A list with no usable id adds no extids key.
			for(String eid : extIds) {
				if (!TextUtils.isEmpty(eid)) {
					buffer.append(eid).append(",");
				}
			}

			if (buffer.length() > 0) {
				js.put("extids", buffer.substring(0, buffer.length() - 1));
			}
		}

		if (!StringUtils3.isEmpty(groupId)) {
			js.put("groupid", groupId);
		}
		js.put("invitetype", inviteType);
		js.put("inviteFrom", inviteFrom);

		return js;
	}

}
