/*
 * Static getters and setters over one process-wide MMKV-backed singleton, each tied to a fixed
 * key. They cover credentials, notification switches, sync times, external friends and screen
 * flags. String reads go through get, and boolean reads pass a per-key default. Long and int
 * values use the store's typed accessors directly. Each write is a single key put; paired setters
 * such as setToken and setBindAccount store their keys one after the other.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.domain.User;
import app.prefs.MmkvPrefs;

/**
 * Account-level values of the signed-in user (login account, token, bound phone and mail, network
 * id) and a few per-user flags, kept in the MMKV store "melvenix_user". The store is not scoped
 * to a company, so the login account survives a logout. A fresh install has no
 * "FieldLoginAccount" and no token, which the start-up code reads as logged out.
 */
public class UserPrefs extends MmkvPrefs {

    /**
     * volatile so the double-checked getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile UserPrefs instance;

    private UserPrefs() {
        super("melvenix_user");
    }

    public static UserPrefs getInstance() {
        // The first check skips the lock once the store exists. The second, under the lock, stops
        // two threads that both saw null from each building a store.
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * A missing key reads as "", never null.
     */
    private static String get(String key) {
        return getInstance().getStringOrDefault(key, "");
    }

    private static void put(String key, String value) {
        getInstance().putString(key, value);
    }

    /**
     * defaultValue comes back only for a key never written. This is why the notification switches
     * below start on and the other flags start off.
     */
    private static boolean is(String key, boolean defaultValue) {
        return getInstance().getBoolOrDefault(key, defaultValue);
    }

    private static void set(String key, boolean value) {
        getInstance().putBool(key, value);
    }

    // 账号与凭证

    public static String getToken() {
        return get("Token");
    }

    public static String getTokenSecret() {
        return get("TokenSecret");
    }

    /**
     * Token and secret go under two keys, which getToken and getTokenSecret read back separately.
     */
    public static void setToken(String token, String tokenSecret) {
        put("Token", token);
        put("TokenSecret", tokenSecret);
    }

    /** The signed-in user: id, email and avatar. */
    public static void setUser(User user) {
        // user must be non-null, as its fields are read directly; each of the three fields goes to
        // its own key.
        put("UserId", user.id);
        put("UserEmail", user.email);
        put("UserProfileImageUrl", user.profileImageUrl);
    }

    public static String getFieldLoginAccount() {
        return get("FieldLoginAccount");
    }

    public static void setFieldLoginAccount(String account) {
        put("FieldLoginAccount", account);
    }

    public static String getLoginAccount() {
        return get("LoginAccount");
    }

    public static void setLoginAccount(String account) {
        put("LoginAccount", account);
    }

    public static String getCurrentInputUserName() {
        return get("CurrentInputUserName");
    }

    public static void setCurrentInputUserName(String userName) {
        put("CurrentInputUserName", userName);
    }

    public static String getUserAccount() {
        return get("UserAccount");
    }

    public static String getBindPhone() {
        return get("BindPhone");
    }

    public static String getBindEmail() {
        return get("BindEmail");
    }

    /** The phone and e-mail bound to the signed-in account. */
    public static void setBindAccount(String phone, String email) {
        put("BindPhone", phone);
        put("BindEmail", email);
    }

    /** The user's ids in the company the login opened in, as its answer gives them. */
    public static void setUserIds(String wbUserId, String networkId) {
        put("WbUserId", wbUserId);
        put("NetworkId", networkId);
    }

    public static String getNetworkId() {
        return get("NetworkId");
    }

    public static String getWbUserId() {
        return get("WbUserId");
    }

    public static String getCurrentCompanyLogo() {
        return get("CurrentCompanyLogo");
    }

    public static void setDeviceReliable(boolean reliable) {
        set("DeviceReliable", reliable);
    }

    public static boolean getIsMobileFirstLogin() {
        return is("IsMobileFirstLogin", false);
    }

    public static boolean getIsMobileFirstLoginTwo() {
        return is("IsMobileFirstLoginTwo", false);
    }

    public static boolean isShowCompleteInfo() {
        return is("ShowCompleteInfo", false);
    }

    public static boolean isPersonalSpace() {
        return is("PersonalSpace", false);
    }

    // 通知

    public static boolean getReceiverMsg() {
        // Defaults to true, so receiving messages, voice and vibration all read as on until their
        // keys are written false.
        return is("ReceiverMsg", true);
    }

    public static boolean getNotifyVoice() {
        return is("NotifyVoice", true);
    }

