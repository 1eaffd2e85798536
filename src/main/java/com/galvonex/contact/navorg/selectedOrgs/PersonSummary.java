/*
 * Builds a read-only record of one person from a JSON object in the person-id reply. It copies the
 * person's id, name, oid and photo URL, plus the longOrgIds array both as raw JSON text and as a
 * list of strings.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人员信息：用户Id+用户名称+oid+头像+部门层级
 */
public class PersonSummary {

    private String personId;

    private String name;

    private String oid;

    private String photoUrl;

    private String longOrgIdsStr;

    /**
     * Filled here, but no getter exposes it.
     */
    private List<String> longOrgIds;

    public PersonSummary(JSONObject object){
        personId=object.optString("personId");
        name=object.optString("name");
        oid=object.optString("oid");
        photoUrl=object.optString("photoUrl");
        JSONArray longArray=object.optJSONArray("longOrgIds");
        // When the array is missing or empty, both longOrgIdsStr and longOrgIds stay null.
        // Otherwise longOrgIdsStr keeps the array's JSON text.
        if (longArray!=null&&longArray.length()>0){
            longOrgIdsStr=longArray.toString();
            longOrgIds=new ArrayList<>();
            for (int i=0;i<longArray.length();i++){
                longOrgIds.add(longArray.optString(i));
            }
        }
    }

    public String getLongOrgIdsStr() {
        return longOrgIdsStr;
    }

    public String getName() {
        return name;
    }

    public String getOid() {
        return oid;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
