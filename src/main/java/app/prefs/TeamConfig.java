/*
 * Holds per-team settings in one key-value store that is opened for the active team id and reused
 * until a different id is requested. Most accessors go through getPrefs(teamId), so initPrefs must
 * run with a team id before reads and writes reach that team's data. applyServerConfig copies a
 * server-sent JSON object into the store field by field, writing each field's default when the
 * field is absent. Most isX methods later compare those stored ints or strings with 1. Many keys
 * are prefixed with the current user's id, which keeps user-specific flags apart inside the shared
 * team store. A few values live elsewhere: voice transfer in AppPrefs, the shared value in
 * AppSettings2, and the logo falls back to UserPrefs.
 */
package app.prefs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.config.FeatureConfigsManager;

import org.json.JSONObject;

import app.util.PrefsStore;
import app.util.StringUtils3;
import app.hybrid.MixCloudHosts;
import settings.AppSettings2;

/**
 * Team-based shared preferences
 * 基于团队的共享属性配置类。
 */
public class TeamConfig {

    /**
     * Single cached store for the team named by teamId. getPrefs replaces it whenever a different
     * team id is requested, so only one team's store is held at a time.
     */
    private static PrefsStore prefs;
    /**
     * Id of the team whose store is cached. getPrefs updates it and every team accessor passes it
     * back in, so it decides which team all reads and writes reach.
     */
    private static String teamId = "";

    /**
     * 获取海外节点域名。
     *
     * @return
     */
    public static String getOverseasNodeDomain() {
        String string = getString("overseasNodeDomain");
        if(!TextUtils.isEmpty(string) && string.startsWith("https://")) {
            // A single trailing slash is cut, so a value ending in two slashes keeps the second
            // one. A value with no trailing slash is read again and returned unchanged.
            if(string.endsWith("/")) {
                return string.substring(0, string.length() - 1);
            } else {
                return getString("overseasNodeDomain");
            }
        }

        return "";
    }

    /**
     * 应用后台下发的团队配置。
     *
     * @param object
     */
    public static void applyServerConfig(JSONObject object) throws Exception {
        // A null payload leaves every stored setting as it was.
        if(object == null) {
            return;
        }

        // Each field is written whether or not the payload carries it. A missing field stores the
        // given default, so a later payload that omits a key resets it instead of keeping the
        // earlier value. This key passes null as its default.
        applyStringFromJson("V8_CRM_UserExtId", null, object);
        applyStringFromJson("invitation", "1", object);
        applyStringFromJson("isInviteApprove", "1", object);
        applyStringFromJson("contactStyle", "A", object);
        applyStringFromJson("enterVerified", "0", object);
        applyStringFromJson("takeScreenshotEnable", "0", object);
        applyStringFromJson("appcenterType3", "0", object);
        applyStringFromJson("appcenterType2", "0", object);
        applyStringFromJson("appTabName", "", object);
        applyStringFromJson("tribeAppType", "0", object);
        applyIntFromJson("isShowColleagueTab", 0, object);
        applyIntFromJson("isShowAnonymousSpace", 0, object);
        applyStringFromJson("withdrawDuration", "", object);
        applyIntFromJson("upgradleType", 0, object);
        applyIntFromJson("showCamcard", 0, object);
        applyStringFromJson("secretOrg", "0", object);
        applyStringFromJson("isNewSplash", "0", object);
        applyStringFromJson("OrganizationalStructureSort", "0", object);
        // Copies the same isNewSplash value again under isShowNewSplash, the key getShowNewSplash
        // reads.
        setShowNewSplash(object.optString("isNewSplash", "0"));
        applyStringFromJson("multiLanguageEnable", "0", object);
        applyStringFromJson("showDeptGroup", "0", object);
        // This must run before forceTopPubAcc is overwritten on the next line, because
        // resetTopGroupIfChanged compares the incoming id with the stored one. With the order
        // reversed they would always match and forceTopGroupId would never be cleared.
        resetTopGroupIfChanged(object.optString("forceTopPubAcc"));
        applyStringFromJson("forceTopPubAcc", "", object);
        applyIntFromJson("addressCustomerEnabled", 0, object);
        // Unlike most switches here, isLocationReporting, cloudLab, useMars, takePhotoType,
        // h5InputAccept, http_dns_strategy and openTBS default to 1 when absent.
        applyIntFromJson("isLocationReporting", 1, object);
        applyIntFromJson("cloudLab", 1, object);
        applyIntFromJson("company_value_guidance", 0, object);
        applyIntFromJson("autoUploadLog", 0, object);
        applyIntFromJson("prePullMsg", 0, object);
        applyIntFromJson("useMars", 1, object);
        applyIntFromJson("takePhotoType", 1, object);
        applyIntFromJson("newContactSelectedStyle", 0, object);
        applyStringFromJson("allowHidePhoneUserCall", "0", object);
        applyIntFromJson("userInfoMedalNewPosition", 0, object);
        applyIntFromJson("filePreview", 0, object);
        applyIntFromJson("isOpenHrSyncOver", 0, object);
        applyIntFromJson("attendancenew", 0, object);
        applyIntFromJson("enableDelSignRecord", 0, object);
        applyIntFromJson("isOpenElbs", 0, object);
        applyIntFromJson("isTranslationEnable", 0, object);
        applyIntFromJson("h5InputAccept", 1, object);
        applyIntFromJson("isNewWorkflow", 0, object);
        applyIntFromJson("msgListTypeNewest", 0, object);
        applyIntFromJson("XiaoYunAssistantGroup", 0, object);
        // Stored raw; getOverseasNodeDomain checks the scheme and trims a trailing slash on read.
        applyStringFromJson("overseasNodeDomain", "", object);
        applyIntFromJson("isFlutterAbout", 0, object);
        applyIntFromJson("isFlutterFileDetail", 0, object);
        applyIntFromJson("enableFaceLiveness", 0, object);
        applyIntFromJson("oldSignVisibleCanClock", 0, object);
        applyIntFromJson("perfectCancellation", 0, object);
        applyIntFromJson("msgEdit", 0, object);
        applyIntFromJson("http_dns_strategy", 1, object);
        applyIntFromJson("colleagueNewSync", 0, object);
        applyIntFromJson("openMournGray", 0, object);
        applyIntFromJson("openTBS", 1, object);

        // The whole payload goes to MixCloudHosts before the domains and hybrid sub-objects are
        // stored as JSON text.
        MixCloudHosts.syncHybridConfig(object);
        saveJsonObject("domains", "{}", object);
        saveJsonObject("hybrid", "{}", object);
    }

