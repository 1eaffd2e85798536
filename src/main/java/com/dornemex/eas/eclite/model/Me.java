/*
 * Me keeps the signed-in user's profile in one shared static instance. get() fills that instance
 * from SettingsStore, KeyValueStore and UserPrefs whenever its id is empty, and otherwise returns
 * it as is. put, putOpenInfo and the static put* helpers write values under the same keys but
 * leave the cached instance unchanged. The instance setters update both the field and storage. A
 * stored change therefore reaches get() callers only through a setter, or by writing the field on
 * the cached instance.
 */
package com.dornemex.eas.eclite.model;

import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.controller.HeaderController.Header;

import kvstore.KeyValueStore;
import message.ImMessageHandler;
import settings.SettingsStore;
import app.util.StringUtils3;

public class Me extends Header {
    /**
     * Every caller of get() shares this instance; isCurrentMe, isSameDepartment and getMe read it
     * through get() rather than through this.
     */
    private static final Me ref      = new Me();

    public String           jobNo;
    public String           jobTitle;

    public String           name;
    public String           defaultPhone;
    public String           email;
    public String           department;
    public int              gender;

    public String           id;
    public String           openId;
    public String           oId;
    public String           workStatus;
    public String           workStatusJson;
    public String           userId;
    public String           orgId;
    public String            userName;
    public String            subType;
    public int               isAdmin;

    /**
     * Only this field is volatile, so a write to it from one thread is visible to readers on other
     * threads; the other fields have no such guarantee.
     */
    public volatile String   open_eid;

    public String            open_bizId;

    public String            open_photoUrl;

    public String            open_gender;

    public String            open_companyName;

    // ERP 模式相关
    public String erpId;

    public String erpName;

    public String erpRoleId;

    public String erpRoleName;

    public static Me get() {
        // The reload runs only while id is empty, so once a non-empty id has been loaded, later
        // changes in storage are not reread. If the stored id is itself empty, every call reads
        // all the keys again.
        if (StringUtils3.isEmpty(ref.id)) {
            ref.id = SettingsStore.instance().getString("xt_me_id");
            ref.userId = SettingsStore.instance().getString("xt_me_userId");
            ref.name = KeyValueStore.defaultInstance().decodeString("xt_me_name", "");
            ref.userName = KeyValueStore.defaultInstance().decodeString("xt_me_user_name", "");
            ref.photoId = SettingsStore.instance().getString("xt_me_photoId");
            ref.photoUrl = SettingsStore.instance().getString("xt_me_photoUrl");
            ref.department = SettingsStore.instance().getString("xt_me_department");
            // Phone and email come from UserPrefs; put does not write them, so they change only
            // through UserPrefs.
            ref.defaultPhone = UserPrefs.getBindPhone();
            ref.jobNo = KeyValueStore.defaultInstance().decodeString("xt_me_jobNo", "");
            ref.jobTitle = KeyValueStore.defaultInstance().decodeString("xt_me_jobTitle", "");
            ref.email = UserPrefs.getBindEmail();
            ref.isAdmin = SettingsStore.instance().getInt("xt_me_isAdmin");
            ref.gender = SettingsStore.instance().getInt("xt_me_gender");
            ref.openId = SettingsStore.instance().getString("xt_openId");
            // 获得orgId
            ref.orgId = SettingsStore.instance().getString("open_orgId");
            ref.oId = SettingsStore.instance().getString("open_oId");
            // With no stored open oId, the openId read just above stands in for it.
            if (StringUtils3.isEmpty(ref.oId)) {
                ref.oId = ref.openId;
            }

            ref.open_eid = SettingsStore.instance().getString("open_eid");
            ref.open_bizId = SettingsStore.instance().getString("open_bizId");
            ref.open_photoUrl = SettingsStore.instance().getString("open_photoUrl");
            ref.open_gender = SettingsStore.instance().getString("open_gender");
            ref.open_companyName = SettingsStore.instance().getString("open_companyname");
            ref.workStatus = SettingsStore.instance().getString("CurrentWorkStatus");
            ref.workStatusJson = SettingsStore.instance().getString("CurrentWorkStatusJson");
            // erp模式相关
            ref.erpId = SettingsStore.instance().getString("erpId");
            ref.erpName = SettingsStore.instance().getString("erpName");
            ref.erpRoleId = SettingsStore.instance().getString("erpRoleId");
            ref.erpRoleName = SettingsStore.instance().getString("erpRoleName");
        }
        return ref;
    }

    /**
     * Writes the core profile to the same keys get() reads, but does not copy the values into the
     * shared instance.
     */
    public static void put(Me me) {
        SettingsStore.instance().putString("xt_me_id", me.id);
        SettingsStore.instance().putString("xt_me_userId", me.userId);
        KeyValueStore.defaultInstance().encode("xt_me_name", me.name);
        KeyValueStore.defaultInstance().encode("xt_me_user_name", me.userName);
        SettingsStore.instance().putString("xt_me_photoId", me.photoId);
        SettingsStore.instance().putString("xt_me_photoUrl", me.photoUrl);
        SettingsStore.instance().putString("xt_me_department", me.department);
        KeyValueStore.defaultInstance().encode("xt_me_jobTitle", me.jobTitle);
        KeyValueStore.defaultInstance().encode("xt_me_jobNo", me.jobNo);
        SettingsStore.instance().putInt("xt_me_isAdmin", me.isAdmin);
        SettingsStore.instance().putInt("xt_me_gender", me.gender);
    }

