/*
 * Holds one app-center app as a Room row of the apps table, with the HybridInfo fields flattened
 * into the same row through @Embedded. fromJson fills an entity from one app object of a server
 * answer, mapping each key onto the field of the same name and using a per-field default when the
 * key is absent. Because the fields are private, Room and callers reach them through the getters
 * and setters. isDefaultToLandscapeOnPad reads its flag out of the extraParam text on each call
 * rather than from a column of its own.
 */
package com.galvonex.room.appcenter;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One light app of the app center, a row of the apps table; the hybrid package columns are
 * embedded from HybridInfo.
 */
@Entity(tableName = "apps")
public final class AppEntity implements Serializable {
    @PrimaryKey
    @NonNull
    private String appId = "";
    private String appName;
    private String appLogo;
    private Integer appType;
    private String pid;
    private List<String> tags;
    private String categoryName;
    private Long categoryId;
    private int gseq;
    private int seq;
    private int cseq;
    private boolean hidden;
    private int openStatus;
    private int canOpen;
    private int FIsFree;
    private boolean fIsBout;
    private int orderState;
    private String orderUrl;
    private String domainName;
    private int authType;
    private boolean accessControl;
    private String accessControlIndexUrl;
    private String appAddress;
    private boolean isEnableHybrid;
    private int supportType;
    private boolean miniApp;
    private int miniAppSupportType;
    private String appAuth;
    private Integer FIsSelf;
    private String appEnName;
    private String FProfile;
    private String note;
    private String appDesc;
    private List<String> infoUrls;
    private String procColor;
    private Integer todoType;
    private String appKey;
    private int reqStatus;
    private boolean isAppCenterShow;
    /**
     * extraParam keeps JSON text as a plain string; isDefaultToLandscapeOnPad parses it only when
     * asked.
     */
    private String extraParam;
    @Embedded
    private HybridInfo hybridInfo;

    /**
     * Builds an entity from one app object of the app-center answers; keys carry the field names,
     * missing keys leave the defaults.
     */
    public static AppEntity fromJson(JSONObject json) {
        AppEntity app = new AppEntity();
        app.appId = json.optString("appId");
        // optString with a null fallback keeps absent string keys null. appId differs: it reads ""
        // when missing.
        app.appName = json.optString("appName", null);
        app.appLogo = json.optString("appLogo", null);
        // has() is checked first so that a missing key can stay null. Example: {"appType": 3}
        // gives 3, a non-numeric value gives optInt's 0, and no appType key gives null.
        app.appType = json.has("appType") ? json.optInt("appType") : null;
        app.pid = json.optString("pid", null);
        // tags go through toList; a missing key, or a value that is not an array, leaves tags null
        // rather than an empty list.
        app.tags = toList(json.optJSONArray("tags"));
        app.categoryName = json.optString("categoryName", null);
        app.categoryId = json.has("categoryId") ? json.optLong("categoryId") : null;
        app.gseq = json.optInt("gseq");
        app.seq = json.optInt("seq");
        app.cseq = json.optInt("cseq");
        app.hidden = json.optBoolean("hidden");
        app.openStatus = json.optInt("openStatus");
        app.canOpen = json.optInt("canOpen");
        app.FIsFree = json.optInt("FIsFree");
        app.fIsBout = json.optBoolean("fIsBout");
        app.orderState = json.optInt("orderState");
        app.orderUrl = json.optString("orderUrl", null);
        app.domainName = json.optString("domainName", null);
        app.authType = json.optInt("authType");
        app.accessControl = json.optBoolean("accessControl");
        app.accessControlIndexUrl = json.optString("accessControlIndexUrl", null);
        app.appAddress = json.optString("appAddress", null);
        app.isEnableHybrid = json.optBoolean("isEnableHybrid");
        // supportType falls back to -1 rather than 0 when absent, so a missing value can be told
        // from a sent 0.
        app.supportType = json.optInt("supportType", -1);
        app.miniApp = json.optBoolean("miniApp");
        app.miniAppSupportType = json.optInt("miniAppSupportType");
        app.appAuth = json.optString("appAuth", null);
        app.FIsSelf = json.has("FIsSelf") ? json.optInt("FIsSelf") : null;
        app.appEnName = json.optString("appEnName", null);
        app.FProfile = json.optString("FProfile", null);
        app.note = json.optString("note", null);
        app.appDesc = json.optString("appDesc", null);
        app.infoUrls = toList(json.optJSONArray("infoUrls"));
        app.procColor = json.optString("procColor", null);
        app.todoType = json.has("todoType") ? json.optInt("todoType") : null;
        app.appKey = json.optString("appKey", null);
        app.reqStatus = json.optInt("reqStatus");
        // isAppCenterShow falls back to true, so an app object without the key counts as shown.
        app.isAppCenterShow = json.optBoolean("isAppCenterShow", true);
        app.extraParam = json.optString("extraParam", null);
        // A hybridInfo that is missing or is not an object leaves hybridInfo null. Otherwise all
        // seven keys are copied, with the ints defaulting to 0 and the strings to null.
        JSONObject hybrid = json.optJSONObject("hybridInfo");
        if (hybrid != null) {
            HybridInfo info = new HybridInfo();
            info.setChannel(hybrid.optInt("channel"));
            info.setVer(hybrid.optInt("ver"));
            info.setCodeVer(hybrid.optString("codeVer", null));
            info.setAppIndex(hybrid.optString("appIndex", null));
            info.setFileUrl(hybrid.optString("fileUrl", null));
            info.setMD5(hybrid.optString("MD5", null));
            info.setSize(hybrid.optString("size", null));
            app.hybridInfo = info;
        }
        return app;
    }