    /**
     * 持久化配置。
     *
     * @param key
     * @param defaultValue
     * @param json
     * @throws Exception
     */
    private static void saveJsonObject(String key, String defaultValue, JSONObject json) throws Exception {
        // optJSONObject yields null when the key is missing or not a JSON object, and then
        // defaultValue is stored. With the "{}" defaults used by applyServerConfig, the key
        // therefore holds parseable JSON text after each payload.
        JSONObject jsonObj = json.optJSONObject(key);
        putString(key, jsonObj != null ? jsonObj.toString() : defaultValue);
    }

    /**
     * isVoiceTransferEnabled
     * 声音中转
     *
     * @return true means enabled
     */
    public static boolean isVoiceTransferEnabled() {
        // Voice transfer is reported off whenever cloud lab is disabled, whatever choice is
        // stored.
        if (isCloudLabEnabled()) {
            // One-time move of the setting from the team store to AppPrefs. The old team int is
            // inverted (0 becomes true, any other value false) and then removed, so this branch
            // runs only while AppPrefs lacks the key.
            if (!AppPrefs.getInstance().containsKey("voice_transfer")) {
                AppPrefs.getInstance().putBoolean("voice_transfer", getPrefs(teamId).getInt("voice_transfer") == 0);
                getPrefs(teamId).removeKey("voice_transfer");
            }
            // Reads from AppPrefs, so after migration the setting is app-wide rather than per
            // team; true is used if the key was never written.
            return AppPrefs.getInstance().getBoolOrDefault("voice_transfer", true);
        }
        return false;
    }

    /**
     * Clear all KV under tenant prefs.
     * 清空租户中所有键值对。
     */
    public static void clearTeamPrefs() {
        // With no team selected nothing is cleared. Otherwise every key in the active team store
        // is removed, including those written by applyServerConfig.
        if (!TextUtils.isEmpty(teamId)) {
            getPrefs(teamId).getEditor().clear().commit();
        }
    }

    /**
     * 重设 topGroupId。
     *
     * @param topGroupId
     */
    public static void resetTopGroupIfChanged(String topGroupId) {
        // An empty incoming id leaves the cached top group untouched.
        if (TextUtils.isEmpty(topGroupId)) {
            return;
        }
        // Compares with the forceTopPubAcc value still stored from the previous payload; a match
        // means nothing changed and forceTopGroupId is kept.
        String tid = getForceTopPubAcc();
        if (!TextUtils.isEmpty(tid) && TextUtils.equals(tid, topGroupId)) {
            return;
        }
        // Any other case, with no previous value or a different one, clears forceTopGroupId.
        getPrefs(teamId).saveString("forceTopGroupId", "");
    }

    /**
     * isAgreementCheckDate
     * 是否签署协议 version。
     *
     * @return
     */
    public static boolean isAgreementCheckDate(String version) {
        // The key carries the current user's id, so each user in a team has its own accepted
        // version. The result is true only when the stored text equals version exactly.
        return TextUtils.equals(version, getPrefs(teamId).getString(Me.get().id + "setAgreementCheckDate"));
    }

    /**
     * isWatermarkCheckExpired
     * 检查查询水印信息是否过期。
     *
     * @return
     */
    public static boolean isWatermarkCheckExpired() {
        // The window is four hours, 14,400,000 ms. A check saved three hours ago gives 10,800,000,
        // which is below it, so the result is false; at four hours or more it is true.
        long time = getPrefs(teamId).getLong("setWatermarkCheckTime");
        return System.currentTimeMillis() - time >= 4 * 60 * 60 * 1000;
    }

    /**
     * getCurrentCompanyLogo
     * 获取组织 Logo。
     *
     * @return
     */
    public static String getCurrentCompanyLogo() {
        // Falls back to the app-wide logo from UserPrefs when the team store holds no logo or an
        // empty one.
        return StringUtils3.isEmpty(getPrefs(teamId).getString("currentCompanyLogo")) ? UserPrefs.getCurrentCompanyLogo() : getPrefs(teamId).getString("currentCompanyLogo");
    }

    /**
     * getErpInfoFetchTime
     * 获取拉取 ERP 信息的时间，超过 29 天视为无效。
     *
     * @return
     */
    public static long getErpInfoFetchTime() {
        // Stored per user; 0 means no fetch has been recorded and is returned directly.
        long erpTime = getPrefs(teamId).getLongWithDefault(Me.get().id + "FetchErpInfoFromHome", 0);
        if (erpTime == 0) {
            return 0;
        }
        // The window is 29 days, 2,505,600,000 ms. The L suffix makes the product a long, because
        // that value exceeds the int maximum and would overflow. A fetch older than the window
        // reports 0, as if never fetched.
        return System.currentTimeMillis() - erpTime > 29L * 24 * 60 * 60 * 1000 ? 0 : erpTime;
    }

    /**
     * getPrefs
     * 获取当前团队的共享属性配置实例。
     *
     * @param cacheId
     */
    private static PrefsStore getPrefs(@NonNull String cacheId) {
        // Reopens the store when none exists yet or the requested id differs from the cached one,
        // and records the new id. Calling this with another team id therefore switches the active
        // team for every later call that passes teamId.
        if (prefs == null || !TextUtils.equals(cacheId, teamId)) {
            teamId = cacheId;
            prefs = new PrefsStore("yzj_team_" + teamId);
        }
        return prefs;
    }

    /**
     * getInt
     * 根据 key 获取 `int` value。
     *
     * @param key
     * @return
     */
    public static int getInt(String key) {
        // Reads without an explicit default, so a missing key yields whatever PrefsStore.getInt
        // returns; getConfigInt lets callers choose the default instead.
        return getPrefs(teamId).getInt(key);
    }


    /**
     * isOldSignVisibleCanClock
     * 返回旧版签到按钮状态。
     *
     * @return true will show
     */
    public static boolean isOldSignVisibleCanClock() {
        // Only the exact value 1 counts as enabled; 0 is the default for a missing key and matches
        // what applyServerConfig writes.
        return getConfigInt("oldSignVisibleCanClock", 0) == 1;
    }

    /**
     * setSecondWatermark
     * 修改水印信息。
     *
     * @param secondWatermark
     */
    public static void setSecondWatermark(String secondWatermark) {
        getPrefs(teamId).saveString("secondWatermark", secondWatermark);
    }

    /**
     * getConfigInt
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static Integer getConfigInt(String key, int defaultValue) {
        // Returns a boxed Integer, which the isX helpers unbox when they compare it with 1.
        return getPrefs(teamId).getIntWithDefault(key, defaultValue);
    }

    /**
     * isColorEggsActivityOpen
     *
     * @return The state of colorEggsActivity. true for open.
     */
    public static boolean isColorEggsActivityOpen() {
        return getPrefs(teamId).getBooleanWithDefault("isOpenColorEggsActivity", false);
    }

