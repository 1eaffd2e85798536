/*
 * Fetches the role tags for a group and app within the current user's enterprise and turns each
 * JSON object in the returned array into a CompanyRoleTagInfo. groupId and appId must be set
 * through the setters before sending. An empty body or an empty array gives null rather than an
 * empty list, so listeners must handle null.
 */
package com.galvonex.request;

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

import app.util.StringUtils3;

import app.video.config.ClientIdProvider;

/**
 * 获取角色
 */
public class GetCompanyRoleTagRequest extends PureJSONRequest<List<CompanyRoleTagInfo>> {

    private String groupId;
    private String appId;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "eHVudG9uZw");
        map.put("signature", ClientIdProvider.signature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Read when the body is built, so it reflects the user logged in at send time, not at
        // construction.
        jsonObject.put("eid", Me.get().open_eid);
        jsonObject.put("groupId", groupId);
        jsonObject.put("appId", appId);
        return jsonObject.toString();
    }

    @Override
    protected List<CompanyRoleTagInfo> parse(String res) throws ParseException {
        try {
            if (StringUtils3.isEmpty(res)) {
                return null;
            }
            // The reply must be a bare JSON array; an object here fails and is rethrown as a
            // ParseException.
            JSONArray jsonArray = new JSONArray(res);
            if (jsonArray.length() <= 0) {
                return null;
            }
            List<CompanyRoleTagInfo> roleTagInfoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tagObj = jsonArray.optJSONObject(i);
                // Non-object entries are skipped, so ["x", {...}] yields a one-element list. If
                // every entry is skipped, the result is an empty list, not null.
                if (tagObj == null) {
                    continue;
                }
                CompanyRoleTagInfo tagInfo = new CompanyRoleTagInfo(tagObj);
                roleTagInfoList.add(tagInfo);
            }
            return roleTagInfoList;
        } catch (Exception exception) {
            throw new ParseException(exception);
        }
    }

    public GetCompanyRoleTagRequest(Response.ResponseListener<List<CompanyRoleTagInfo>> responseListener) {
        super(UrlUtils.buildDefaultUrl("openaccess/roletag/getRoleByGroupIdForMobile"), responseListener);
    }

    public String getAppId() {
        return appId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