    public static boolean getNotifyVibration() {
        return is("NotifyVibration", true);
    }

    // 同步时间

    public static String getContactJson() {
        // Sync times in this group are kept as strings, so one never stored reads as an empty
        // string.
        return get("ContactJson");
    }

    public static String getParttimeJobJson() {
        return get("ParttimeJobJson");
    }

    public static String getContactExtFriendUpdateTime() {
        return get("ContactExtFriendUpdateTime");
    }

    /**
     * Writes ContactExtFriendUpdateTime, the key getContactExtFriendUpdateTime reads, though the
     * two method names differ.
     */
    public static void setExtFriendUpdateTime(String time) {
        put("ContactExtFriendUpdateTime", time);
    }

    public static String getPublicAccoutLastUpdateTime() {
        return get("PublicAccoutLastUpdateTime");
    }

    public static void setPublicAccoutLastUpdateTime(String time) {
        put("PublicAccoutLastUpdateTime", time);
    }

    public static String getMCloudParamLastUpdateTime() {
        return get("MCloudParamLastUpdateTime");
    }

    public static void setMCloudParamLastUpdateTime(String time) {
        put("MCloudParamLastUpdateTime", time);
    }

    public static String getRecommendExtFriendWebUpdateTime() {
        return get("RecommendExtFriendWebUpdateTime");
    }

    public static long getYZJDisplayNumberUpdateTime() {
        // Long values skip the string get and use MmkvPrefs.getLong, so a missing key yields
        // whatever default that method gives.
        return getInstance().getLong("YZJDisplayNumberUpdateTime");
    }

    public static void setYZJDisplayNumberUpdateTime(long time) {
        getInstance().putLong("YZJDisplayNumberUpdateTime", time);
    }

    public static long getStatusLastUpdateTime() {
        return getInstance().getLong("StatusLastUpdateTime");
    }

    public static void setStatusLastUpdateTime(long time) {
        getInstance().putLong("StatusLastUpdateTime", time);
    }

    public static long getLocalClearMediaCacheTs() {
        return getInstance().getLong("LocalClearMediaCacheTs");
    }

    public static void setLocalClearMediaCacheTs(long ts) {
        getInstance().putLong("LocalClearMediaCacheTs", ts);
    }

    // 外部好友

    public static int getExtFriendViewExtFriendCount() {
        return getInstance().getInt("ExtFriendViewExtFriendCount");
    }

    public static void setRecommendExtFriendCount(int count) {
        getInstance().putInt("RecommendExtFriendCount", count);
    }

    public static boolean getUserExtProfile() {
        return is("UserExtProfile", false);
    }

    public static void setUserExtProfile(boolean canAdd) {
        set("UserExtProfile", canAdd);
    }

    // 个人资料页

    public static boolean getUserInfoTopAdminClicked() {
        return is("UserInfoTopAdminClicked", false);
    }

    public static void setUserInfoTopAdminClicked(boolean clicked) {
        set("UserInfoTopAdminClicked", clicked);
    }

    public static boolean getUserInfoTopAdminPartTimeJob() {
        return is("UserInfoTopAdminPartTimeJob", false);
    }

    public static void setUserInfoTopAdminPartTimeJob(boolean value) {
        set("UserInfoTopAdminPartTimeJob", value);
    }

    // 相机、截屏

    public static boolean hasEnableCustomCameraKey() {
        // Tells an unset flag apart from one stored as false, which getEnableCustomCamera cannot
        // do, since both read false there.
        return getInstance().containsKey("EnableCustomCamera");
    }

    public static boolean getEnableCustomCamera() {
        return is("EnableCustomCamera", false);
    }

    public static void saveAutoUploadScreenShotTip(String tip) {
        put("AutoUploadScreenShotTip", tip);
    }

    public static void saveEnableAutoUploadScreenShot(boolean enable) {
        set("EnableAutoUploadScreenShot", enable);
    }

    // 签到

    public static boolean isForceRefreshSignGroup() {
        return is("ForceRefreshSignGroup", false);
    }

    public static void setForceRefreshSignGroup(boolean force) {
        set("ForceRefreshSignGroup", force);
    }

    public static void setNeedGuideSignIn(boolean need) {
        set("NeedGuideSignIn", need);
    }

    public static void removeHideIntelligentSignViewKey() {
        // Removing the key, rather than writing false, makes later reads fall back to their
        // default.
        getInstance().remove("HideIntelligentSignView");
    }
}