    /**
     * setShowAddOrDeleteDept
     *
     * @param state
     */
    public static void setShowAddOrDeleteDept(boolean state) {
        // Prefixing the current user's id keeps this flag separate for each user sharing the team
        // store. isShowAddOrDeleteDept reads the same key with default true.
        putBoolean(Me.get().id + "ShowAddOrDeleteDept", state);
    }

    /**
     * isAppManager
     *
     * @return state of app manager
     */
    public static boolean isAppManager() {
        return getPrefs(teamId).getBooleanWithDefault("isAppManager", false);
    }

    /**
     * isHrSyncOver
     *
     * @return the state of sync users from hr data
     */
    public static boolean isHrSyncOver() {
        return getConfigInt("isOpenHrSyncOver", 0) == 1;
    }

    /**
     * setShowCreateNavorg
     * 当前用户是否有权使用创建组织
     *
     * @param state
     */
    public static void setShowCreateNavorg(boolean state) {
        // Per-user key paired with isShowCreateNavorg, which treats a missing key as true.
        putBoolean(Me.get().id + "showCreateNavorg", state);
    }

    /**
     * getLastSignConfigVersion
     * 上次签到配置的版本号
     *
     * @return
     */
    public static String getLastSignConfigVersion() {
        // Empty string when this user has no stored sign-in config version.
        return getPrefs(teamId).getStringWithDefault(Me.get().id + "LastSignConfigVersion", "");
    }

    /**
     * isMournGrayOpen
     *
     * @return
     */
    public static boolean isMournGrayOpen() {
        return getConfigInt("openMournGray", 0) == 1;
    }

    /**
     * setShowDeptCanDragTip
     * 是否显示部门可拖动提示。
     *
     * @param state
     */
    public static void setShowDeptCanDragTip(boolean state) {
        // The key text is used as it stands and must match the one isShowDeptCanDragTip reads.
        putBoolean(Me.get().id + "setShowDeptCanDrogTip", state);
    }

    /**
     * getLastSignInSuccessTime
     * 上一次成功签到时间。
     *
     * @return
     */
    public static long getLastSignInSuccessTime() {
        // 0 when no successful sign-in has been recorded for this user.
        return getPrefs(teamId).getLongWithDefault(Me.get().id + "LastSignInSuccessTime", 0);
    }

    /**
     * isNetWorkGroupOpen
     * 是否开启NetWorkGroup页面
     *
     * @return
     */
    public static boolean isNetWorkGroupOpen() {
        return getPrefs(teamId).getBooleanWithDefault("OpenNetWorkGroup", false);
    }

    /**
     * setShowDeptSetting
     * 是否有权使用部门设置
     *
     * @param isShowSetting
     */
    public static void setShowDeptSetting(boolean isShowSetting) {
        putBoolean(Me.get().id + "showDeptSetting", isShowSetting);
    }

    /**
     * getSyncSignGroupNumTime
     * 签到页群数量刷新时间
     *
     * @return
     */
    public static long getSyncSignGroupNumTime() {
        // Reads with no default; setSyncSignGroupNumTime writes the same per-user key.
        return getPrefs(teamId).getLong(Me.get().id + "SyncSignGroupNumTime");
    }

    /**
     * isWebViewRemoteDebugOpen
     * 是否开启webView远程调试
     *
     * @return
     */
    public static boolean isWebViewRemoteDebugOpen() {
        return getPrefs(teamId).getBooleanWithDefault("OpenWebViewRemoteDebug", false);
    }

    /**
     * setCheckinShowIntelligentSignTips
     * 签到页智能签到引导条
     *
     * @param state
     */
    public static void setCheckinShowIntelligentSignTips(boolean state) {
        // Not prefixed with a user id, so the flag is shared by every user of the team.
        getPrefs(teamId).saveBoolean("checkin_showIntelligentSignTips", state);
    }

    /**
     * getLong
     *
     * @param key
     * @return
     */
    public static long getLong(String key) {
        return getPrefs(teamId).getLong(key);
    }

    /**
     * isTbsOpen
     * 是否开启TBS功能
     *
     * @return
     */
    public static boolean isTbsOpen() {
        // Defaults to 1, so TBS stays on when the key is missing; applyServerConfig writes the
        // same default.
        return getConfigInt("openTBS", 1) == 1;
    }

    /**
     * setShowLeadUserToAddPartTimeJobTip
     * 是否引导用户设置兼职信息
     *
     * @param isShow
     */
    public static void setShowLeadUserToAddPartTimeJobTip(boolean isShow) {
        putBoolean(Me.get().id + "showLeadUserToAddPartTimeJobTip", isShow);
    }

    /**
     * getLongValue
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public static Long getLongValue(String key, long defaultValue) {
        // Works like getLong but with a caller-chosen default, and returns a boxed Long.
        return getPrefs(teamId).getLongWithDefault(key, defaultValue);
    }

    /**
     * isPrePullMsg
     * 是否使用预拉取消息
     *
     * @return
     */
    public static boolean isPrePullMsg() {
        // Uses getInt without a default, unlike the getConfigInt-based switches; true only for 1.
        return getInt("prePullMsg") == 1;
    }

    /**
     * setVoiceTransfer
     * 声音中转
     *
     * @param enabled
     */
    public static void setVoiceTransfer(boolean enabled) {
        // Writes to app-wide AppPrefs under the key isVoiceTransferEnabled reads after its
        // migration, so the team store is not involved.
        AppPrefs.getInstance().putBoolean("voice_transfer", enabled);
    }

    /**
     * isManagerInnerCheckInNeedTakePhoto
     * 管理员圈内签到是否需要拍照
     *
     * @return
     */
    public static boolean isManagerInnerCheckInNeedTakePhoto() {
        // Defaults to true, so the photo requirement holds until
        // setManagerInnerCheckInNeedTakePhoto stores false.
        return getPrefs(teamId).getBooleanWithDefault("getManagerOpenInnerCheckInNeedTakePhoto", true);
    }

    /**
     * isShowColleagueRole
     * 同事角色状态
     *
     * @return
     */
    public static boolean isShowColleagueRole() {
        // Per-user key with default true, written by setShowColleagueRole.
        return getPrefs(teamId).getBooleanWithDefault(Me.get().id + "ShowColleagueRole", true);
    }

    /**
     * setSignOutSearchRadius
     * 用户下班打卡的范围
     *
     * @param radius
     */
    public static void setSignOutSearchRadius(int radius) {
        // Stored per user; getSignOutSearchRadius replaces zero or negative values with 500 on
        // read.
        getPrefs(teamId).saveInt(Me.get().id + "signOutSearchRadius", radius);
    }

    /**
     * hasMarketAuth
     *
     * @return
     */
    public static boolean hasMarketAuth() {
        return getPrefs(teamId).getBooleanWithDefault("hasMarketAuth", false);
    }

