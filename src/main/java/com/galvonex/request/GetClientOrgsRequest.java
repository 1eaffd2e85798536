/*
 * Loads one organisation node: its own details, its child orgs, its people split into leaders and
 * members, its unassigned people and its chain of parent orgs. The body has two shapes. When both
 * boiId and busOrgId are set, only those two ids are sent; otherwise eid, token, orgId, paging
 * fields, type and includeSubOrg are sent. The same isBizOrgRequest test also governs parsing,
 * where department head counts are only tallied in the second shape. The setters must be called
 * before sending, and the caller supplies the URL.
 */
package com.galvonex.request;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.utils.CustomOrgPropertyUtils;

import java.util.Map;

import log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import settings.SettingsStore;

public class GetClientOrgsRequest extends PureJSONRequest<OrgPeronsResponse> {

    private String orgId;
    private int type;
    /**
     * Defaults to true, so sub-organisations are included unless the caller turns this off; it is
     * only sent in the ordinary shape.
     */
    private boolean includeSubOrg = true;

    /**
     * boiId and busOrgId together select the business-org shape; setting only one of them keeps
     * the ordinary shape.
     */
    private String boiId;
    private String busOrgId;

    public void setBoiId(String boiId) {
        this.boiId = boiId;
    }

    public void setBusOrgId(String busOrgId) {
        this.busOrgId = busOrgId;
    }

