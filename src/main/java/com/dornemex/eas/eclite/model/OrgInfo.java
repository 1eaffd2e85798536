/*
 * OrgInfo describes one node of an organisation tree: a department with its person counts, or a
 * person placed in it. It is built either by Gson from JSON text or from a JSONObject through the
 * constructor, which applies key fallbacks and normalisation that the Gson path skips. Flags
 * arrive as ints or strings and are read through the boolean helpers, and equality is decided by
 * id.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

import org.json.JSONObject;

import base.BaseModel;
import title.TitleProvider;

public class OrgInfo extends BaseModel implements Serializable, IProguardKeeper,
        TitleProvider {

    private static final long serialVersionUID = 1L;

    public String            id;
    public String            parentId;
    public String            weight;
    public String            personCount;
    public String            inStaffPersonCount;
    public String            offStaffPersonCount;
    /**
     * Stays "0" unless the JSON sets it; isBussinessUnti is true only for the exact string "1".
     */
    public String            businessUnit       = "0";                                     //	T=1;F=0
    public String personId;
    public String job;
    public int isPartJob; 
    public int orgUserType;
    public String name;
    public String photoUrl;
    public int status;
    public int isAdmin;
    public String staffType;      //OFF_STAFF 表示离职岗位
    public String oId;
    public String userId;
    public String wbUserId;
    public boolean isLeaf;

    public int firstTop;

    public int lastFirstPos;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public OrgInfo() {
    }

    public String getParentId() {
        return parentId;
    }

    public String getWeight() {
        return weight;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public String getInStaffPersonCount() {
        return inStaffPersonCount;
    }

    public void setInStaffPersonCount(String inStaffPersonCount) {
        this.inStaffPersonCount = inStaffPersonCount;
    }

    public String getInAndOffStaffPersonCount() {
        // Plain concatenation, so counts of 12 and 3 give "12/3", and a null count shows as the
        // text "null".
        return inStaffPersonCount+"/"+offStaffPersonCount;
    }

    public String getOffStaffPersonCount() {
        return offStaffPersonCount;
    }

    public void setOffStaffPersonCount(String offStaffPersonCount) {
        this.offStaffPersonCount = offStaffPersonCount;
    }

    public boolean isPerson() {
        // The JSONObject constructor uses optString, which returns an empty string for a missing
        // key, so isPerson is false for nodes without a personId.
        return !TextUtils.isEmpty(personId);
    }

    public boolean isParttimeJob(){return isPartJob==1;}

    public boolean isLeader(){return orgUserType==1;}

    public static OrgInfo fromJson(String json){
        Gson gson = new Gson();
        // Gson maps fields by name and does not run the JSONObject constructor, so the job,
        // orgUserType and userId fallbacks below do not apply here.
        return gson.fromJson(json,OrgInfo.class);
    }

    public OrgInfo(JSONObject json){
        personId = json.optString("personId");
        // The mere presence of busJobTitle wins, even when its value is empty.
        if(json.has("busJobTitle")) {
            job = json.optString("busJobTitle");
        }else {
            job = json.optString("job");
        }
        // optString turns a JSON null into the text "null", so that text is cleared back to a real
        // null.
        if("null".equals(job)){job = null;}
        isPartJob = json.optInt("isPartJob");
        if(json.has("isBusOrgAdmin")) {
            // A boolean isBusOrgAdmin replaces orgUserType, with true mapped to 1, the value
            // isLeader checks.
            orgUserType = json.optBoolean("isBusOrgAdmin", false) ? 1 : 0;
        }else {
            orgUserType = json.optInt("orgUserType");
        }
        name = json.optString("name");
        photoUrl = json.optString("photoUrl");
        status = json.optInt("status");
        isAdmin = json.optInt("isAdmin");
        staffType = json.optString("staffType");
        oId = json.optString("oId");
        userId = json.optString("userId");
        wbUserId = json.optString("wbUserId");
        // Each id fills in for the other when it is empty; if both are empty, both stay empty.
        if(TextUtils.isEmpty(userId)){
            userId = wbUserId;
        }else if(TextUtils.isEmpty(wbUserId)){
            wbUserId = userId;
        }
    }

    public boolean isBussinessUnti() {
        return !TextUtils.isEmpty(businessUnit)&&businessUnit.equals("1");
    }
    
    public boolean isLeaf() {
        return isLeaf;
    }
    public void setLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }
    
    public boolean isOffStaffType(){
        return "OFF_STAFF".equals(staffType);
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Two nodes are equal when this node's id is non-null and equals the other node's id. A
        // null id falls back to the parent equals.
        if(o!=null&&o instanceof OrgInfo&&id!=null){
            return id.equals(((OrgInfo)o).id);
        }
        return super.equals(o);
    }

}