    /**
     * isShowDepartmentGroupHelp
     * 是否显示"有关部门群详细信息"
     *
     * @return
     */
    public static boolean isShowDepartmentGroupHelp() {
        // Per user, and true until setShowDepartmentGroupHelp stores false.
        return getPrefs(teamId).getBooleanWithDefault(Me.get().id + "showDepartmentGroupHelp", true);
    }

    /**
     * putString
     * 根据 key 设置 value。
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        // Central string writer used by applyStringFromJson, so every string field of the server
        // payload goes through here into the active team store.
        getPrefs(teamId).saveString(key, value);
    }

    /**
     * getNewWorkflow
     * 新工作流线上开关
     *
     * @return
     */
    public static int getNewWorkflow() {
        // Raw int from the isNewWorkflow payload field; applyServerConfig stores 0 when the
        // payload omits it.
        return getInt("isNewWorkflow");
    }

    /**
     * isShowDepartmentGroupHelpNew
     * 是否显示有关部门群详细新功能的文案
     *
     * @return
     */
    public static boolean isShowDepartmentGroupHelpNew() {
        // Separate per-user key with the _new suffix, so this tip is tracked apart from
        // isShowDepartmentGroupHelp.
        return getPrefs(teamId).getBooleanWithDefault(Me.get().id + "showDepartmentGroupHelp_new", true);
    }

    /**
     * setSharedValue
     *
     * @param value
     */
    public static void setSharedValue(String value) {
        // Delegates to AppSettings2 and is not tied to the team store or to teamId.
        AppSettings2.getInstance().setSharedValue(value);
    }

    /**
     * getShowNewSplash
     * 新开屏
     *
     * @return
     */
    public static String getShowNewSplash() {
        // Holds the isNewSplash value that applyServerConfig copies under this second key.
        return getPrefs(teamId).getString("isShowNewSplash");
    }

    /**
     * getPrefsStore
     * 获取当前存储实例。
     *
     * @return
     */
    public static PrefsStore getPrefsStore() {
        // Exposes the cached store itself, so callers can read or write keys this class has no
        // accessor for.
        return getPrefs(teamId);
    }

    /**
     * isUserInfoMedalNewPosition
     * 用户信息界面的勋章是否使用新位置。
     *
     * @return
     */
    public static boolean isUserInfoMedalNewPosition() {
        // True only for 1; the payload default is 0.
        return 1 == getInt("userInfoMedalNewPosition");
    }

    /**
     * setUserSignInInterval
     * 设置用户签到间隔
     *
     * @param count
     */
    public static void setUserSignInInterval(long count) {
        getPrefs(teamId).saveLong(Me.get().id + "UserSignInInterval", count);
    }

    /**
     * getSecondWatermark
     * 获取第二水印信息
     *
     * @return
     */
    public static String getSecondWatermark() {
        // Empty string when no second watermark has been saved.
        return getPrefs(teamId).getStringWithDefault("secondWatermark", "");
    }

    /**
     * isVoiceAssistantWakeUp
     * 语音助手唤醒状态。
     *
     * @return
     */
    public static boolean isVoiceAssistantWakeUp() {
        // Requires both the stored wake-up flag and cloud lab, so turning cloud lab off disables
        // wake-up without clearing the flag.
        return getPrefs(teamId).getBooleanWithDefault("voice_assistant_wake_up", false) && isCloudLabEnabled();
    }

    /**
     * setVoiceAssistantWakeUpFlag
     * 设置语音助手状态。
     *
     * @param enabled
     */
    public static void setVoiceAssistantWakeUpFlag(boolean enabled) {
        getPrefs(teamId).saveBoolean("voice_assistant_wake_up", enabled);
    }

    /**
     * isSecretOrg
     *
     * @return
     */
    public static boolean isSecretOrg() {
        // Stored as a string, so only the text "1" counts; the payload default is "0".
        return "1".equals(getString("secretOrg"));
    }

    /**
     * isAutoUploadLog
     * 是否自动上传日志
     *
     * @return
     */
    public static boolean isAutoUploadLog() {
        return getInt("autoUploadLog") == 1;
    }

    /**
     * setWatermarkAlpha
     *
     * @param watermarkAlpha
     */
    public static void setWatermarkAlpha(int watermarkAlpha) {
        // Read back by getWatermarkAlpha, which falls back to 8 when nothing was saved.
        getPrefs(teamId).saveInt("watermarkAlpha", watermarkAlpha);
    }

    /**
     * isShowAddOrDeleteDept
     *
     * @return
     */
    public static boolean isShowAddOrDeleteDept() {
        // Default true, so the option shows until setShowAddOrDeleteDept stores false for this
        // user.
        return getBoolean(Me.get().id + "ShowAddOrDeleteDept", true);
    }

    /**
     * applyIntFromJson
     *
     * @param key
     * @param defaultValue
     * @param json
     * @throws Exception
     */
    private static void applyIntFromJson(String key, int defaultValue, JSONObject json) throws Exception {
        // optInt takes the key's number, converting a numeric string, and otherwise the default.
        // The result is stored through setInt into the active team store.
        setInt(key, json.optInt(key, defaultValue));
    }

    /**
     * setWatermarkCheckTime
     * 记录查询水印信息的时间。
     */
    public static void setWatermarkCheckTime(long setWatermarkCheckTime) {
        // Paired with isWatermarkCheckExpired, which measures four hours from this value.
        getPrefs(teamId).saveLong("setWatermarkCheckTime", setWatermarkCheckTime);
    }

    /**
     * isShowCreateNavorg
     * 当前用户是否有权使用创建组织
     *
     * @return
     */
    public static boolean isShowCreateNavorg() {
        // Per user, and true until setShowCreateNavorg stores false.
        return getBoolean(Me.get().id + "showCreateNavorg", true);
    }

    /**
     * setWorkBenchHeadCase
     * 保存工作台头部信息
     *
     * @param content
     */
    public static void setWorkBenchHeadCase(String content) {
        // Stored as given; getWorkBenchHeadCase returns "{}" when nothing was saved.
        getPrefs(teamId).saveString("work_bench_head_case", content);
    }

    /**
     * isShowDeptCanDragTip
     * 是否显示部门可拖动提示。
     *
     * @return
     */
    public static boolean isShowDeptCanDragTip() {
        // Reads the same per-user key that setShowDeptCanDragTip writes, default true.
        return getBoolean(Me.get().id + "setShowDeptCanDrogTip", true);
    }

    /**
     * applyStringFromJson
     *
     * @param key          kv Key
     * @param defaultValue kv default value.
     * @param json
     * @throws Exception
     */
    private static void applyStringFromJson(String key, String defaultValue, JSONObject json) throws Exception {
        // optString yields the key's value as a string, converting numbers and booleans, or
        // defaultValue when the key is absent.
        putString(key, json.optString(key, defaultValue));
    }

