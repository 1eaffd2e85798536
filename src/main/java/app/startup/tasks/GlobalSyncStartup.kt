/*
 * Synchronous startup task for every process that brings up the shared base services in a fixed
 * order: HTTP client, optional Stetho inspection, AppSettings, speed reporting, cache, settings,
 * locale, RxJava error handling, delegates, routing, boot helpers and user settings. It depends on
 * PrivacySyncStartup and is itself the dependency of GlobalCpuAsyncStartup. A failed AppSettings
 * init throws, so nothing after that check runs for this task.
 */
package app.startup.tasks

import android.util.Log
import com.HBIS.yzj.R
import com.facebook.stetho.Stetho
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.dornemex.eas.eclite.support.net.SpeedReport
import com.galvonex.delegate.DelegateHelper
import com.galvonex.startup.YzjApplication
import com.galvonex.startup.util.AppStartupUtil
import com.galvonex.utils.AppUtils
import com.galvonex.framework.router.Router2
import approuter.AppRouterTable
import app.util.ResourceUtils
import network.HttpClientHolder
import locale.LocaleUtils
import app.prefs.AppPrefs
import startup.StartupTask
import settings.AppSettings
import settings.SettingsStore
import boot.BootHelper

/**
 * 所有进程同步任务
 */
class GlobalSyncStartup : StartupTask() {

    override fun dependencies(): List<Class<out StartupTask>> {
        return mutableListOf<Class<out StartupTask>>().also {
            it.add(PrivacySyncStartup::class.java)
        }
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "GloSyncStartup processName=$processName")

        val self = application.getSelfInstance()

        // Initialized first because the Stetho interceptor below is added to HttpClientHolder.
        HttpClientHolder.get().init()
        // 初始化调试工具
        if (AppPrefs.isEnableNetworkInspection()) {
            // Stetho is set up only when AppPrefs enables network inspection; otherwise the HTTP
            // client gets no Stetho interceptor.
            Stetho.initializeWithDefaults(self)
            HttpClientHolder.get().addInterceptor(StethoInterceptor())
        }

        // 初始化 AppSettings
        val setting = AppSettings.getInstance().init(self)
        if (!setting.isInitSuccess) {
            // The RuntimeException escapes run(), and every step below is skipped, including
            // SpeedReport, which reads the config that AppSettings just built.
            throw RuntimeException(ResourceUtils.getString(R.string.init_fail_sure_androidmanifest_set))
        }
        SpeedReport.init(AppSettings.getInstance().config)
        AppStartupUtil.ensureCacheDir()

        SettingsStore.getInstance().load()

        LocaleUtils.init()

        AppStartupUtil.initCacheAndProcess(self)
        // 初始化RxJava错误处理器
        AppStartupUtil.initRxJavaErrorHandler()
        // 应用创建
        DelegateHelper.parseApplicationCreated(self, application.isMainProcess())
        AppStartupUtil.configureStrictMode()
        AppStartupUtil.initNoticeSound(self)
        AppStartupUtil.loadGroupManagerCount()
        AppStartupUtil.restoreNetToken()
        AppStartupUtil.initDatabaseProvider()
        AppStartupUtil.initMqConfig()
        AppUtils.init(self)

        // 初始化跨模块路由
        Router2.register(AppRouterTable())

        // Runs after Router2.register, so the AppRouterTable routes are already registered when
        // BootHelper.init starts.
        BootHelper.init(self)

        // 应用用户设置
        AppStartupUtil.applyUserSettings()

        AppStartupUtil.registerDownloadReceiver(self)
    }

    override fun isSync(): Boolean {
        return true
    }
}
