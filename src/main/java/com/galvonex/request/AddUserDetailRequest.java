/*
 * Sends one requestId as the JSON body and turns the server's JSON answer into a ResultData. parse
 * reads the group fields with optString and optInt, so an absent key becomes an empty string or 0
 * rather than an error. It then walks the persons array to fill both an ordered id list and an
 * id-keyed map of person details. Any failure while parsing is rethrown as the network library's
 * ParseException.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to add persons to a group (its requestId), as its manager audits it: the group, who
 * invited, the invited persons and whether it is still waiting (status 0) or approved (1).
 */
public class AddUserDetailRequest extends PureJSONRequest<AddUserDetailRequest.ResultData> {

    /**
     * Fixed at construction and the only field of the request body.
     */
    private final String requestId;

    public AddUserDetailRequest(String requestId, Response.ResponseListener<ResultData> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/addUserDetail"), listener);
        this.requestId = requestId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("requestId", requestId).toString();
    }

    @Override
    protected ResultData parse(String jsonStr) throws ParseException {
        try {
            JSONObject json = new JSONObject(jsonStr);
            ResultData data = new ResultData();
            data.groupId = json.optString("groupId");
            data.groupName = json.optString("groupName");
            data.headerUrl = json.optString("headerUrl");
            data.inviterId = json.optString("inviterId");
            data.inviter = ResultData.InviterParams.of(json.optJSONObject("inviter"));
            data.status = json.optInt("status");
            JSONArray persons = json.optJSONArray("persons");
            // The null check sits in the loop condition, so a missing or non-array persons key
            // simply leaves both collections empty.
            for (int i = 0; persons != null && i < persons.length(); i++) {
                // getJSONObject throws if an element is not an object; the catch below turns that
                // into a ParseException, so the whole parse fails.
                JSONObject person = persons.getJSONObject(i);
                data.personIds.add(person.optString("id"));
                // An id that appears twice is listed twice in personIds but kept once in persons,
                // where the later entry wins; a person without an id is stored under the empty
                // string.
                data.persons.put(person.optString("id"), ResultData.InviterParams.of(person));
            }
            return data;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public static class ResultData {
        public String groupId;
        public String groupName;
        public String headerUrl;
        public String inviterId;
        public InviterParams inviter;
        public int status;
        /**
         * personIds keeps the server's order, while persons looks up each id's name, photo and
         * company line; both are final and start empty.
         */
        public final List<String> personIds = new ArrayList<>();
        public final Map<String, InviterParams> persons = new HashMap<>();

        /** A person as the request shows them: name, photo, and company and job in one line. */
        public static class InviterParams {
            public String name;
            public String photoUrl;
            public String companyAndJob;

            /**
             * Returns null for a null object, so inviter is null when the answer has no inviter
             * object; within an object, a missing key reads as an empty string.
             */
            static InviterParams of(JSONObject json) {
                if (json == null) {
                    return null;
                }
                InviterParams params = new InviterParams();
                params.name = json.optString("name");
                params.photoUrl = json.optString("photoUrl");
                params.companyAndJob = json.optString("companyAndJob");
                return params;
            }
        }
    }
}
