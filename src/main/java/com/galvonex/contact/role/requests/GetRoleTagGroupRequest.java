/*
 * Requests the groups of role tags, limited by which applications to show or hide, and turns the
 * JSON array reply into RoleTagGroup objects. Unlike the JSON-body requests beside it, it extends
 * Request and sends its options as a parameter map from getParams. Signed headers are added the
 * same way as in those requests.
 */
package com.galvonex.contact.role.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rolemodel.RoleTagGroup;

import org.json.JSONArray;

import security.SignatureUtils;

/**
 * 获取角色标签分组
 */
public class GetRoleTagGroupRequest extends Request<List<RoleTagGroup>> {

    private String eid;
    /**
     * 传需要展示的应用ID，逗号分割
     */
    private String appIds;
    /**
     * 传不需要展示的应用ID，逗号分割
     */
    private String notAppIds;

    @Override
    public Map<String, String> getHeaders() {
        // The base headers are extended in place with the app key and a signature fetched on each
        // call.
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("signature", SignatureUtils.getSignature());
        return map;
    }

    @Override
    public Map<String, String> getParams() {
        // Both filters go in as given, comma-separated; a setter that was never called leaves a
        // null value under its key.
        Map<String, String> map = new HashMap<>();
        map.put("appIds", this.appIds);
        map.put("notAppIds", this.notAppIds);
        return map;
    }

    @Override
    protected List<RoleTagGroup> parse(String json) throws ParseException {
        try {
            // null is returned for an empty array, and one RoleTagGroup is built per element
            // otherwise.
            List<RoleTagGroup> result = null;
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                result = new ArrayList<RoleTagGroup>();
                for (int i = 0; i < array.length(); i++) {
                    result.add(new RoleTagGroup(array.optJSONObject(i)));
                }
            }
            return result;
        } catch (Exception e) {
            // A body that is not a JSON array, or a failing RoleTagGroup constructor, surfaces as
            // ParseException.
            throw new ParseException(e);
        }
    }

    public GetRoleTagGroupRequest(Response.ResponseListener<List<RoleTagGroup>> responseListener) {
        // The path is resolved by UrlUtils against the default base URL.
        super(1, UrlUtils.buildDefaultUrl("gateway/openadmin/v2/roleBridge/getRoleTagGroup"), responseListener);
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    public void setNotAppIds(String notAppIds) {
        this.notAppIds = notAppIds;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
