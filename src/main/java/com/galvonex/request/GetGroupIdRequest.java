/*
 * Posts an organization id and parses the reply into a GroupIdResult holding a group id and, when
 * present, a list of admin ids. setOrgId must be called before the body is built, because
 * getPureJSON reads the field then. Any parse failure, including a null or malformed body, is
 * rethrown as ParseException.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.GroupIdResult;

public class GetGroupIdRequest extends PureJSONRequest<GroupIdResult> {

    private String orgId;

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("orgId", orgId);
        return obj.toString();
    }

    @Override
    protected GroupIdResult parse(String jsonStr) throws ParseException {
        try {
            JSONObject object = new JSONObject(jsonStr);
            GroupIdResult personGroupOrgIdVo = new GroupIdResult();
            // optString gives "" when "groupId" is absent, so the group id set here is never null.
            personGroupOrgIdVo.setGroupId(object.optString("groupId").toString());
            JSONArray array = object.optJSONArray("adminIds");
            // Admin ids are set only for a non-empty array, and otherwise the result keeps
            // whatever GroupIdResult starts with.
            if (array != null && array.length() > 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each element is turned into text with toString, so a numeric id such as 42
                    // becomes "42".
                    list.add(array.opt(i).toString());
                }
                personGroupOrgIdVo.setAdminIds(list);
            }
            return personGroupOrgIdVo;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public GetGroupIdRequest(Response.ResponseListener<GroupIdResult> listener) {
        super(UrlUtils.buildDefaultUrl("openapi/client/v1/msgassist/dept/getGroupId.json"), listener);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
