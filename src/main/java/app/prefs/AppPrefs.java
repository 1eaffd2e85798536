/*
 * Keeps app-wide flags, counters, strings and timestamps in a multi-process MMKV store, and on
 * first construction moves any legacy SharedPreferences file of the same name into it once. The
 * static helpers go through getInstance to the typed get and put wrappers, which all read and
 * write the one shared static handle. A missing key yields the default named at the call, or 0,
 * false or the empty string for the plain forms. Some keys are built per call from a company id,
 * version, path or the current user's id, so each such value gets its own entry.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.model.Me;
import com.tencent.mmkv.MMKV;

import java.util.Map;

import app.AppContext;
import log.Logger;

/**
 * Process-wide settings held in one MMKV store named "melvenix_app". Each static helper owns one
 * fixed key. The mmkv field is static and is set only by the constructor, so clearAll and
 * saveAppLocal rely on the instance having been built before they touch it.
 */
public class AppPrefs {
    /**
     * Built by the field initializer during class initialization, so the first call to any static
     * method runs the constructor and sets mmkv before that method's body executes. volatile lets
     * the unlocked read in getInstance see a fully built object.
     */
    private static volatile AppPrefs instance = new AppPrefs();
    private static final Object lock = new Object();
    /**
     * Declared after instance and without an initializer, so the handle the constructor stores
     * during the instance initializer is not overwritten when static initialization reaches this
     * line. Giving this field an initializer such as null would wipe the handle.
     */
    private static MMKV mmkv;

    /**
     * Default for isLoggedIn when the key is absent; nothing in this class changes it.
     */
    private static boolean defaultLoggedIn = false;

    private AppPrefs() {
        // Multi-process mode lets the app's other processes see the same values through this
        // store.
        mmkv = MMKV.mmkvWithID("melvenix_app", MMKV.MULTI_PROCESS_MODE);

        // AppContext.getContext() must already return a usable context, because this constructor
        // runs as soon as AppPrefs is first touched.
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("melvenix_app", Context.MODE_PRIVATE);
        Map<String, ?> lst = sp.getAll();
        // Only a legacy file that still holds entries is imported; the log records how many
        // entries moved across.
        if (null != lst && lst.size() > 0) {
            long importSize = mmkv.importFromSharedPreferences(sp);
            Logger.log("AppPrefs MMKV importFromSharedPreferences result size = " + importSize);
            // commit empties the legacy file synchronously, so the next construction takes the
            // else branch instead of importing the same entries again.
            sp.edit().clear().commit();
        } else {
            Logger.log("AppPrefs MMKV don't need importFromSharedPreferences");
        }

    }

    /**
     * The unlocked check skips synchronization in the common case, and the second check inside the
     * lock stops two threads from each building an instance.
     */
    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * 清除所有数据
     */
    public static void clearAll() {
        // Removes every key, so afterwards isLoggedIn reads false, getCheckinCount reads 0 and
        // getAppLocal reads zh-CN.
        mmkv.clear().commit();
    }

