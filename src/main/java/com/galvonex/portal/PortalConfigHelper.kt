/*
 * Reads and writes portal and workbench settings kept in the person, eid and team preference
 * stores, and in hybrid storage. The portal to load comes from the person-scoped default portal
 * id. When that id is "history" or unset, it falls back to the last portal id recorded by
 * saveLastPortal. A reload key stored by saveReloadPortalKey is the entry key under which
 * asyncSaveForwardPortal stores a serialized portal and removeForwardPortal deletes it, so that
 * key must be saved first or both do nothing. The common app list is kept as JSON, and built-in
 * app beans are used when nothing usable is stored.
 */
package com.galvonex.portal

import android.content.Context
import android.text.TextUtils
import com.HBIS.yzj.R
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melvenix.android.dao.HybridStorageDataHelper
import com.melvenix.android.data.prefs.TeamGrayHelper
import com.dornemex.eas.eclite.model.Me
import com.galvonex.domain.CommonAppBean
import com.galvonex.domain.HeadCaseBean
import com.galvonex.portal.js.PortalBean
import app.prefs.TeamConfig
import app.prefs.PrefsRegistry
import util.GsonHolder
import app.util.ResourceUtils
import console.PortalConsoleHelper
import app.AppContext
import log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PortalConfigHelper {
    private val TAG = PortalConfigHelper::class.java.simpleName

    /**
     * The default argument is evaluated on each call, so it reflects the prefs at that moment; a
     * null id gives null instead of a bean.
     */
    fun getPortalBeanById(id: String? = getPortalIdToLoad()): PortalBean? {
        return if (id == null) null
        else PortalBean.createNormalBean(id)
    }

    /**
     * True only when the stored default is exactly "history", not when it is unset.
     */
    fun isHistoryPortal(): Boolean {
        val defaultPortalId = defaultPortalIdPrefs
        return defaultPortalId == "history"
    }

    /**
     * 读取配置缓存的id,如果有则需要加载配置的portal，如果不存在，则加载历史使用的portal
     */
    private fun getPortalIdToLoad(): String? {
        // 使用工作台中配置的portal
        var defaultPortalId = defaultPortalIdPrefs
        // With "history" the id is replaced by the last portal id; if none was saved it becomes
        // null and the second read below also yields null.
        if (defaultPortalId != null && defaultPortalId == "history") {
            // 使用最后的portal
            defaultPortalId = PrefsRegistry.getPersonPrefs()
                .getString("portal_last_portal_id")
        }
        if (defaultPortalId != null) {
            return defaultPortalId
        }
        // 使用上次的门户
        defaultPortalId = PrefsRegistry.getPersonPrefs()
            .getString("portal_last_portal_id")
        return defaultPortalId
    }

    /**
     * 缓存头部
     * 1、没有配置portal时，使用历史的portal,需要缓存
     * 2、配置的id == 当前portal id，需要缓存
     * 3、返回的portal不存在，即固定头部，但是配置的portal id是个不存在的apk,则需要使用缓存的头部,而不是固定的头部
     */
    fun cacheHeadCaseIfNeeded(portal: PortalBean?, headCaseBean: HeadCaseBean) {
        // A personal portal never overwrites the cached head case.
        val hasPersonalPortal = portal != null && portal.isPersonalPortal
        if (!hasPersonalPortal) {
            val defaultPortalId = defaultPortalIdPrefs
            // Examples: a null portal, no default, or "history" all cache; default "a" with portal
            // id "a" caches; default "a" with portal id "b" does not. portal.id is reached only
            // for a non-null portal because the || chain stops at the first true term.
            val needCache = portal == null
                    || defaultPortalId == null
                    || defaultPortalId == "history"
                    || defaultPortalId == portal.id
            if (needCache) {
                TeamConfig.setWorkBenchHeadCase(GsonHolder.getGson().toJson(headCaseBean))
            }
        }
    }

    fun saveReloadPortalKey(key: String?) {
        Logger.info(TAG, "checkAndSaveReloadPortalKey : ")
        // A null or blank key leaves any previously saved key in place.
        if (key != null && !key.isBlank()) {
            Logger.info(TAG, "checkAndSaveReloadPortalKey : $key")
            PrefsRegistry.getPersonPrefs()
                .putString("key_person_reload_portal_key", key)
        } else {
            Logger.info(TAG, "checkAndSaveReloadPortalKey : key is empty")
        }
    }

    /**
     * 切换门户，需要缓存上次的门户
     */
    fun saveLastPortal(boOld: PortalBean?) {
        // A portal flagged to be ignored leaves the previous last-portal id unchanged.
        if (boOld != null && !boOld.isIgnoreRememberPortal) {
            PrefsRegistry.getPersonPrefs()
                .putString("portal_last_portal_id", boOld.id)
        }
    }

    /**
     * 获取被配置的工作台应用列表
     */
    fun getCommonApps(): MutableList<CommonAppBean> {
        var commonApps: MutableList<CommonAppBean>?
        val jsonTeam: String = TeamConfig.getPrefsStore()
            .getStringWithDefault("work_bench_common_app_2", "[]")
        // Malformed JSON is logged and handled like an empty list; a stored literal null also ends
        // up in the fallback below.
        try {
            commonApps = GsonHolder.getGson().fromJson(
                jsonTeam,
                object : TypeToken<MutableList<CommonAppBean>>() {}.type
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            commonApps = null
        }
        // 如果没有配置，则显示默认的3个
        if (commonApps.isNullOrEmpty()) {
            // The fallback list is rebuilt on every call and is not saved, so the stored value
            // stays empty until saveCommonApps runs. The !! holds because each of these three ids
            // has a branch in createCommonAppBean.
            commonApps = ArrayList()
            var appBean: CommonAppBean? =
                createCommonAppBean("101091433")
            commonApps.add(appBean!!)
            appBean = createCommonAppBean("900001")
            commonApps.add(appBean!!)
            appBean = createCommonAppBean("101091429")
            commonApps.add(appBean!!)
        }
        return commonApps
    }

    fun saveCommonApps(appList: List<CommonAppBean>) {
        // Writes the key that getCommonApps reads; saving an empty list makes getCommonApps return
        // the built-in apps again.
        val appListJson: String = GsonHolder.getGson().toJson(appList)
        TeamConfig.getPrefsStore()
            .saveString("work_bench_common_app_2", appListJson)
    }

    fun removeForwardPortal(context: Context) {
        //处理中转portal
        val key: String? = PrefsRegistry.getPersonPrefs()
            .getString("key_person_reload_portal_key")
        // Only the presence of the key is checked, and this method leaves the key itself in prefs
        // after deleting the entry.
        if (key != null) {
            Logger.info(TAG, "removeForwardPortal : $key")
            PortalConsoleHelper.logPortalInfoFormatted(
                R.string.portal_console_switch_portal_remove_db,
                "key=$key"
            )
            val helper = HybridStorageDataHelper(context)
            // Same storage id and key pair that savePortalSuspend writes.
            helper.deleteData("101091520", key)
        }
    }

    /**
     * 是否显示设置入口
     */
    fun isAppSettingShown(): Boolean {
        // Reads as true when nothing was ever saved.
        return PrefsRegistry.getEidPrefs()
            .getBoolean("show_app_setting", true)
    }

    /**
     * 保存设置信息 包括开关、应用id、参数
     */
    fun saveAppSetting(isShow: Boolean, appId: String?, params: String?): Boolean {
        // Returns false without writing when the switch, app id and params all match the stored
        // values; TextUtils.equals treats two nulls as equal.
        if (PrefsRegistry.getEidPrefs()
                .getBoolean("show_app_setting") == isShow
            && TextUtils.equals(
                PrefsRegistry.getEidPrefs().getString("app_setting_app_id"),
                appId
            )
            &&
            TextUtils.equals(
                PrefsRegistry.getEidPrefs()
                    .getString("app_setting_url_param"), params
            )
        ) {
            PortalConsoleHelper.logPortalFormatted(
                R.string.portal_console_config_portal_setting_same,
                "appId=" + appId + "  params=" + params + " show=" + isShow
            )
            return false
        }
        PortalConsoleHelper.logPortalFormatted(
            R.string.portal_console_config_portal_setting_different,
            "Old appId=" + PrefsRegistry.getEidPrefs()
                .getString("app_setting_app_id") + " params=" + PrefsRegistry.getEidPrefs()
                .getString(
                    "app_setting_url_param"
                ) + " show=" + PrefsRegistry.getEidPrefs()
                .getBoolean("show_app_setting") + "  New appId=" + appId + " params=" + params + " show=" + isShow
        )
        PrefsRegistry.getEidPrefs()
            .putBoolean("show_app_setting", isShow)
        PrefsRegistry.getEidPrefs()
            .putString("app_setting_app_id", appId)
        PrefsRegistry.getEidPrefs().putString(
            "app_setting_url_param",
            params
        )
        // Reached only after all three values were written, signalling the caller that the setting
        // changed.
        return true
    }

    /**
     * 根据id返回应用的CommonAppBean
     */
    private fun createCommonAppBean(appId: String): CommonAppBean? {
        var appBean: CommonAppBean? = null
        // Any id without a branch returns null.
        when (appId) {
            "10661" -> {
                // Same values as createSettingAppBean, except the id is fixed here and not read
                // from prefs.
                appBean = CommonAppBean()
                appBean.appId = "10661"
                appBean.appName = ResourceUtils.getString(R.string.app_list_setting)
                appBean.appUrl = "https://www.cloudwork.example"
                appBean.logo = R.drawable.common_app_setting
                appBean.appType = 4
                appBean.pid = ""
                appBean.urlParam = getSettingUrlParam()
            }
            "101091433" -> {
                appBean = CommonAppBean()
                appBean.appId = "101091433"
                appBean.appName = "语音会议"
                appBean.appUrl = "http://do.teamsite.example/clout/views/voiceconference/conference-guide.jsp"
                appBean.logoUrl = "https://www.cloudwork.example/mcloud/download.action?filename=101091433.png&type=1&t=1524560926000_4760"
                appBean.appType = 4
                appBean.pid = ""
            }
            "900001" -> {
                appBean = CommonAppBean()
                appBean.appId = "900001"
                appBean.appName = "签到"
                appBean.appUrl = "gardavex://localFunction?name=signin&type=home&detailURL=https%3A%2F%2Fdo.cloudwork.example%2Fattendance-mobile%2Fstatic%2Fguidance%2Findex.html"
                appBean.logoUrl = "https://www.cloudwork.example/mcloud/download.action?filename=900001.png&type=1&t=1524560836000_4638"
                appBean.appType = 1
                appBean.pid = ""
            }
            "101091429" -> {
                appBean = CommonAppBean()
                appBean.appId = "101091429"
                appBean.appName = "工作汇报"
                appBean.appUrl = "https://www.cloudwork.example/workreport-web/home/index.html"
                appBean.logoUrl = "https://www.cloudwork.example/mcloud/download.action?filename=101091429.png&type=1&t=1524560759000_4027"
                appBean.appType = 4
                appBean.pid = ""
            }
            "101091498" -> {
                appBean = CommonAppBean()
                appBean.appId = "101091498"
                appBean.appName = "企业云盘"
                appBean.appUrl = "https://pan.bizsoft.example/yun/recent/index"
                appBean.logoUrl = "https://www.cloudwork.example/mcloud/download.action?filename=101091498.png&type=1&t=1524560819000_1990"
                appBean.appType = 4
                appBean.pid = ""
            }
            else -> {
            }
        }
        return appBean
    }

    fun createSettingAppBean(): CommonAppBean {
        val appBean = CommonAppBean()
        // Uses the configured setting app id, or "10661" when none is stored.
        appBean.appId = getSettingAppId()
        appBean.appName = ResourceUtils.getString(R.string.app_list_setting)
        appBean.appUrl = "https://www.cloudwork.example"
        appBean.logo = R.drawable.common_app_setting
        appBean.appType = 4
        appBean.pid = ""
        appBean.urlParam = getSettingUrlParam()
        return appBean
    }

    private fun getSettingUrlParam(): String? {
        return PrefsRegistry.getEidPrefs()
            .getString("app_setting_url_param")
    }

    private fun getSettingAppId(): String {
        val settingAppId: String? = PrefsRegistry.getEidPrefs()
            .getString("app_setting_app_id")
        // Null and empty both take the fallback id.
        return if (!settingAppId.isNullOrEmpty()) settingAppId else "10661"
    }

    /**
     * 判断用户应用展示方式样式为单列还是双列，注意：true为单列，false为双列
     */
    val isSingleLineUserApp: Boolean
        get() = TeamConfig.getPrefsStore().getBooleanWithDefault(
            Me.get().id + "key_team_user_app_single_line", true
        )

    /**
     * The key is prefixed with the current user's id, so each user has a separate setting in the
     * team store; when unset it reads as single column.
     */
    fun setSingleLineUserApp(isSingle: Boolean) {
        TeamConfig.getPrefsStore().saveBoolean(
            Me.get().id + "key_team_user_app_single_line", isSingle
        )
    }

    /**
     * 灰度配置：工作台内容是否等高
     */
    val isContentSameHeight: Boolean
        get() = TeamGrayHelper.getInt("workbenchContentSameHeight") == 1

    /**
     * 从人员中或取选择的默认门户的Id
     */
    private val defaultPortalIdPrefs: String?
        get() = PrefsRegistry.getPersonPrefs()
            .getString("portal_default_portal_id")

    /**
     * 保存人员选择的默认门户的Id
     */
    fun setDefaultPortalId(id: String?) {
        // Storing "history" makes getPortalIdToLoad use the last portal instead of a fixed id.
        PrefsRegistry.getPersonPrefs()
            .putString("portal_default_portal_id", id)
    }

    /**
     * Runs on the IO dispatcher; without a non-empty reload key nothing is written, yet the call
     * still completes normally.
     */
    private suspend fun savePortalSuspend(data: PortalBean) = withContext(Dispatchers.IO) {
        Logger.info(TAG, "savePortal: " + Thread.currentThread().name)
        PrefsRegistry.getPersonPrefs()
            .getString("key_person_reload_portal_key")?.takeIf { it.isNotEmpty() }?.let {
                PortalConsoleHelper
                    .logPortalInfoFormatted(
                        R.string.portal_console_switch_portal_save_db,
                        "key=" + it + ",value=" + GsonHolder.getAlternateGson().toJson(data)
                    )
                HybridStorageDataHelper(AppContext.getContext()).saveData(
                    "101091520",
                    it, GsonHolder.getAlternateGson().toJson(data)
                )
            }
    }

    fun asyncSaveForwardPortal(portalBean: PortalBean, callback: (portalBean: PortalBean) -> Unit) {
        // Launched on the main dispatcher, so the callback runs on the main thread after the IO
        // save finishes. The callback fires whether or not anything was saved, and the job is not
        // tied to any caller's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            savePortalSuspend(portalBean)
            callback(portalBean)
        }
    }
}
