/*
 * PersonDetail is a contact record that can also act as a chat target. It is identified by id or
 * by wbUserId, and an id ending in the external suffix marks an external person. status packs
 * flags into bits (0 active, 2 favourite, 3 public account), and company holds JSON that is parsed
 * on demand for the VIP type and auth flag. Several helpers read a PersonDetail argument rather
 * than this.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.dornemex.eas.eclite.controller.HeaderController.Header;

import chat.ChatTarget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import message.ImMessageHandler;
import app.util.StringUtils2;
import app.util.StringUtils3;

public class PersonDetail extends Header implements ChatTarget {

    private static final long serialVersionUID = 1L;

    public String             name;
    public String             userName;
    public String             id;
    public String             oid;
    public String             eid;
    public String             wbUserId;

    /**
     * 默认手机号
     */
    public String defaultPhone;

    public String userId;

    public int hasOpened;

    public int  gender;

    public int share = 1;

    public String remark;

    public String jobTitle;

    public String department;

    public boolean reject;

    public int fold = 0;

    public boolean isFake = false;

    public int  isAdminRight;

    public String activeTime;
    public boolean canRejectMsg;
    public int canUnsubscribe;
    public int childPosition;
    public String clientId;
    public String company;
    public String company_name;
    public String contactName;
    public String contactNamePY;
    public String contactUserStatus;
    public int deviceOnline;
    public String eName;
    public int extstatus;
    public String friendRemarks;
    public int groupPosition;
    public String hideType;
    public String i18nNames;
    public String identity_postion;
    public int isHidePhone;
    public List<String> jobIds;
    public String lastUseTime;
    public String longOrgIdsStr;
    public String menuStr;
    public String note;
    public List<String> orgIds;
    public String picId;
    public String pinyin;
    public String[] pinyins;
    public String recommend;
    public String remark_companyname;
    public String remark_name;
    public String remindRegisterTime;
    public int reply;
    public List<String> roleInfo;
    public String roleInfoStr;
    public String sortLetter;
    public int status;
    public int subscribe;
    public int sychFlag;
    public String updateTime;
    public String workStatus;
    public String workStatusJson;
    public int manager = 0;
    public List<XtMenu> menu = new ArrayList<>();
    public String stort = "";
    public boolean isFirstAlphabet = false;
    public int greeted = 0;
    public boolean isShowInSelectViewBottm = true;
    private boolean isInvisiblePerson = false;
    public int ctFlag = 0;
    public boolean isContactFriend = false;

    @Override
    public boolean equals(Object o) {
        // A match on wbUserId counts only when it is non-empty. Equal but empty wbUserIds return
        // false at once, without reaching the parent equals.
        if (this == o) return true;

        if (o instanceof PersonDetail) {
            PersonDetail that = (PersonDetail)o;
            if (id != null && id.equals(that.id)) {
                return true;
            }
            if (wbUserId != null && wbUserId.equals(that.wbUserId)) {
                return !StringUtils3.isEmpty(wbUserId);
            }
        }
        return super.equals(o);
    }

    /**
     * Reads the argument, not this. A null person, a blank company, a missing key and unparsable
     * JSON all give 0, because vipType starts at 0.
     */
    public int getExtPersonCompanyVipType(PersonDetail person) {
        int vipType = 0;
        if (person == null) {
            return 0;
        }
        String company = person.company;
        if (StringUtils3.isBlank(company)) {
            return 0;
        }
        try {
            vipType = new JSONObject(company).optInt("vipType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vipType;
    }

    /**
     * For an external person with no wbUserId, the id is cut at the last suffix, so
     * "abc"+EXT_SUFFIX gives "abc". An id without the suffix leaves the result empty.
     */
    public String getExtPersonWbUserId() {
        if (!isExtPerson()) {
            return this.wbUserId;
        }
        String wbUserId = this.wbUserId;
        // 外部人员没有 wbUserId 时，从带后缀的 id 中截取
        if (StringUtils2.isEmpty(wbUserId)) {
            String id = this.id;
            if (id != null && id.contains(ImMessageHandler.EXT_SUFFIX)) {
                wbUserId = id.substring(0, id.lastIndexOf(ImMessageHandler.EXT_SUFFIX));
            }
        }
        return wbUserId;
    }

    /**
     * Returns an empty string rather than null, unlike Me.getExtId.
     */
    public String getPersonExtId(PersonDetail person) {
        if (person == null) {
            return "";
        }
        if (StringUtils3.isBlank(person.wbUserId)) {
            return "";
        }
        return person.wbUserId + ImMessageHandler.EXT_SUFFIX;
    }

    @Override
    public String getTargetId() {
       return id;
    }

    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public boolean isFake() {
        return isFake;
    }

    /**
     * Returns true whatever the hasOpened field holds.
     */
    public boolean hasOpened() {
        return true;
    }

    // status 第 0 位
    public boolean isAcitived() {
        // Status 5 (binary 101) is both active and favourite; status 8 is only a public account.
        return (status & 1) == 1;
    }

    public boolean isAdminRight() {
        return isAdminRight == 1;
    }

    public boolean isExtFriend() {
        return extstatus == 1;
    }

    public boolean isExtFriendCompanyVip(PersonDetail person) {
        return getExtPersonCompanyVipType(person) > 0;
    }

    public boolean isExtPerson() {
        return id != null && id.endsWith(ImMessageHandler.EXT_SUFFIX);
    }

    public boolean isExtPersonCompanyAuth(PersonDetail person) {
        boolean auth = false;
        if (person == null) {
            return false;
        }
        String company = person.company;
        if (StringUtils3.isBlank(company)) {
            return false;
        }
        try {
            auth = new JSONObject(company).optBoolean("isAuth");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return auth;
    }

    // status 第 2 位
    public boolean isFavorited() {
        // Shift binds tighter than &, so this reads (status >> 2) & 1.
        return (status >> 2 & 1) == 1;
    }

    public boolean isInvisiblePerson() {
        return isInvisiblePerson;
    }

    public boolean isPubAccSubscribed() {
        // False only when subscribe and canUnsubscribe are both non-zero.
        return subscribe == 0 || canUnsubscribe == 0;
    }

    public boolean isPubSafeMode() {
        // With the default share of 1, a public account is not in safe mode until share is set to
        // 0.
        return isPublicAccount() && share == 0;
    }

    // status 第 3 位
    public boolean isPublicAccount() {
        return (status >> 3 & 1) == 1;
    }

    public void setInvisiblePerson(boolean invisiblePerson) {
        isInvisiblePerson = invisiblePerson;
    }

    /**
     * groupId is not read. Non-public contacts can always be shared; public accounts need share
     * above 0.
     */
    public boolean isCanShare(String groupId) {
        if (isPublicAccount()) {
            return share > 0;
        }

        return true;
    }

    /**
     * 获取备注名，有备注名时显示“备注名（正式名）”，否则显示正式名
     */
    public String getRemarkName() {
        if (StringUtils3.isBlank(remark)) {
            return name;
        } else {
            // Uses full-width parentheses, so remark "A" with name "B" gives "A（B）".
            return remark + "（" + name + "）";
        }
    }

    public JSONObject toFlutterJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("wbUserId", wbUserId);
            json.put("photoUrl", photoUrl);
            // The JSON keys differ from the field names: name goes out as userName and id as
            // personId.
            json.put("userName", name);
            json.put("personId", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return "PersonDetail{" +
                "photoId='" + photoId + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", userName='" + userName + '\'' +
                ", wbUserId='" + wbUserId + '\'' +
                ", oid='" + oid + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Constant, because equals can match on id alone or on wbUserId alone, so no hash of
        // either field would agree with it for every pair it treats as equal.
        return 0;
    }
}