    /**
     * setWorkBenchUnreadCount
     * 有无未读消息记录
     *
     * @param hasUnreadCount 有未读消息为true;没有为false
     */
    public static void setWorkBenchUnreadCount(boolean hasUnreadCount) {
        // Read by isWorkBenchUnreadCount, which defaults to false.
        getPrefs(teamId).saveBoolean("sp_work_bench_unread_count", hasUnreadCount);
    }

    /**
     * isShowDeptSetting
     * 是否有权使用部门设置
     *
     * @return
     */
    public static boolean isShowDeptSetting() {
        // Per user, and true until setShowDeptSetting stores false.
        return getBoolean(Me.get().id + "showDeptSetting", true);
    }

    /**
     * setAppAdminChangeTime
     * 记录应用管理员变更时间
     *
     * @param time
     */
    public static void setAppAdminChangeTime(long time) {
        // Read by getAppAdminChangeTime, whose -1 default marks a time that was never recorded.
        getPrefs(teamId).saveLong("appadmin_change_updatetime", time);
    }

    /**
     * setShowPreInstallDeptTip
     * 是否引导用户体验预入职功能
     *
     * @param isShow
     */
    public static void setShowPreInstallDeptTip(boolean isShow) {
        putBoolean(Me.get().id + "showPreInstallDeptTip", isShow);
    }

    /**
     * isShowLeadUserToAddPartTimeJobTip
     * 是否引导用户设置兼职信息
     *
     * @return
     */
    public static boolean isShowLeadUserToAddPartTimeJobTip() {
        // Per user, and true until setShowLeadUserToAddPartTimeJobTip stores false.
        return getBoolean(Me.get().id + "showLeadUserToAddPartTimeJobTip", true);
    }

    /**
     * setAgreementCheckDate
     * 记录当前版本协议已勾选。
     *
     * @param lastCheckDate
     */
    public static void setAgreementCheckDate(String lastCheckDate) {
        // Per-user key compared verbatim by isAgreementCheckDate.
        getPrefs(teamId).saveString(Me.get().id + "setAgreementCheckDate", lastCheckDate);
    }

    /**
     * setAppUpdateTime
     * app更新时间
     *
     * @param time
     */
    public static void setAppUpdateTime(long time) {
        // Team-wide key, not prefixed with a user id.
        getPrefs(teamId).saveLong("appUpdateTime", time);
    }

    /**
     * getSignOutSearchRadius
     * 用户下班打卡半径
     *
     * @return
     */
    public static int getSignOutSearchRadius() {
        // Per-user radius. Any value of zero or less, such as 0 or -1, falls back to 500, while a
        // stored 300 is returned as is.
        int signOutSearchRadius = getPrefs(teamId).getInt(Me.get().id + "signOutSearchRadius");
        if (signOutSearchRadius <= 0) {
            signOutSearchRadius = 500;
        }
        return signOutSearchRadius;
    }

    /**
     * putBoolean
     *
     * @param key
     * @param value
     */
    public static void putBoolean(String key, boolean value) {
        // Shared writer for the per-user boolean flags; callers add the user id prefix themselves.
        getPrefs(teamId).saveBoolean(key, value);
    }

    /**
     * getString
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        // Reads without a default; a missing key yields whatever PrefsStore.getString returns.
        return getPrefs(teamId).getString(key);
    }

    /**
     * setCommonAdsLastUpdateTimeEvery4Hours
     *
     * @param lastUpdateTime
     */
    public static void setCommonAdsLastUpdateTimeEvery4Hours(long lastUpdateTime) {
        // Read by getCommonAdsLastUpdateTimeEvery4Hours with default 0.
        getPrefs(teamId).saveLong("CommonAdsLastUpdateTimeFromEvery4Hours", lastUpdateTime);
    }

    /**
     * isTakeScreenshotEnabled
     * 是否允许截屏
     *
     * @return
     */
    public static boolean isTakeScreenshotEnabled() {
        // Only the text "1" gives true; the payload default "0" gives false.
        return "1".equals(getString("takeScreenshotEnable"));
    }


    /**
     * setCommonAdsLastUpdateTimeEveryDay
     *
     * @param lastUpdateTime
     */
    public static void setCommonAdsLastUpdateTimeEveryDay(String lastUpdateTime) {
        // Saved under the key ending in _1, which getCommonAdsLastUpdateTimeEveryDay reads with an
        // empty default.
        getPrefs(teamId).saveString("CommonAdsLastUpdateTimeFromEveryDay_1", lastUpdateTime);
    }

    /**
     * getSharedValue
     *
     * @return
     */
    public static String getSharedValue() {
        // Reads from AppSettings2; it is the counterpart of setSharedValue.
        return AppSettings2.getInstance().getSharedValue();
    }

    /**
     * setCreateDefaultReminders
     * 是否创建班前自动提醒
     *
     * @param create
     */
    public static void setCreateDefaultReminders(boolean create) {
        // Per user; hasCreateDefaultReminders reads the same key.
        getPrefs(teamId).saveBoolean(Me.get().id + "CreateDefaultReminders", create);
    }

    /**
     * getTeamOpenType
     *
     * @return
     */

    public static int getTeamOpenType() {
        // 0 when no open type has been stored.
        return getPrefs(teamId).getIntWithDefault("team_open_type", 0);
    }

    /**
     * setNoSignGroup
     * 当前团队是否含无考勤组成员。
     *
     * @param hasIt
     */
    public static void setNoSignGroup(boolean hasIt) {
        // Team-wide key, not prefixed with a user id; hasNoSignGroup reads it back through hasKey.
        putBoolean("isCurrentCompanyHasNoSignGroup", hasIt);
    }

    /**
     * getForceTopPubAcc
     *
     * @return
     */
    public static String getForceTopPubAcc() {
        // Returns the id stored by applyServerConfig, which resetTopGroupIfChanged compares with
        // before overwriting it.
        return getString("forceTopPubAcc");
    }

    /**
     * setCurrentCompanyLogo
     *
     * @param currentCompanyLogo
     */
    public static void setCurrentCompanyLogo(String currentCompanyLogo) {
        getPrefs(teamId).saveString("currentCompanyLogo", currentCompanyLogo);
    }

    /**
     * getUpgradeType
     * 租户的升级类型。
     *
     * @return
     */
    public static int getUpgradeType() {
        // The key is spelled upgradleType, matching the payload field that applyServerConfig
        // stores.
        return getInt("upgradleType");
    }

    /**
     * isCustomWatermark
     * 是否启用自定义水印
     *
     * @return
     */
    public static Boolean isCustomWatermark() {
        // Returns a boxed Boolean, default false.
        return getPrefs(teamId).getBooleanWithDefault("isCustomWatermark", false);
    }

