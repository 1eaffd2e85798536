/*
 * Sends a signed JSON request for the roles tied to one group and converts the returned array into
 * RoleInfo objects. The eid, appId and groupId set through the setters form the body when
 * getPureJSON runs. parse runs on the response and hands its list to the listener given to the
 * constructor.
 */
package com.galvonex.contact.role.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import security.SignatureUtils;

/**
 * 根据群组id查询角色
 */
public class GetRoleByGroupIdForMobileRequest extends PureJSONRequest<List<RoleInfo>> {
    private String eid;
    private String appId;
    private String groupId;

    @Override
    public Map<String, String> getHeaders() {
        // Adds the app key and a freshly computed signature to the base headers; both are sent
        // with every call of this request.
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("signature", SignatureUtils.getSignature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        // Unset fields are null, and org.json drops a key whose value is null, so the server sees
        // only the fields that were set.
        obj.put("eid", this.eid);
        obj.put("appId", this.appId);
        obj.put("groupId", this.groupId);
        return obj.toString();
    }

    @Override
    protected List<RoleInfo> parse(String json) throws ParseException {
        try {
            JSONArray array = new JSONArray(json);
            // Stays null when the array is empty, so an empty reply reaches the listener as null,
            // not as an empty list.
            List<RoleInfo> result = null;
            if (array.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object, and that null
                    // is passed straight to the RoleInfo constructor.
                    result.add(new RoleInfo(array.optJSONObject(i)));
                }
            }
            return result;
        } catch (Exception e) {
            // Malformed JSON and any exception from RoleInfo end up as a ParseException.
            throw new ParseException(e);
        }
    }

    public GetRoleByGroupIdForMobileRequest(Response.ResponseListener<List<RoleInfo>> responseListener) {
        super(UrlUtils.buildDefaultUrl("openaccess/roletag/getRoleByGroupIdForMobile"), responseListener);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