    /**
     * The user name and department keys are also written by put, so whichever of the two methods
     * runs last decides the stored value.
     */
    public static void putOpenInfo(Me me) {
        SettingsStore.instance().putString("open_orgId", me.orgId);
        SettingsStore.instance().putString("open_eid", me.open_eid);
        SettingsStore.instance().putString("open_bizId", me.open_bizId);
        SettingsStore.instance().putString("open_photoUrl", me.open_photoUrl);
        SettingsStore.instance().putString("open_gender", me.open_gender);
        SettingsStore.instance().putString("xt_openId", me.openId);
        SettingsStore.instance().putString("open_oId", me.oId);
        SettingsStore.instance().putString("open_companyname", me.open_companyName);
        KeyValueStore.defaultInstance().encode("xt_me_user_name", me.userName);
        SettingsStore.instance().putString("xt_me_department", me.department);
    }

    /**
     * Returns null for a null or empty id; otherwise it appends the external suffix, so "u1"
     * becomes "u1" followed by EXT_SUFFIX.
     */
    public static String getExtId(String wbUserId) {
        if (!StringUtils3.isEmpty(wbUserId)) {
            return wbUserId + ImMessageHandler.EXT_SUFFIX;
        }
        return null;
    }

    /**
     * Goes through getUserId, so the external id is built from the first non-empty value among
     * userId, the stored wbUserId and openId.
     */
    public String getExtId() {
        return getExtId(getUserId());
    }

    /**
     * Copies fields from the shared instance, not from this. Status 3 is binary 011, so on the
     * result isAcitived is true while isFavorited (bit 2) and isPublicAccount (bit 3) are false.
     */
    public PersonDetail getMe() {
        Me me = Me.get();
        PersonDetail person = new PersonDetail();
        person.id = me.id;
        person.userId = me.userId;
        person.name = me.name;
        person.userName = me.userName;
        person.photoId = me.photoId;
        person.photoUrl = me.photoUrl;
        person.hasOpened = 1;
        person.logoBitmap = me.logoBitmap;
        person.status = 3;
        person.gender = me.gender;
        person.defaultPhone = me.defaultPhone;
        person.oid = me.oId;
        person.department = me.department;
        person.jobTitle = me.jobTitle;
        return person;
    }

    /**
     * Writes storage only; the cached gender stays as it was until the instance is reloaded.
     */
    public static void putGender(int gender) {
        SettingsStore.instance().putInt("xt_me_gender", gender);
    }

    /**
     * Storage only, the same as putGender; the cached photoUrl field is not changed.
     */
    public static void putPhotoUrl(String photoUrl) {
        SettingsStore.instance().putString("xt_me_photoUrl", photoUrl);
    }

    public String getMeName(boolean needUserName) {
        return needUserName ? userName : name;
    }

    public String getCurrentCompanyName() {
        return open_companyName;
    }

    /**
     * The fallback is stored back into userId, so the lookup runs once. If wbUserId and openId are
     * both empty, userId takes openId's value and the check is repeated on the next call.
     */
    public String getUserId() {
        // userId 为空时依次退回到 wbUserId、openId
        if (StringUtils3.isEmpty(userId)) {
            if (StringUtils3.isEmpty(userId = UserPrefs.getWbUserId())) {
                userId = openId;
            }
        }
        return userId;
    }

    /**
     * An id with the external suffix must equal the ext id exactly. Any other id matches on either
     * the personal id or the resolved userId. For example, with userId "u1", both "u1" and
     * "u1"+EXT_SUFFIX count as the current user.
     */
    public boolean isCurrentMe(String from) {
        if (from == null) {
            return false;
        }
        if (from.endsWith(ImMessageHandler.EXT_SUFFIX)) {
            return from.equals(Me.get().getExtId());
        } else {
            return from.equals(Me.get().id) || from.equals(Me.get().getUserId());
        }
    }

    public boolean isAdmin() {
        return isAdmin == 1;
    }

    public boolean isSameDepartment(PersonDetail p) {
        // Returns false when either department is null, so two null departments never count as the
        // same.
        if (p == null || get().department == null) {
            return false;
        }

        return get().department.equals(p.department);
    }

    /**
     * Cloud callers get the suffixed external id, which may be null; all other callers get the
     * personal id.
     */
    public String getPersonIdOrExtId(boolean isCloud) {
        return isCloud ? getExtId() : id;
    }

    /**
     * Persists first and then updates the field, so the next getCurrentCompanyName returns the new
     * value.
     */
    public void setCurrentCompanyName(String companyName) {
        SettingsStore.instance().putString("open_companyname", companyName);
        open_companyName = companyName;
    }

    public void setDepartment(String department) {
        this.department=department;
        SettingsStore.instance().putString("xt_me_department", department);
    }
    
    //设置orgId
    public void setOrgId(String orgId){
        // Empty values are ignored. The value goes to the shared instance, not to this or to
        // storage; only putOpenInfo persists orgId.
        if(StringUtils3.isNotEmpty(orgId)){
            ref.orgId=orgId;
        }
    }

    @Deprecated
    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
        // Updates the field and the "CurrentWorkStatus" key that get() reads.
        SettingsStore.instance().putString("CurrentWorkStatus", workStatus);
    }

    public void setWorkStatusJson(String workStatusJson) {
        // Mirrors setWorkStatus for the JSON form, using the "CurrentWorkStatusJson" key.
        this.workStatusJson = workStatusJson;
        SettingsStore.instance().putString("CurrentWorkStatusJson", workStatusJson);
    }
}