    /**
     * isAccountValid
     *
     * @return
     */
    public static boolean isAccountValid() {
        // Negates AppPrefs.isServerTypeZeroFor called with null; the team store is not read.
        return !AppPrefs.isServerTypeZeroFor(null);
    }

    /**
     * getUserSignInInterval
     * 用户签到间隔
     *
     * @return
     */
    public static long getUserSignInInterval() {
        // 0 when this user has no stored interval.
        return getPrefs(teamId).getLongWithDefault(Me.get().id + "UserSignInInterval", 0);
    }

    /**
     * setEditionType
     * 设置当前租户的使用版本，如 标准版等。
     *
     * @param editionType
     */
    public static void setEditionType(String editionType) {
        getPrefs(teamId).saveString("edition_type", editionType);
    }

    /**
     * isPerfectCancellation
     * 是否开启完美注销版本
     * true 表示开启
     *
     * @return
     */
    public static boolean isPerfectCancellation() {
        // Only 1 enables it; a missing key gives 0.
        int perfectCancellation = TeamConfig.getConfigInt("perfectCancellation", 0);
        return perfectCancellation == 1;
    }

    /**
     * getWatermarkAlpha
     * 默认水印透明度
     *
     * @return
     */
    public static int getWatermarkAlpha() {
        // Defaults to 8 when setWatermarkAlpha has not run for this team.
        return getPrefs(teamId).getIntWithDefault("watermarkAlpha", 8);
    }

    /**
     * setErpFetchTimeStamp
     * 用于请求"人员部门同步"缓存时间标识。
     *
     * @param timeStamp
     */
    public static void setErpFetchTimeStamp(long timeStamp) {
        // Per-user timestamp, kept apart from the FetchErpInfoFromHome time used by
        // getErpInfoFetchTime.
        getPrefs(teamId).saveLong(Me.get().id + "ErpFetchTimeStamp", timeStamp);
    }

    /**
     * isShowMyFileGuide
     * 是否展示我的文件引导页
     *
     * @return
     */
    public static boolean isShowMyFileGuide() {
        // Per user, and true until setShowMyFileGuide stores false.
        return getBoolean(Me.get().id + "showMyFileGuide", true);
    }

    /**
     * getWithdrawDuration
     *
     * @return
     */
    public static String getWithdrawDuration() {
        // Returned as stored text; applyServerConfig writes an empty string when the payload omits
        // withdrawDuration.
        return TeamConfig.getString("withdrawDuration");
    }

    /**
     * setFellowCacheEtag
     *
     * @param etag
     */
    public static void setFellowCacheEtag(String etag) {
        // Team-wide; getFellowCacheEtag reads it back.
        putString("fellowCacheEtag", etag);
    }

    /**
     * getAppAdminChangeTime
     * 获取应用管理员变更时间
     *
     * @return
     */
    public static long getAppAdminChangeTime() {
        // -1 means no change time has been recorded, which keeps it distinct from a stored 0.
        return getPrefs(teamId).getLongWithDefault("appadmin_change_updatetime", -1);
    }

    /**
     * isWorkBenchUnreadCount
     * 未读消息开关
     *
     * @return
     */
    public static boolean isWorkBenchUnreadCount() {
        // False until setWorkBenchUnreadCount stores true.
        return getPrefs(teamId).getBooleanWithDefault("sp_work_bench_unread_count", false);
    }

    /**
     * setErpFetchTime
     * 用户拉取 ERP 信息的时间。
     *
     * @param erpFetchTime
     */
    public static void setErpFetchTime(long erpFetchTime) {
        // Read by getErpInfoFetchTime, which reports values older than 29 days as 0.
        getPrefs(teamId).saveLong(Me.get().id + "FetchErpInfoFromHome", erpFetchTime);
    }

    /**
     * isAppCenterType2
     *
     * @return
     */
    public static boolean isAppCenterType2() {
        // Only "1" counts; the payload default is "0".
        return "1".equals(TeamConfig.getString("appcenterType2"));
    }

    /**
     * getWorkBenchHeadCase
     * 读取工作台头部信息
     *
     * @return
     */
    public static String getWorkBenchHeadCase() {
        // Defaults to "{}", an empty JSON object text, when nothing has been saved.
        return getPrefs(teamId).getStringWithDefault("work_bench_head_case", "{}");
    }

    /**
     * setFirstWatermark
     * 保存第一水印信息。
     */
    public static void setFirstWatermark(String firstWatermark) {
        // Read back by getFirstWatermark with an empty default.
        getPrefs(teamId).saveString("firstWatermark", firstWatermark);
    }

    /**
     * isAppCenterType3
     *
     * @return
     */
    public static boolean isAppCenterType3() {
        // Only "1" counts; the payload default is "0".
        return "1".equals(TeamConfig.getString("appcenterType3"));
    }

    /**
     * isHaveOrganStructListClicked
     * 是否点击了组织架构列表
     *
     * @return
     */
    public static boolean isHaveOrganStructListClicked() {
        // Per user with default false, unlike most tip flags here, which default to true.
        return getBoolean(Me.get().id + "setHaveOrganStructListClicked", false);
    }

    /**
     * setHaveOrganStructListClicked
     * 记录是否点击了组织架构列表
     *
     * @param flag
     */
    public static void setHaveOrganStructListClicked(boolean flag) {
        putBoolean(Me.get().id + "setHaveOrganStructListClicked", flag);
    }

    /**
     * getBoolean
     * 获取指定状态的 Boolean 数据。
     *
     * @param key
     * @param defaultValue 默认值
     * @return
     */
    public static Boolean getBoolean(String key, boolean defaultValue) {
        // Returns a boxed Boolean from the active team store.
        return getPrefs(teamId).getBooleanWithDefault(key, defaultValue);
    }

    /**
     * isShowPreInstallDeptTip
     * 是否引导用户体验预入职功能
     *
     * @return
     */
    public static boolean isShowPreInstallDeptTip() {
        return getBoolean(Me.get().id + "showPreInstallDeptTip", true);
    }

    /**
     * setMenuFileMd5
     *
     * @param menuFileMd5
     */
    public static void setMenuFileMd5(String menuFileMd5) {
        getPrefs(teamId).saveString(Me.get().id + "MenuFileMd5V3", menuFileMd5);
    }

    /**
     * hasKey
     *
     * @return
     */
    public static boolean hasKey(String key) {
        // Returns the boolean stored under key in the active team store.
        return getPrefs(teamId).getBoolean(key);
    }

    /**
     * setHybridAppSp
     */
    public static void setHybridAppSp(String hybridAppSp) {
        // getHybridAppSp returns "{}" when this was never saved.
        getPrefs(teamId).saveString("hybrid_app_sp", hybridAppSp);
    }

