/*
 * Turns a person-card JSON object into public fields, and can copy the main ones onto a
 * PersonDetail. The JSON constructor reads scalars with optString and optInt, so absent keys
 * become "" or 0. List fields stay null when their array is missing, and nested entries go through
 * the two private parse helpers. parserToPerson then moves a subset of the fields onto a new or
 * given detail.
 */
package com.dornemex.eas.eclite.model;

import com.galvonex.account.login.LoginContact;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The full card of a person as the person-info answers give it: contact fields, organisations,
 * leaders and, for external contacts, the user's remarks and tags. permission 0 hides the card,
 * 2 shows the colleague view.
 */
public class PersonInfo implements Serializable {
    /**
     * Ids ending in this suffix mark external persons, as isExtPerson checks.
     */
    private static final String EXT_SUFFIX = "_ext";

    public String id;
    public String wbUserId;
    public String name;
    public String userName;
    public String photoUrl;
    public String picId;
    public String defaultPhone;
    public String email;
    public String department;
    public String fulldepartment;
    public String company;
    public String jobTitle;
    public String jobNo;
    public int gender;
    public int permission;
    /** 1 when the person is the user's outside friend, 0 when not; null when the answer does not tell. */
    public Integer extstatus;
    public String orgInfoId;
    public String remark;
    public String customerId;
    public String crmType;
    public String crmCompany;
    public boolean move;
    public String bizOrgPropertyJsonStr;
    public String customRemarkStr;
    public RemarkBean remarkBean;
    public List<String> extTags;
    public List<String> assignLeaderList;
    public List<String> defaultLeaderList;
    public List<LoginContact> mLoginContacts;
    public List<LoginContact> customRemarks;
    public List<OrgInfo> mPersonOrgInfo;
    /** The person's roles, when the page has them (SetMyJobActivity shows them). */
    public List<com.galvonex.contact.domain.RoleInfo> roleInfo;

    public PersonInfo() {
    }

    public PersonInfo(JSONObject json) {
        id = json.optString("id");
        wbUserId = json.optString("wbUserId");
        name = json.optString("name");
        userName = json.optString("userName");
        photoUrl = json.optString("photoUrl");
        picId = json.optString("picId");
        defaultPhone = json.optString("defaultPhone");
        email = json.optString("email");
        department = json.optString("department");
        fulldepartment = json.optString("fulldepartment");
        company = json.optString("company");
        jobTitle = json.optString("jobTitle");
        jobNo = json.optString("jobNo");
        gender = json.optInt("gender");
        permission = json.optInt("permission");
        // has() keeps a missing key (null) apart from 0; a key that is present but not numeric
        // still reads as 0.
        extstatus = json.has("extstatus") ? json.optInt("extstatus") : null;
        orgInfoId = json.optString("orgInfoId");
        remark = json.optString("remark");
        customerId = json.optString("customerId");
        crmType = json.optString("crmType");
        crmCompany = json.optString("crmCompany");
        move = json.optBoolean("move");
        // The value is kept as raw JSON text whatever its type; a JSON null becomes the text
        // "null", since opt returns JSONObject.NULL.
        Object bizOrg = json.opt("bizOrgPropertys");
        bizOrgPropertyJsonStr = bizOrg == null ? null : bizOrg.toString();
        // The same array is kept twice: as raw text in customRemarkStr and parsed into
        // LoginContact entries.
        JSONArray customRemark = json.optJSONArray("customRemarks");
        customRemarkStr = customRemark == null ? null : customRemark.toString();
        customRemarks = parseContacts(customRemark);
        mLoginContacts = parseContacts(json.optJSONArray("contact"));
        // remarkBean stays null unless remark_info is an object, so a missing remark can be told
        // apart from one with empty fields.
        JSONObject remarkJson = json.optJSONObject("remark_info");
        if (remarkJson != null) {
            remarkBean = new RemarkBean();
            remarkBean.name = remarkJson.optString("name");
            remarkBean.companyName = remarkJson.optString("companyName");
            remarkBean.jobTitle = remarkJson.optString("jobTitle");
        }
        extTags = parseStrings(json.optJSONArray("extTags"));
        assignLeaderList = parseStrings(json.optJSONArray("assignLeaders"));
        defaultLeaderList = parseStrings(json.optJSONArray("defaultLeaders"));
        // Entries of orgInfo that are not objects are skipped, so mPersonOrgInfo can be shorter
        // than the array; without orgInfo it stays null.
        JSONArray orgs = json.optJSONArray("orgInfo");
        if (orgs != null) {
            mPersonOrgInfo = new ArrayList<>(orgs.length());
            for (int i = 0; i < orgs.length(); i++) {
                JSONObject org = orgs.optJSONObject(i);
                if (org != null) {
                    mPersonOrgInfo.add(new OrgInfo(org));
                }
            }
        }
    }

    /**
     * Returns null for a missing array and an empty list for an empty one; elements that are not
     * objects are dropped.
     */
    private static List<LoginContact> parseContacts(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<LoginContact> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(LoginContact.parse(item));
            }
        }
        return list;
    }

    /**
     * Returns null for a missing array; otherwise every element is kept in its string form, so the
     * list length matches the array.
     */
    private static List<String> parseStrings(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * Tests only the given id's suffix, not this card's own id.
     */
    public boolean isExtPerson(String personId) {
        return personId != null && personId.endsWith(EXT_SUFFIX);
    }

    /** Copies the card's fields into person, or into a new detail when person is null. */
    public PersonDetail parserToPerson(PersonDetail person) {
        // When person is given, fields are written into it, so the returned object and person are
        // the same instance.
        PersonDetail detail = person == null ? new PersonDetail() : person;
        // Only these fields are copied; email, fulldepartment, jobNo, permission and the lists
        // keep whatever the detail held.
        detail.id = id;
        detail.wbUserId = wbUserId;
        detail.name = name;
        detail.userName = userName;
        detail.photoUrl = photoUrl;
        detail.picId = picId;
        detail.defaultPhone = defaultPhone;
        detail.department = department;
        detail.company = company;
        detail.jobTitle = jobTitle;
        detail.gender = gender;
        detail.remark = remark;
        // A card without extstatus leaves the detail's current value alone instead of resetting
        // it.
        if (extstatus != null) {
            detail.extstatus = extstatus;
        }
        return detail;
    }
}
