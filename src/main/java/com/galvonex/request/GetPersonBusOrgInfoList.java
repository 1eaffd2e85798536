/*
 * Fetches the current user's business organizations and returns only the first one, as a
 * CompanyContact with icon URL, name and id. The request body is an empty JSON object, so no
 * parameters are set. parse never throws: an empty, malformed or empty-array reply gives null.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPersonBusOrgInfoList extends PureJSONRequest<CompanyContact> {
    public GetPersonBusOrgInfoList(Response.ResponseListener<CompanyContact> listener) {
        super(UrlUtils.buildDefaultUrl("gateway/openorg/busOrg/getPersonBusOrgInfoList"), listener);
    }

    @Override
    protected CompanyContact parse(String jsonStr) throws ParseException {

        JSONArray arrayData = null;
		// Without braces, the if governs only the try statement, and a parse error leaves
		// arrayData null.
		if (!TextUtils.isEmpty(jsonStr))
			try {
				arrayData = new JSONArray(jsonStr);
			} catch (Exception e) {
				// invalid JSON is treated as no data
			}
		if (arrayData == null || arrayData.length() <= 0)
			return null;
		// Only element 0 is used, so a reply with three organizations yields the first one, and a
		// first element that is not an object yields null.
		JSONObject jsonObject = arrayData.optJSONObject(0);
		if (jsonObject != null) {
			CompanyContact client = new CompanyContact();
			client.networkPhotoUrl = jsonObject.optString("busIconUrl");
			client.networkName = jsonObject.optString("name");
			client.networkId = jsonObject.optString("id");
			return client;
		}
		return null;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return "{}";
    }
}