    /**
     * getAttendanceNew
     * 考勤线上配置开关。
     *
     * @return
     */
    public static int getAttendanceNew() {
        // Raw int; 0 when the payload omitted attendancenew.
        return TeamConfig.getInt("attendancenew");
    }

    /**
     * setInt
     * 根据 key 设置 Int 数值。
     *
     * @param key
     * @param value
     */
    public static void setInt(String key, int value) {
        // Integer writer used by applyIntFromJson for each numeric payload field.
        getPrefs(teamId).saveInt(key, value);
    }

    /**
     * getEnableDelSignRecord
     * 是否启用删除考勤记录
     *
     * @return
     */
    public static int getEnableDelSignRecord() {
        // Raw int; 0 is the payload default.
        return getInt("enableDelSignRecord");
    }

    /**
     * initPrefs
     * 初始化指定团队的存储实例。
     *
     * @param tid
     */
    public static void initPrefs(@NonNull String tid) {
        // Switches the cached store to tid. Later calls use this team until another id is passed.
        getPrefs(tid);
    }

    /**
     * setAppManager
     *
     * @param isManager
     */
    public static void setAppManager(boolean isManager) {
        // Read by isAppManager with default false.
        getPrefs(teamId).saveBoolean("isAppManager", isManager);
    }

    /**
     * getOpenElbs
     *
     * @return
     */
    public static int getOpenElbs() {
        // Raw int; 0 is the payload default.
        return getInt("isOpenElbs");
    }

    /**
     * hasCreateDefaultReminders
     * 是否已创建班前自动提醒
     *
     * @return
     */
    public static boolean hasCreateDefaultReminders() {
        // Per user; reads through getBoolean without a default.
        return getPrefs(teamId).getBoolean(Me.get().id + "CreateDefaultReminders");
    }

    /**
     * setColorEggsActivityOpen
     *
     * @param isOpen true means colorEggsActivity is open
     */
    public static void setColorEggsActivityOpen(boolean isOpen) {
        // Read by isColorEggsActivityOpen with default false.
        getPrefs(teamId).saveBoolean("isOpenColorEggsActivity", isOpen);
    }

    /**
     * getCommonAdsLastUpdateTimeEvery4Hours
     * 上次更新时间。
     *
     * @return
     */
    public static long getCommonAdsLastUpdateTimeEvery4Hours() {
        // 0 when no update time has been recorded.
        return getPrefs(teamId).getLongWithDefault("CommonAdsLastUpdateTimeFromEvery4Hours", 0);
    }

    /**
     * hasNoSignGroup
     * 当前团队是否无考勤组成员。
     *
     * @return
     */
    public static boolean hasNoSignGroup() {
        // Reads the team-wide key that setNoSignGroup writes.
        return hasKey("isCurrentCompanyHasNoSignGroup");
    }

    /**
     * setWebViewRemoteDebug
     * 设置 WebView 远程调试
     *
     * @param isOpenWebViewRemoteDebug true 打开调试
     */
    public static void setWebViewRemoteDebug(boolean isOpenWebViewRemoteDebug) {
        // Team-wide, not per user; isWebViewRemoteDebugOpen defaults to false.
        getPrefs(teamId).saveBoolean("OpenWebViewRemoteDebug", isOpenWebViewRemoteDebug);
    }

    /**
     * getCommonAdsLastUpdateTimeEveryDay
     * 每日定时更新。
     *
     * @return
     */
    public static String getCommonAdsLastUpdateTimeEveryDay() {
        // Empty string when no daily update has been saved.
        return getPrefs(teamId).getStringWithDefault("CommonAdsLastUpdateTimeFromEveryDay_1", "");
    }

    /**
     * setCustomWatermark
     * 设置是否开启了自定义水印
     *
     * @param customWatermark
     */
    public static void setCustomWatermark(Boolean customWatermark) {
        // Read by isCustomWatermark with default false.
        getPrefs(teamId).saveBoolean("isCustomWatermark", customWatermark);
    }

    /**
     * setShowColleagueRole
     * true 表示同事角色功能显示过了
     *
     * @param havedShow
     */
    public static void setShowColleagueRole(boolean havedShow) {
        getPrefs(teamId).saveBoolean(Me.get().id + "ShowColleagueRole", havedShow);
    }

    /**
     * isFaceLivenessEnabled
     * 人脸识别是否开启
     *
     * @return
     */
    public static boolean isFaceLivenessEnabled() {
        // Only 1 enables face liveness; default 0.
        int faceRecognize = TeamConfig.getConfigInt("enableFaceLiveness", 0);
        return faceRecognize == 1;
    }

    /**
     * setShowDepartmentGroupHelp
     * 有关部门群详细
     *
     * @param displayTip
     */
    public static void setShowDepartmentGroupHelp(boolean displayTip) {
        getPrefs(teamId).saveBoolean(Me.get().id + "showDepartmentGroupHelp", displayTip);
    }

    /**
     * getEditionType
     * 获取当前租户的使用版本，如 标准版等。
     *
     * @return
     */
    public static String getEditionType() {
        // Empty string when no edition has been set.
        return getPrefs(teamId).getStringWithDefault("edition_type", "");
    }

    /**
     * isDisabledFeature
     * 内置禁用功能
     *
     * @return
     */
    public static boolean isDisabledFeature() {
        // Constant false, so this check reports no feature as disabled.
        return false;
    }

    /**
     * setShowDepartmentGroupHelpNew
     * 有关部门群详细新文案的显示
     *
     * @param displayTip
     */
    public static void setShowDepartmentGroupHelpNew(boolean displayTip) {
        getPrefs(teamId).saveBoolean(Me.get().id + "showDepartmentGroupHelp_new", displayTip);
    }

    /**
     * isAddressCustomerEnabled
     * 地址列表客户
     *
     * @return
     */
    public static boolean isAddressCustomerEnabled() {
        // Any nonzero value enables it, not only 1, unlike the == 1 checks elsewhere.
        return getPrefs(teamId).getInt("addressCustomerEnabled") != 0;
    }

    /**
     * isMsgEdit
     * 是否开启消息编辑功能
     *
     * @return
     */
    public static boolean isMsgEdit() {
        // Only 1 enables message editing; default 0.
        return getConfigInt("msgEdit", 0) == 1;
    }

    /**
     * setShowNewSplash
     * 新开屏
     *
     * @param showNewSplash
     */
    public static void setShowNewSplash(String showNewSplash) {
        // Called by applyServerConfig with the payload's isNewSplash value, whose default is "0".
        getPrefs(teamId).saveString("isShowNewSplash", showNewSplash);
    }

