/*
 * Fetches role tag details for a comma-separated set of role IDs in the current user's company,
 * with signed headers and a JSON body. Only roleIds is set by the caller; the eid is read from Me
 * when the body is built. parse returns the tags as CompanyRoleTagInfo objects.
 */
package com.galvonex.contact.role.requests;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.newappcenter.data.CompanyRoleTagInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import security.SignatureUtils;

/**
 * 根据roleIds查询
 */
public class GetRoleByRoleIdsRequest extends PureJSONRequest<List<CompanyRoleTagInfo>> {
    private String roleIds;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        // The signature is computed at header time, so each send gets its own value.
        map.put("appkey", "YOUR_APP_KEY");
        map.put("signature", SignatureUtils.getSignature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        // The company ID comes from the signed-in user at the moment the body is built, not when
        // the request is created.
        obj.put("eid", Me.get().open_eid);
        // roleIds is sent as one string unchanged, so the caller must join the IDs itself; if it
        // was never set, the key is absent.
        obj.put("roleIds", this.roleIds);
        return obj.toString();
    }

    @Override
    protected List<CompanyRoleTagInfo> parse(String json) throws ParseException {
        try {
            // A null or empty body returns null before any JSON parsing is tried.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                List<CompanyRoleTagInfo> result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped. An array made only of such
                    // entries therefore returns an empty list, while an empty array returns null.
                    if (jsonObject != null) {
                        result.add(new CompanyRoleTagInfo(jsonObject));
                    }
                }
                return result;
            }
            return null;
        } catch (Exception e) {
            // Errors from JSONArray or CompanyRoleTagInfo are wrapped in ParseException.
            throw new ParseException(e);
        }
    }

    public GetRoleByRoleIdsRequest(Response.ResponseListener<List<CompanyRoleTagInfo>> responseListener) {
        super(UrlUtils.buildDefaultUrl("openaccess/roletag/getRoleByRoleIds"), responseListener);
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }


}