    public void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
    }

    /**
     * Same lookup as getBoolOrDefault, but returns the unboxed primitive.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mmkv.encode(key, value);
    }

    public void putLong(String key, long value) {
        mmkv.encode(key, value);
    }

    /**
     * decodeInt without a default gives 0 for a missing key, which getCheckinCount relies on.
     */
    public int getInt(String key) {
        return mmkv.decodeInt(key);
    }

    public void putString(String key, String value) {
        mmkv.encode(key, value);
    }


    /**
     * The default forms return the given value only when the key is absent.
     */
    public int getIntOrDefault(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    /**
     * A missing key reads 0, which is what getContactLatestTime returns for a company with no
     * stored time.
     */
    public long getLong(String key) {
        return mmkv.decodeLong(key);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    /**
     * A missing key reads as the empty string, never null, for getSchemeTokenSecret and the code
     * key getters.
     */
    public String getString(String key) {
        return mmkv.decodeString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }


    /**
     * Tells an absent key apart from a stored value equal to the default, which the decode methods
     * cannot do.
     */
    public boolean containsKey(String key) {
        return mmkv.containsKey(key);
    }

    /**
     * Boxes the primitive from decodeBool, which is false for a missing key, so the result is
     * never null.
     */
    public Boolean getBool(String key) {
        return mmkv.decodeBool(key);
    }

    public Boolean getBoolOrDefault(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    /**
     * Reads 0 when no check-in has been counted yet.
     */
    public static int getCheckinCount() {
        return getInstance().getInt("checkin_count");

    }

    /**
     * 获取用户是否已经登录
     */
    public static boolean isLoggedIn() {
        return getInstance().getBoolOrDefault("is_login", defaultLoggedIn);
    }


    public static void setLoggedIn(boolean flag) {
        getInstance().putBoolean("is_login", flag);
    }

    /**
     * 递增签到的值
     */
    public static void incrementCheckinCount() {

        // Example: a stored 999 becomes 1000 and is saved; a stored 1000 becomes 1001, exceeds the
        // cap and returns without writing, so the count stops at 1000.
        int checkinCount = getCheckinCount() + 1;

        if (checkinCount > 1000) {  //签到次数大于1000时不保存
            return;
        }

        getInstance().putInt("checkin_count", checkinCount);
    }

    public static void resetFlag(String key) {
        getInstance().putBoolean(key, false);
    }

    /**
     * Any key never written reads true; resetFlag is the counterpart that stores false.
     */
    public static boolean isFlagEnabled(String key) {
        return getInstance().getBoolOrDefault(key, true);
    }

    public static int getUserLoggedInState() {
        // Decided only from UserPrefs' current input user name, not from the is_login key: a
        // non-empty name gives 1, and a null or empty one gives 0.
        if (!TextUtils.isEmpty(UserPrefs.getCurrentInputUserName())) {
            return 1;
        } else {
            return 0;
        }
    }

    public static boolean isFirstGoToTeamAssociatedActivity() {
        // First-use flags like this one read true until their setter stores false.
        return getInstance().getBoolOrDefault("first_go_to_team_associated_activity", true);
    }

    public static void setFirstGoToTeamAssociated(boolean fisrt) {
        getInstance().putBoolean("first_go_to_team_associated_activity", fisrt);
    }

    public static boolean isShowEnvChangeTip() {
        return getInstance().getBoolOrDefault("show_env_chg_tip", true);
    }

    public static void setShowEnvChangeTip(boolean show) {
        getInstance().putBoolean("show_env_chg_tip", show);
    }

    /**
     * 保存app国际化语言
     */

    public static boolean saveAppLocal(@NonNull String ids) {
        // Returns whether MMKV accepted the write.
        return mmkv.encode("app_local", ids);
    }

    /**
     * 获取app国际化
     */

    @Nullable
    public static String getAppLocal() {
        // Falls back to zh-CN when no language has been saved.
        return AppPrefs.getInstance().getStringOrDefault("app_local", "zh-CN");
    }

    /**
     * 投屏时是否自动请求权限
     */
    public static boolean isAutoRequestPermissionWhenCast() {
        return getInstance().getBoolOrDefault("AUTO_REQUEST_PERMISSION_WHEN_CAST", false);
    }

    /**
     * 请求投屏权限标志
     */
    public static void enableAutoRequestPermissionWhenCast() {
        // Only ever stores true; the key returns to false only when the store is cleared.
        getInstance().putBoolean("AUTO_REQUEST_PERMISSION_WHEN_CAST", true);
    }

    public static void setCheckInUpdateLogOpen(boolean isOpen) {
        getInstance().putBoolean("CheckInUpdateLogOpen", isOpen);
    }

    public static boolean isCheckInUpdateLogOpen() {
        return getInstance().getBoolOrDefault("CheckInUpdateLogOpen", false);
    }

    public static boolean isCreateOrBindDeptGroup() {
        return getInstance().getBoolOrDefault("CreateOrBindDeptGroup", true);
    }

    public static void setCreateOrBindDeptGroup(boolean isOpen) {
        getInstance().putBoolean("CreateOrBindDeptGroup", isOpen);
    }

    public static boolean isContactLatestUpdated(String companyId) {
        // The key is the prefix plus the company id, so company 42 reads ContactLatestUpdated_42.
        // An id never set reads false, and a null id is concatenated as ContactLatestUpdated_null.
        return getInstance().getBool("ContactLatestUpdated_" + companyId);
    }

    public static void setContactLatestUpdated(String companyId, boolean isUpdate) {
        getInstance().putBoolean("ContactLatestUpdated_" + companyId, isUpdate);
    }

    public static void setContactLatestTime(String companyId, long time) {
        // Uses the same per-company key scheme as the updated flag.
        getInstance().putLong("ContactLatestTime_" + companyId, time);
    }


    public static long getContactLatestTime(String companyId) {
        return getInstance().getLong("ContactLatestTime_" + companyId);
    }

    public static boolean isUpdatedTo(String version) {
        // One key per version string; setUpdatedTo only stores true, so a version stays marked
        // until the store is cleared.
        return getInstance().getBoolOrDefault("update_to_" + version, false);
    }

    public static void setUpdatedTo(String version) {
        getInstance().putBoolean("update_to_" + version, true);
    }

    /**
     * 是否首次使用crm客户端
     */
    public static boolean isFirstUseCrmClient() {
        return getInstance().getBoolOrDefault("isFirstUseCRMClient", true);
    }

    public static void setFirstUseCrmClient(boolean isFirst) {
        getInstance().putBoolean("isFirstUseCRMClient", isFirst);
    }

    public static void setIfNeedShowAgreeBtn(boolean isShow) {
        getInstance().putBoolean("IfNeedShowAgreeBtn", isShow);
    }

    public static boolean shouldShowAgreeBtn() {
        return getInstance().getBoolOrDefault("IfNeedShowAgreeBtn", true);
    }

    // 参数未使用，结果与 isServerTypeZero 相同
    public static boolean isServerTypeZeroFor(String xtUrl) {
        return getServerType() == 0;
    }

    public static boolean isServerTypeZero() {
        // Also true when ServerType was never set, because getServerType defaults to 0.
        return getServerType() == 0;
    }


    public static void setServerType(int serverType) {
        getInstance().putInt("ServerType", serverType);
    }

    public static int getServerType() {
        // An unset value reads 0. Any value other than 0 or 1, such as 2, makes both
        // isServerTypeZero and isServerTypeOne return false.
        return getInstance().getIntOrDefault("ServerType", 0);
    }


    public static boolean isServerTypeOne() {
        return getServerType() == 1;
    }

    public static boolean isSignRightBtnNew() {
        return getInstance().getBoolOrDefault("IsSignRightBtnNew", true);
    }

    public static void setSignRightBtnNew(boolean isNew) {
        getInstance().putBoolean("IsSignRightBtnNew", isNew);
    }

    public static boolean hasUpTo30Failed() {
        return getInstance().getBoolOrDefault("IfUpTo30Failed", true);
    }


    public static boolean isFirstUseGroupFileMultiSelect() {
        return getInstance().getBoolOrDefault("first_use_group_file_multi_select", true);
    }

    public static void setFirstUseGroupFileMultiSelect(boolean isFirst) {
        getInstance().putBoolean("first_use_group_file_multi_select", isFirst);
    }

    public static boolean isEditColleagueChangeTip() {
        return getInstance().getBoolOrDefault("EditColleagueChangeTipKey", true);
    }

    public static void setEditColleagueChangeTip(boolean isFirst) {
        getInstance().putBoolean("EditColleagueChangeTipKey", isFirst);
    }

    public static void setLoginAccountType(String accountType) {
        getInstance().putString("login_account_type", accountType);
    }

    public static String getLoginAccountType() {
        // Empty string until an account type is saved, so getLoginParam also returns the empty
        // string then.
        return getInstance().getStringOrDefault("login_account_type", "");
    }

    /**
     * The account type a login is sent with: the type of the last account logged in.
     */
    public static String getLoginParam() {
        return getLoginAccountType();
    }

    public static boolean isLoginSkipAuthDevice() {
        return getInstance().getBoolOrDefault("login_skip_auth_device", false);
    }

    public static void setLoginSkipAuthDevice(boolean skip) {
        getInstance().putBoolean("login_skip_auth_device", skip);
    }

    /** Debug mode, set at start from the environment mode (MelvenixApplication.initDebugSettings). */
    public static boolean isDebugEnabled() {
        return getInstance().getBoolOrDefault("debug_mode", false);
    }

    public static void setDebugMode(boolean debug) {
        getInstance().putBoolean("debug_mode", debug);
    }

    public static String getHybridColorEggsSetting() {
        // Reads {} when no setting has been saved.
        return getInstance().getStringOrDefault("hybrid_color_eggs_setting", "{}");
    }

    public static void setHybridColorEggsSetting(String setting) {
        getInstance().putString("hybrid_color_eggs_setting", setting);
    }

    public static boolean isHybridColorEggsEnabled() {
        return getInstance().getBoolOrDefault("hybrid_color_eggs_enable", false);
    }

    public static boolean isUseBackupPorts() {
        return getInstance().getBoolOrDefault("useBackupPorts", false);
    }

    public static void setHybridColorEggsEnable(boolean useShortVideoPlayer) {
        getInstance().putBoolean("hybrid_color_eggs_enable", useShortVideoPlayer);
    }

    public static int getNotificationDisableTipCancelTimes() {
        return getInstance().getIntOrDefault("NotificationDisableTipCancelTimes", 0);
    }


    public static void setNotificationDisableTipCancelTimes(int times) {
        getInstance().putInt("NotificationDisableTipCancelTimes", times);
    }

    public static void setUseBackupPorts(boolean useBackupPorts) {
        getInstance().putBoolean("useBackupPorts", useBackupPorts);
    }

    // 存储查询或者获取schemeToken的secret
    public static void setSchemeTokenSecret(String secret) {
        getInstance().putString("scheme_token_secret", secret);
    }

    public static String getSchemeTokenSecret() {
        // Reads the empty string when no secret is stored.
        return getInstance().getString("scheme_token_secret");
    }


    /**
     * 是否推荐显示联系人
     */
    public static boolean isRecommendShowContact() {
        return getInstance().getBoolOrDefault("RecommendShowContact", false);
    }

    public static void setRecommendShowContact(boolean open) {
        getInstance().putBoolean("RecommendShowContact", open);
    }

    public static boolean isShowChangeTeamName() {
        return getInstance().getBoolOrDefault("showChangeTeamName", true);
    }

    public static void setShowChangeTeamName(boolean isShow) {
        getInstance().putBoolean("showChangeTeamName", isShow);
    }

    public static boolean isEnableEncryptDb() {

        // Reads true, so encryption counts as enabled until false is stored.
        return getInstance().getBoolOrDefault("enable_encrypt_db", true);
    }

    public static void setEnableEncryptDb(boolean flag) {
        getInstance().putBoolean("enable_encrypt_db", flag);
    }

    public static void setMatchNewlyCloudAtt(boolean value) {
        getInstance().putBoolean("matchNewlyCloudAtt", value);
    }

    public static boolean isMatchNewlyCloudAtt() {
        return getInstance().getBoolOrDefault("matchNewlyCloudAtt", true);
    }

    public static int getUseLocationType() {
        // Unset reads 2, and a stored 3 is also reported as 2, while other values pass through, so
        // 1 stays 1. setUseLocationType stores the raw value, so a 3 stays in the store and is
        // mapped again on each read.
        int locationType = getInstance().getIntOrDefault("uselocationtype", 2);
        if (locationType == 3) {
            locationType = 2;
        }
        return locationType;
    }

    public static void setUseLocationType(int userLocationType) {
        getInstance().putInt("uselocationtype", userLocationType);
    }

    public static boolean isCheckinAmapFirstSignin() {
        return getInstance().getBoolOrDefault("checkin_amap_first_signin", false);

    }

    public static void setCheckinAmapFirstSignin(boolean isFirstsignin) {
        getInstance().putBoolean("checkin_amap_first_signin", isFirstsignin);
    }

    /**
     * 判断是否需要展示添加成员提示
     */
    public static boolean isAddPeopleTips() {
        // The key is the current user's id followed directly by the suffix, so id u1 gives
        // u1addPeopleTips. Each user therefore has a separate flag, and a user seen for the first
        // time reads true.
        return getInstance().getBoolOrDefault(Me.get().id + "addPeopleTips", true);
    }

    /**
     * 记录是否展示添加成员提示
     */
    public static void setAddPeopleTips(boolean isShow) {
        getInstance().putBoolean(Me.get().id + "addPeopleTips", isShow);
    }

    /**
     * 判断是否需要展示部门管理员提示
     */
    public static boolean isAdminDeptManagerTips() {
        // Kept under a separate key from the Root variant, even though one suffix begins the
        // other; each reads true until set.
        return getInstance().getBoolOrDefault(Me.get().id + "getAdminDeptManagerTips", true);
    }

    /**
     * 判断是否需要展示部门管理员提示 ROOT
     */
    public static boolean isAdminDeptManagerTipsRoot() {
        return getInstance().getBoolOrDefault(Me.get().id + "getAdminDeptManagerTipsRoot", true);
    }

    /**
     * 记录是否展示部门管理员提示
     */
    public static void setAdminDeptManagerTips(boolean isShow) {
        getInstance().putBoolean(Me.get().id + "getAdminDeptManagerTips", isShow);
    }

    /**
     * 记录是否展示部门管理员提示 ROOT
     */
    public static void setAdminDeptManagerTipsRoot(boolean isho) {
        getInstance().putBoolean(Me.get().id + "getAdminDeptManagerTipsRoot", isho);
    }

    public static void setGetColleaguesOriginTips(boolean isShow) {
        getInstance().putBoolean("get_colleagues_origin_tips", isShow);
    }

    //设置自定义相机
    public static void setEnableCustomCamera(boolean isOpen) {
        // Per-user key, like the tip flags; a user who has not set it reads false in
        // isEnableCustomCamera.
        getInstance().putBoolean(Me.get().id + "enable_custom_camera", isOpen);
    }

    //是否启用自定义相机
    public static boolean isEnableCustomCamera() {
        return getInstance().getBoolOrDefault(Me.get().id + "enable_custom_camera", false);
    }

    //使用flutter fd
    public static boolean isEnableFlutterFd() {
        // Per-user flag that reads false until setEnableFlutterFd stores true for that id.
        return getInstance().getBoolOrDefault(Me.get().id + "enable_flutter_fd", false);
    }

    //设置flutter fd开关
    public static void setEnableFlutterFd(boolean isOpen) {
        getInstance().putBoolean(Me.get().id + "enable_flutter_fd", isOpen);
    }

    public static void setCurrentAppIsNewApp(boolean isNewApp) {
        getInstance().putBoolean("GetCurrentAppIsNewApp", isNewApp);
    }

    public static void setCurrentAppVersion(int Version) {
        getInstance().putInt("GetCurrentAppVersion", Version);
    }

    /**
     * 调用语音识别时是否已设置权限
     */
    public static boolean isSetPermissionWhenCallRecognition() {

        return getInstance().getBoolOrDefault("set_permission_when_call_recognition", false);
    }

    /**
     * 标记调用语音识别时已设置权限
     */
    public static void enableSetPermissionWhenCallRecognition() {
        // Only ever stores true, so isSetPermissionWhenCallRecognition stays true once marked,
        // until the store is cleared.
        getInstance().putBoolean("set_permission_when_call_recognition", true);
    }

    public static String getCodeKeyUpdateTime() {
        // Both code key values read as the empty string until they are set.
        return getInstance().getString("code_keyupdate_time");
    }

    public static void setCodeKeyUpdateTime(String value) {
        getInstance().putString("code_keyupdate_time", value);
    }

    public static String getCodeKeyUpdateKey() {
        return getInstance().getString("code_keyupdate_key");
    }

    public static void setCodeKeyUpdateKey(String value) {
        getInstance().putString("code_keyupdate_key", value);
    }

    // 上次上传的主进程日志文件
    public static void setMainProcessXlogFileLastUploadFile(String filename) {
        AppPrefs.getInstance().putString("MainProcessXlogFileLastUploadFile", filename);
    }

    public static String getMainProcessXlogFileLastUploadFile() {
        // The log upload file markers read the empty string when unset.
        return AppPrefs.getInstance().getStringOrDefault("MainProcessXlogFileLastUploadFile", "");
    }

    // 服务端设置的最后上报时间
    public static void setXlogLastReportTimeFromWeb(long timestamp) {
        AppPrefs.getInstance().putLong("XlogLastReportTimeFromWeb", timestamp);
    }

    public static long getXlogLastReportTimeFromWeb() {
        // Reads 0 when the server has never set a time.
        return AppPrefs.getInstance().getLongOrDefault("XlogLastReportTimeFromWeb", 0L);
    }

    // 上次上传的文件
    public static void setXlogFileLastUploadFile(String filename) {
        AppPrefs.getInstance().putString("XlogFileLastUploadFile", filename);
    }

    public static String getXlogFileLastUploadFile() {
        return AppPrefs.getInstance().getStringOrDefault("XlogFileLastUploadFile", "");
    }

    // 上次上传文件的时间
    public static void setXlogFileSendUpdateTime(String time) {
        AppPrefs.getInstance().putString("XLogFileSendUpdateTime", time);
    }

    public static String getXlogFileSendUpdateTime() {
        return AppPrefs.getInstance().getStringOrDefault("XLogFileSendUpdateTime", "");
    }

    public static String getSystemCalendarCreateClassName() {
        return getInstance().getStringOrDefault("SystemCalendarCreateClassName", "");
    }

    public static void setSystemCalendarCreateClassName(String className) {
        getInstance().putString("SystemCalendarCreateClassName", className);
    }

    public static String getSystemCalendarPkgName() {
        return getInstance().getStringOrDefault("SystemCalendarPkgName", "");
    }

    public static void setSystemCalendarPkgName(String pkgName) {
        getInstance().putString("SystemCalendarPkgName", pkgName);
    }

    public static String getUserNetworkChangeTime() {
        return AppPrefs.getInstance().getStringOrDefault("user_network_change_time", "");
    }

    /**
     * 上次检查用户网络切换的时间
     */
    public static void setUserNetworkChangeTime(String time) {
        AppPrefs.getInstance().putString("user_network_change_time", time);
    }

    public static String getEmotionSyncTime(String path) {
        // One entry per path, with the path appended directly to the prefix; a path never synced
        // reads the empty string.
        return AppPrefs.getInstance().getStringOrDefault("emotion_sync_time" + path, "");
    }


    public static void setEmotionSyncTime(String path, String time) {
        AppPrefs.getInstance().putString("emotion_sync_time" + path, time);
    }


    /**
     * 轻应用使用新的滑动模式
     */
    public static boolean isEnableLightAppDrawerMode() {
        return getInstance().getBoolOrDefault("EnableLightAppDrawerMode", false);
    }

    public static void setEnableLightAppDrawerMode(boolean enable) {
        getInstance().putBoolean("EnableLightAppDrawerMode", enable);
    }

    /**
     * 轻应用快速切换
     */
    public static boolean isEnableLightAppQuickSwitch() {
        return getInstance().getBoolOrDefault("EnableLightAppQuickSwitch", false);
    }

    public static void setEnableLightAppQuickSwitch(boolean enable) {
        getInstance().putBoolean("EnableLightAppQuickSwitch", enable);
    }

    /**
     * 是否显示设置生日提示
     */
    public static boolean isShowSetBirthdayTip() {
        return getInstance().getBoolOrDefault("ShowSetBirthdayTip", true);
    }

    public static void setShowSetBirthdayTip(boolean isShow) {
        getInstance().putBoolean("ShowSetBirthdayTip", isShow);
    }

    public static void setLeakCanaryEnable(boolean enable) {
        getInstance().putBoolean("leakcanary_enable", enable);
    }

    public static boolean isLeakCanaryEnabled() {
        return getInstance().getBoolOrDefault("leakcanary_enable", false);
    }

    public static void setRemoteWebViewEnable(boolean remote) {
        getInstance().putBoolean("RemoteWebView_enable", remote);
    }

    public static boolean isRemoteWebViewEnabled() {
        return getInstance().getBoolOrDefault("RemoteWebView_enable", false);
    }

    public static boolean isShowStickyForegroundNotification() {
        return getInstance().getBoolOrDefault("isShowStickyForegroundNotification", false);
    }

    public static void setShowStickyForegroundNotification(boolean isShow) {
        getInstance().putBoolean("isShowStickyForegroundNotification", isShow);
    }

    public static boolean isShowDoNotDisturbGroupHint() {
        return getInstance().getBoolOrDefault("ShowDoNotDisturbGroupHint", true);
    }

    public static void setShowDoNotDisturbGroupHint(boolean isShow) {
        getInstance().putBoolean("ShowDoNotDisturbGroupHint", isShow);
    }

    public static boolean isUserInfosCleared() {
        return getInstance().getBoolOrDefault("HasClearUpdateUserInfos", false);
    }

    public static void markUserInfosCleared() {
        // Only ever stores true, so isUserInfosCleared stays true once marked.
        getInstance().putBoolean("HasClearUpdateUserInfos", true);
    }

    public static boolean isEnableNetworkInspection() {
        return getInstance().getBoolOrDefault("enableNetworkInspection", false);
    }

    public static void setEnableNetworkInspection(boolean enableNetworkInspection) {
        getInstance().putBoolean("enableNetworkInspection", enableNetworkInspection);
    }

    public static boolean isEnableIMViewSource() {
        return getInstance().getBoolOrDefault("enableIMViewSource", false);
    }

    public static void setEnableIMViewSource(boolean enableIMViewSource) {
        getInstance().putBoolean("enableIMViewSource", enableIMViewSource);
    }

    public static boolean isShowChatLocationDialog() {
        return getInstance().getBoolOrDefault("show_chat_location_dlg", true);
    }

    public static void hideChatLocationDialog() {
        // Only ever writes false, so reads stay false once the dialog has been hidden.
        getInstance().putBoolean("show_chat_location_dlg", false);

    }

    public static boolean isEnableHttpProxy() {
        return getInstance().getBoolOrDefault("enableHttpProxy", false);
    }

    public static void setEnableHttpProxy(boolean enableHttpProxy) {
        getInstance().putBoolean("enableHttpProxy", enableHttpProxy);
    }

    /**
     * 标记投屏成功
     */
    public static void markProjectionSuccess() {
        // Only ever stores true, so isProjectionSuccess stays true until the store is cleared.
        getInstance().putBoolean("USE_PROJECTION_SUCCESS", true);
    }

    /**
     * 是否投屏成功过
     */
    public static boolean isProjectionSuccess() {
        return getInstance().getBoolOrDefault("USE_PROJECTION_SUCCESS", false);
    }

    // APP最后一次显示电池优化弹窗时间
    public static void setBatteryOptimizeDialogShowTs(long ts) {
        AppPrefs.getInstance().putLong("BatteryOptimizeDialogShowTs", ts);
    }

    public static long getBatteryOptimizeDialogShowTs() {
        // Reads -1 when no time has been recorded, which sets it apart from any non-negative time
        // that was stored.
        return AppPrefs.getInstance().getLongOrDefault("BatteryOptimizeDialogShowTs", -1);
    }

    // 微信分享来源
    public static void setWeChatShareFromWhere(String weChatShareFromWhere) {
        AppPrefs.getInstance().putString("weChatShareFromWhere", weChatShareFromWhere);
    }

    public static void setShareCheckinWx(boolean isShow) {
        getInstance().putBoolean("isShareCheckinWX", isShow);
    }

    public static boolean isNeedShowExtContactTips() {
        return getInstance().getBoolOrDefault("NeedShowExtContactTips", true);
    }

    public static void setNeedShowExtContactTips(boolean isShow) {
        getInstance().putBoolean("NeedShowExtContactTips", isShow);
    }

    public static boolean isNeedShowFileSecretDocTips() {
        return getInstance().getBoolOrDefault("NeedShowFileSecretDocTips", true);
    }

    public static void setNeedShowFileSecretDocTips(boolean isShow) {
        getInstance().putBoolean("NeedShowFileSecretDocTips", isShow);
    }

}