    /**
     * isCloudLabEnabled
     * 是否打开实验室，默认打开。
     *
     * @return
     */
    public static boolean isCloudLabEnabled() {
        // The default of 1 matches applyServerConfig, so cloud lab counts as on until the server
        // sends another value. isVoiceTransferEnabled and isVoiceAssistantWakeUp both depend on
        // it.
        return getPrefs(teamId).getIntWithDefault("cloudLab", 1) == 1;
    }

    /**
     * isAlwaysEnabled
     *
     * @return
     */
    public static boolean isAlwaysEnabled() {
        // Constant true whatever the team settings are.
        return true;
    }

    /**
     * setLastSignConfigVersion
     * 终端本地版本，签到版本信息。
     *
     * @param configVersionCode
     */
    public static void setLastSignConfigVersion(String configVersionCode) {
        // Per-user key read by getLastSignConfigVersion with an empty default.
        getPrefs(teamId).saveString(Me.get().id + "LastSignConfigVersion", configVersionCode);
    }

    /**
     * getEnterVerified
     * 认证类型
     *
     * @return
     */
    public static String getEnterVerified() {
        // Stored text; applyServerConfig writes "0" when the payload omits enterVerified.
        return TeamConfig.getString("enterVerified");
    }

    /**
     * isAlwaysEnabledTwo
     *
     * @return
     */
    public static boolean isAlwaysEnabledTwo() {
        // Constant true whatever the team settings are.
        return true;
    }

    /**
     * setLastSignInSuccessTime
     * 保存最后一次成功签到的时间。
     *
     * @param lastSuccessTimeStamp
     */
    public static void setLastSignInSuccessTime(long lastSuccessTimeStamp) {
        // Per-user timestamp read by getLastSignInSuccessTime, default 0.
        getPrefs(teamId).saveLong(Me.get().id + "LastSignInSuccessTime", lastSuccessTimeStamp);
    }

    /**
     * getErpFetchTimeStamp
     * 返回"人员部门同步"缓存时间标识。
     *
     * @return
     */
    public static long getErpFetchTimeStamp() {
        // 0 when this user has no stored sync timestamp.
        return getPrefs(teamId).getLongWithDefault(Me.get().id + "ErpFetchTimeStamp", 0);
    }

    /**
     * isAlwaysEnabledThree
     *
     * @return
     */
    public static boolean isAlwaysEnabledThree() {
        // Constant true whatever the team settings are.
        return true;
    }

    /**
     * Stores the time of the last sign-in group count refresh under a per-user key, which
     * getSyncSignGroupNumTime reads back.
     */
    public static void setSyncSignGroupNumTime(long lastSyncTime) {
        getPrefs(teamId).saveLong(Me.get().id + "SyncSignGroupNumTime", lastSyncTime);
    }

    /**
     * getFellowCacheEtag
     *
     * @return
     */
    public static String getFellowCacheEtag() {
        // Etag text saved by setFellowCacheEtag for the active team.
        return getString("fellowCacheEtag");
    }

    /**
     * isSpecialAttentionEnabled
     * 特别关注功能是否开启
     *
     * @return
     */
    public static boolean isSpecialAttentionEnabled() {
        // True when the remote feature config enables specialAttention or AppPrefs reports server
        // type one; the team store is not read.
        return FeatureConfigsManager.getInstance().getBoolean("specialAttention", false) || AppPrefs.isServerTypeOne();
    }

    /**
     * putLong
     * 根据 key 设置 Long 数值。
     *
     * @param key
     * @param value
     */
    public static void putLong(String key, long value) {
        // Long writer for the active team store; counterpart of getLong and getLongValue.
        getPrefs(teamId).saveLong(key, value);
    }

    /**
     * isXiaoYunAssistantGroup
     * 是否开启小云助手群
     *
     * @return
     */
    public static boolean isXiaoYunAssistantGroup() {
        // Only 1 enables the assistant group; default 0.
        int cloudHelper = TeamConfig.getConfigInt("XiaoYunAssistantGroup", 0);
        return cloudHelper == 1;
    }

    /**
     * setManagerInnerCheckInNeedTakePhoto
     * 管理员圈内签到是否需要拍照
     *
     * @param isNeed
     */
    public static void setManagerInnerCheckInNeedTakePhoto(boolean isNeed) {
        // Read by isManagerInnerCheckInNeedTakePhoto, which defaults to true.
        getPrefs(teamId).saveBoolean("getManagerOpenInnerCheckInNeedTakePhoto", isNeed);
    }

    /**
     * getFirstWatermark
     * 获取第一水印信息。
     *
     * @return
     */
    public static String getFirstWatermark() {
        return getPrefs(teamId).getStringWithDefault("firstWatermark", "");
    }

    /**
     * isFilePreview
     * 是否开启文件预览线上开关
     *
     * @return
     */
    public static boolean isFilePreview() {
        // Only 1 enables file preview; default 0.
        int filePreview = TeamConfig.getConfigInt("filePreview", 0);
        return filePreview == 1;
    }

    /**
     * setHasMarketAuth
     *
     * @param hasAuth
     */
    public static void setHasMarketAuth(boolean hasAuth) {
        getPrefs(teamId).saveBoolean("hasMarketAuth", hasAuth);
    }

    /**
     * getHybridAppSp
     *
     * @return
     */
    public static String getHybridAppSp() {
        // Defaults to "{}" when nothing was saved.
        return getPrefs(teamId).getStringWithDefault("hybrid_app_sp", "{}");
    }

    /**
     * isTranslationEnabled
     * 翻译开关
     *
     * @return
     */
    public static boolean isTranslationEnabled() {
        // Only 1 enables translation; default 0.
        int isTranslationEnable = TeamConfig.getConfigInt("isTranslationEnable", 0);
        return isTranslationEnable == 1;
    }

    /**
     * setShowMyFileGuide
     * 是否展示我的文件引导页
     *
     * @param show
     */
    public static void setShowMyFileGuide(boolean show) {
        // Per-user key read by isShowMyFileGuide, default true.
        putBoolean(Me.get().id + "showMyFileGuide", show);
    }

    /**
     * isNewContactSelectedStyle
     * 能否开启通讯录挑选页面新样式。
     *
     * @return
     */
    public static boolean isNewContactSelectedStyle() {
        // Uses getInt with no default; true only for 1.
        return getInt("newContactSelectedStyle") == 1;
    }

    /**
     * setOpenNetWorkGroup
     * 开启NetWorkGroup页面
     *
     * @param isOpenNetWorkGroup
     */
    public static void setOpenNetWorkGroup(boolean isOpenNetWorkGroup) {
        // Read by isNetWorkGroupOpen with default false.
        getPrefs(teamId).saveBoolean("OpenNetWorkGroup", isOpenNetWorkGroup);
    }
}
