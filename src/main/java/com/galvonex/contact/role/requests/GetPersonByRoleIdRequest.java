/*
 * Builds a signed JSON request that looks up the people holding one role and turns the reply into
 * RolePersonInfo objects. A caller creates it with a listener and sets eid, appId and roleId. The
 * network layer then calls getHeaders and getPureJSON to send it, and parse to read the body. The
 * three fields are read only when the body is built, so they must be set before the request goes
 * out.
 */
package com.galvonex.contact.role.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.contact.domain.RolePersonInfo;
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
 * 根据roleId查询对应人
 */
public class GetPersonByRoleIdRequest extends PureJSONRequest<List<RolePersonInfo>> {

    private String eid;
    private String appId;
    private String roleId;

    @Override
    public Map<String, String> getHeaders() {
        // The map from the base class is extended in place with the app key and a signature, and
        // the signature is fetched anew each time headers are requested.
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("signature", SignatureUtils.getSignature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        // With org.json, putting a null value removes the key, so any setter left uncalled means
        // that key is missing from the body rather than sent as null.
        obj.put("eid", this.eid);
        obj.put("appId", this.appId);
        obj.put("roleId", this.roleId);
        return obj.toString();
    }

    @Override
    protected List<RolePersonInfo> parse(String json) throws ParseException {
        try {
            JSONArray array = new JSONArray(json);
            // An empty array yields null rather than an empty list, so listeners must handle null;
            // elements that are not objects reach the RolePersonInfo constructor as null.
            List<RolePersonInfo> result = null;
            if (array.length() > 0) {
                result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    result.add(new RolePersonInfo(array.optJSONObject(i)));
                }
            }
            return result;
        } catch (Exception e) {
            // Any failure, including a body that is not a JSON array, is rethrown wrapped in
            // ParseException.
            throw new ParseException(e);
        }
    }

    public GetPersonByRoleIdRequest(Response.ResponseListener<List<RolePersonInfo>> responseListener) {
        // UrlUtils resolves the endpoint path against the default base URL.
        super(UrlUtils.buildDefaultUrl("openaccess/roletag/getPersonByRoleId"), responseListener);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