    public void setIncludeSubOrg(boolean includeSubOrg) {
        this.includeSubOrg = includeSubOrg;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GetClientOrgsRequest(String url, Response.ResponseListener<OrgPeronsResponse> responseListener) {
        super(url, responseListener);
    }

    /**
     * Uses opt getters throughout, so a missing key becomes "" for strings, 0 for ints and false
     * for booleans instead of failing.
     */
    private OrgPeronsResponse parseOrgPersons(JSONObject res) {

        // The whole reply can be JSON null, whose text is "null"; that case yields a null result
        // rather than an empty object.
        if (res == null || "null".equals(res.toString())) {
            return null;
        }
        OrgPeronsResponse orgPeronsResponse = new OrgPeronsResponse();
        orgPeronsResponse.id = res.optString("id");
        orgPeronsResponse.name = res.optString("name");
        orgPeronsResponse.parentId = res.optString("parentId");
        // optString renders a JSON null as the text "null", so it is turned back into a real null
        // here.
        if ("null".equals(orgPeronsResponse.parentId)) {
            orgPeronsResponse.parentId = null;
        }
        orgPeronsResponse.cursor = res.optString("personCursor");
        orgPeronsResponse.setOrgAttribute = res.optBoolean("setOrgAttribute");
        orgPeronsResponse.appUriForOrgan = res.optString("appUri");
        orgPeronsResponse.appNameForOrgan = res.optString("appName");
        orgPeronsResponse.setCustomOrgPropertyBeans(CustomOrgPropertyUtils.parseCustomOrgPropertyBeans(res));
        orgPeronsResponse.personCountAll = res.optString("personCount");
        orgPeronsResponse.inStaffPersonCount = res.optInt("inStaffPersonCount");
        orgPeronsResponse.offStaffPersonCount = res.optInt("offStaffPersonCount");
        orgPeronsResponse.unallotPersonCount = res.optInt("unallotPersonCount");

        orgPeronsResponse.unallotInStaffPersonCount = res.optInt("unallotInStaffPersonCount");
        orgPeronsResponse.unallotOffStaffPersonCount = res.optInt("unallotOffStaffPersonCount");
        orgPeronsResponse.unallotPersonCountVirtual = res.optString("unallotPersonCountVirtual");
        // Unlike the other flags, this one defaults to true when the key is missing.
        orgPeronsResponse.showCurrentOrgPersonCount = res.optBoolean("showCurrentOrgPersonCount", true);
        orgPeronsResponse.bizOrgType = res.optString("type");

        // Child orgs keep only id, name, parentId and counts; their counts are stored as strings,
        // while the top-level counts are ints.
        JSONArray orgs = res.optJSONArray("children");
        if (orgs != null) {
            for (int i = 0; i < orgs.length(); i++) {
                JSONObject jo = orgs.optJSONObject(i);
                if (jo != null) {
                    OrgInfo org = new OrgInfo();
                    org.id = jo.optString("id");
                    org.name = jo.optString("name");

                    org.personCount = jo.optString("personCount");
                    org.inStaffPersonCount = jo.optString("inStaffPersonCount");
                    org.offStaffPersonCount = jo.optString("offStaffPersonCount");

                    org.parentId = jo.optString("parentId");

                    orgPeronsResponse.children.add(org);
                }
            }
        }

        JSONArray persons = res.optJSONArray("person");
        if (persons != null) {
            // The three counters are reset only when a person array is present. For three people,
            // one part-time and one off-staff, the result is 3, 1 and 1.
            orgPeronsResponse.currentDeptPersonCount = 0;
            orgPeronsResponse.currentDeptPartJobPersonCount = 0;
            orgPeronsResponse.currentDeptOffStaffPersonCount = 0;
            for (int i = 0; i < persons.length(); i++) {
                JSONObject person = persons.optJSONObject(i);
                if (person != null) {
                    OrgInfo info = new OrgInfo(person);
                    // In the business-org shape, people are still sorted into leaders and members
                    // but are not counted.
                    if (!isBizOrgRequest()) {
                        orgPeronsResponse.currentDeptPersonCount++;
                        if (info.isParttimeJob()) {
                            orgPeronsResponse.currentDeptPartJobPersonCount++;
                        }
                        if (info.isOffStaffType()) {
                            orgPeronsResponse.currentDeptOffStaffPersonCount++;
                        }
                    }
                    if (info.isLeader()) {
                        orgPeronsResponse.adminPersons.add(info);
                    } else {
                        orgPeronsResponse.memberPersons.add(info);
                    }
                }
            }
        }
        // allPersons holds every leader first and then every member, whatever their order in the
        // reply.
        orgPeronsResponse.allPersons.addAll(orgPeronsResponse.adminPersons);
        orgPeronsResponse.allPersons.addAll(orgPeronsResponse.memberPersons);

        JSONArray unallotPersons = res.optJSONArray("unallotPersons");
        if (unallotPersons != null) {
            for (int i = 0; i < unallotPersons.length(); i++) {
                JSONObject jsonObject = unallotPersons.optJSONObject(i);
                if (jsonObject != null) {
                    OrgInfo orgInfo = new OrgInfo(jsonObject);
                    orgPeronsResponse.unallotPersons.add(orgInfo);
                }
            }
        }

        // Parent orgs keep only name and id, in the order the server lists them.
        JSONArray jsonArray = res.optJSONArray("parentOrgList");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    OrgInfo orgInfo = new OrgInfo();
                    orgInfo.name = jsonObject.optString("name");
                    orgInfo.id = jsonObject.optString("id");
                    orgPeronsResponse.parentOrgList.add(orgInfo);
                }
            }
        }
        return orgPeronsResponse;
    }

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
        // begin and count are always 0 here. A type of -1 is sent as the string "-1", and any
        // other type as a JSON number.
        if (!isBizOrgRequest()) {
            jsonObject.put("eid", Me.get().open_eid);
            jsonObject.put("token", SettingsStore.getInstance().getToken());
            jsonObject.put("orgId", orgId);
            jsonObject.put("begin", 0);
            jsonObject.put("count", 0);
            if (type != -1) {
                jsonObject.put("type", type);
            } else {
                jsonObject.put("type", String.valueOf(type));
            }
            jsonObject.put("includeSubOrg", includeSubOrg);
        } else {
            jsonObject.put("boiId", boiId);
            jsonObject.put("busOrgId", busOrgId);
        }
        // The body text is captured before "token" is removed, so the request still carries the
        // token.
        String json = jsonObject.toString();
        // keep the token out of the log
        jsonObject.remove("token");
        Logger.write("asos", jsonObject.toString());
        return json;
    }

    @Override
    protected OrgPeronsResponse parse(String res) throws ParseException {

        JSONObject jo;
        try {
            jo = new JSONObject(res);
            return parseOrgPersons(jo);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    /**
     * Both ids must be non-null, and empty strings still count as set.
     */
    private boolean isBizOrgRequest() {
        return boiId != null && busOrgId != null;
    }
}
