/*
 * Requests the people of an organization and parses the reply into an OrgPersonsResult with a
 * total and a list of PersonDetail. The body carries the current user's eid from Me, the org id
 * and a count. setOrgId and setCount fill the body fields before sending, and count is sent as 0
 * if it is never set. Person objects are built by PersonJsonHelper, and any failure is rethrown as
 * ParseException.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import helper.PersonJsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

import model.OrgPersonsResult;

public class GetPersonByOrgId extends PureJSONRequest<OrgPersonsResult> {
    /**
     * 组织id
     */
    private String orgId;
    /**
     * Sent as given in the body, with no range check here.
     */
    private int count;

    public GetPersonByOrgId(Response.ResponseListener<OrgPersonsResult> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/user/getPersonByOrgId"), listener);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject obj = new JSONObject();
        // The eid is read from Me when the body is built, not when the request is created.
        obj.put("eid", Me.get().open_eid);
        obj.put("orgId", orgId);
        obj.put("count", count);
        return obj.toString();
    }

    @Override
    protected OrgPersonsResult parse(String jsonStr) throws ParseException {
        try {
            boolean empty = StringUtils3.isEmpty(jsonStr);
            if (empty) {
                // An empty body gives null instead of an empty result.
                return null;
            }
            OrgPersonsResult response = new OrgPersonsResult();
            JSONObject object = new JSONObject(jsonStr);
            // total defaults to 0 when missing, and it is taken from the server rather than from
            // the list length, so the two can differ.
            response.setTotal(object.optInt("total", 0));
            JSONArray personListArray = object.optJSONArray("personList");
            // The list is always set, and it is empty when "personList" is missing, so a non-empty
            // body never leaves a null list.
            List<PersonDetail> personList = new ArrayList<>();
            if (personListArray != null && personListArray.length() > 0) {
                for (int i = 0; i < personListArray.length(); i++) {
                    JSONObject personObj = personListArray.optJSONObject(i);
                    // Entries that are not objects are skipped, so [obj, 5, obj] gives two
                    // persons.
                    if (personObj == null) {
                        continue;
                    }
                    personList.add(PersonJsonHelper.json2PersonDetail(personObj));
                }
            }
            response.setPersonsList(personList);
            return response;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