    /**
     * Copies a JSON array element by element with optString, so numbers become their text.
     * Example: [1,"a"] gives ["1","a"]. A null array gives null.
     */
    private static List<String> toList(JSONArray array) {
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
     * Whether a tablet opens this app in landscape: the defaultToLandscapeOnPad flag of extraParam.
     */
    public boolean isDefaultToLandscapeOnPad() {
        // A null or empty extraParam answers false without any parsing.
        if (extraParam == null || extraParam.isEmpty()) {
            return false;
        }
        try {
            // A missing or non-boolean flag gives false through optBoolean. Text that is not a
            // JSON object throws JSONException, which is caught and also gives false.
            return new JSONObject(extraParam).optBoolean("defaultToLandscapeOnPad");
        } catch (JSONException e) {
            return false;
        }
    }


    /**
     * Most accessors are plain get/set pairs. Boolean flags mostly use get… names, so keep each
     * getter's and setter's name matched to its field when renaming.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public Integer getAppType() {
        return appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public int getGseq() {
        return gseq;
    }

    public void setGseq(int gseq) {
        this.gseq = gseq;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getCseq() {
        return cseq;
    }

    public void setCseq(int cseq) {
        this.cseq = cseq;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public int getCanOpen() {
        return canOpen;
    }

    public void setCanOpen(int canOpen) {
        this.canOpen = canOpen;
    }

    public int getFIsFree() {
        return FIsFree;
    }

    public void setFIsFree(int FIsFree) {
        this.FIsFree = FIsFree;
    }

    public boolean getFIsBout() {
        return fIsBout;
    }

    public void setFIsBout(boolean fIsBout) {
        this.fIsBout = fIsBout;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public boolean getAccessControl() {
        return accessControl;
    }

    public void setAccessControl(boolean accessControl) {
        this.accessControl = accessControl;
    }

    public String getAccessControlIndexUrl() {
        return accessControlIndexUrl;
    }

    public void setAccessControlIndexUrl(String accessControlIndexUrl) {
        this.accessControlIndexUrl = accessControlIndexUrl;
    }

    public String getAppAddress() {
        return appAddress;
    }

    public void setAppAddress(String appAddress) {
        this.appAddress = appAddress;
    }

    /**
     * Getter and setter for the isEnableHybrid field: the getter keeps the is prefix and the
     * setter drops it. isAppCenterShow follows the same pattern further down.
     */
    public boolean isEnableHybrid() {
        return isEnableHybrid;
    }

    public void setEnableHybrid(boolean isEnableHybrid) {
        this.isEnableHybrid = isEnableHybrid;
    }

    public int getSupportType() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    public boolean getMiniApp() {
        return miniApp;
    }

    public void setMiniApp(boolean miniApp) {
        this.miniApp = miniApp;
    }

    public int getMiniAppSupportType() {
        return miniAppSupportType;
    }

    public void setMiniAppSupportType(int miniAppSupportType) {
        this.miniAppSupportType = miniAppSupportType;
    }

    public String getAppAuth() {
        return appAuth;
    }

    public void setAppAuth(String appAuth) {
        this.appAuth = appAuth;
    }

    public Integer getFIsSelf() {
        return FIsSelf;
    }

    public void setFIsSelf(Integer FIsSelf) {
        this.FIsSelf = FIsSelf;
    }

    public String getAppEnName() {
        return appEnName;
    }

    public void setAppEnName(String appEnName) {
        this.appEnName = appEnName;
    }

    public String getFProfile() {
        return FProfile;
    }

    public void setFProfile(String FProfile) {
        this.FProfile = FProfile;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public List<String> getInfoUrls() {
        return infoUrls;
    }

    public void setInfoUrls(List<String> infoUrls) {
        this.infoUrls = infoUrls;
    }

    public String getProcColor() {
        return procColor;
    }

    public void setProcColor(String procColor) {
        this.procColor = procColor;
    }

    public Integer getTodoType() {
        return todoType;
    }

    public void setTodoType(Integer todoType) {
        this.todoType = todoType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getReqStatus() {
        return reqStatus;
    }

    public void setReqStatus(int reqStatus) {
        this.reqStatus = reqStatus;
    }

    public boolean isAppCenterShow() {
        return isAppCenterShow;
    }

    public void setAppCenterShow(boolean isAppCenterShow) {
        this.isAppCenterShow = isAppCenterShow;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    /**
     * Null for apps whose answer carried no hybridInfo, so callers must check it before reading
     * the package fields.
     */
    public HybridInfo getHybridInfo() {
        return hybridInfo;
    }

    public void setHybridInfo(HybridInfo hybridInfo) {
        this.hybridInfo = hybridInfo;
    }

}
