/*
 * Gathers the static steps an Android application runs while it starts up. These steps register
 * foreground/background, network, time zone and download listeners, fill the module, router and
 * scan registries, start the OPPO and vivo push clients, open databases, and restore token, cache
 * and preference state. The object keeps no fields of its own, and shared state lives in the
 * singletons and static fields that its methods write to. The foreground listener ties several
 * steps together: going to the background calls refreshErpState, which either clears the ERP cache
 * or falls through to syncErpCache, and then stops the heartbeat, while coming back to the
 * foreground restarts the heartbeat. initMenuModules must register its modules before its private
 * router step walks the registry, and initCacheAndProcess reopens the Room database before it
 * starts background services in the main process.
 */
package com.galvonex.startup.util

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.heytap.msp.push.HeytapPushManager
import com.melvenix.android.dao.DaoManager
import com.melvenix.android.dao.XTMessageDataHelper
import com.melvenix.android.data.prefs.UserPrefs
import com.melvenix.android.service.NetCheckReceiver
import com.melvenix.android.ui.homemain.menu.MenuType
import com.melvenix.android.ui.notification.NotificationHelper
import com.melvenix.android.ui.push.PushSupport
import com.dornemex.eas.eclite.cache.Cache
import com.dornemex.eas.eclite.model.Group
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.support.net.NetTokenUtils
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver
import com.tencent.mmkv.MMKV
import com.tencent.wcdb.database.SQLiteOpenHelper
import com.vivo.push.PushClient
import com.vivo.push.util.VivoPushException
import com.galvonex.checkin.homepage.CheckinHomeHelper
import com.galvonex.checkin.intelligent.SmartCheckinPrompt
import com.galvonex.config.FeatureConfigsManager
import com.galvonex.delegate.DelegateHelper
import com.galvonex.docrest.safeconfig.FileSafeUtils
import com.galvonex.framework.router.Router2
import com.galvonex.log.LogManager
import com.galvonex.module.ModuleDelegate
import com.galvonex.module.ModuleHandler
import com.galvonex.module.YzjNativeModuleProvider
import com.galvonex.networksdk.network.NetManager
import com.galvonex.room.base.AppCenterDatabase
import com.galvonex.startup.YzjApplication
import com.galvonex.update.receiver.DownloadReceiver
import com.galvonex.utils.ForegroundTracker
import com.galvonex.utils.DateUtils
import com.galvonex.utils.ShortcutBadgeUtils
import com.galvonex.utils.StartupDoctor
import com.galvonex.utils.helper.YzjStatusTipsHelper

import app.util.ResourceUtils
import app.util.RomUtils
import app.util.StringUtils3

import app.video.config.ClientIdProvider
import webfile.WebFileConfig
import app.im.BaseImClient
import app.prefs.AppPrefs
import app.prefs.TeamConfig
import config.AppConstants
import config.AppContextHolder
import config.CacheCounter
import pelrania.PelraNiaManager
import dbinit.DatabaseInitializer
import dbmanager.DatabaseManager
import qrcode.scan.MlkitBarcodeDecoder
import app.AppContext
import messaging.MessageService
import agenda.PrivacyConsentStore
import extgroup.ExtGroupSwitch
import approuter.AppRouterTable
import sendmsg.BackgroundSendResumer
import log.Logger
import xlog.XlogConfig
import log.XlogReporter
import filecache.TimezoneFileCacheStep
import cache.CacheConfig
import modules.ModuleRegistry
import scanhandler.MessageMenuScanStep
import scanhandler.ScanResultHandler
import storage.AudioDirs
import commonutils.DeviceUtils
import commonutils.TimeUtils
import db.AppDatabase
import contactcache.ContactCache
import contextholder.ErpSyncSwitch
import erpcache.ErpCacheManager
import erpstore.ErpStore
import scanregistry.ScanRegistry
import services.ServiceLocator
import imagerecognize.ImageRecognizer
import docscan.DocumentScanner
import io.reactivex.plugins.RxJavaPlugins

import java.io.File

/**
 * 聚合应用启动过程中的工具类方法。
 */
object AppStartupUtil {

    /** 注册前后台切换监听 */
    @JvmStatic
    fun registerAppStateListener(yzjApp: YzjApplication) {
        // Any exception thrown while registering the tracker or adding the listener is printed and
        // swallowed, so startup carries on without foreground callbacks.
        try {
            ForegroundTracker.getInstance()
                    .register(yzjApp)
                    .addListener(object : ForegroundTracker.ForegroundListener {

                        // Counts the onForeground calls on this listener instance. It starts at 0
                        // and goes up as the last step of onForeground, so the first foreground
                        // after registration sees 0 and later ones see 1, 2, and so on.
                        private var foregroundCount = 0

                        // Runs on each switch to the background: sets the sandbox flag, shows the
                        // smart check-in prompt asynchronously, marks the message service as not
                        // in the foreground, updates the launcher badge, refreshes ERP cache state
                        // and finally stops the heartbeat.
                        override fun onBackground(activity: Activity) {
                            Logger.debug("yzj-base", "Application onBackground")
                            yzjApp.setSandboxFlag(true)
                            StartupDoctor.runAsync("smart-attend-auto") {
                                SmartCheckinPrompt.getInstance()
                                        .showAction(activity, false)
                            }
                            MessageService.getInstance().setForeground(false)
                            // The badge is updated only when PrivacyConsentStore.isEnabled()
                            // returns true; otherwise it is left as it was.
                            if (PrivacyConsentStore.isEnabled()) {
                                // The count stays 0 unless ExtGroupSwitch is enabled, in which
                                // case it is the total unread count from XTMessageDataHelper. For
                                // example, with the switch off, updateBadge receives 0.
                                var count = 0
                                if (ExtGroupSwitch.isExtGroupEnabled()) {
                                    count = XTMessageDataHelper(
                                            yzjApp.getApplicationContext()
                                    ).totalUnreadCount
                                }
                                ShortcutBadgeUtils.updateBadge(
                                        yzjApp.getApplicationContext(),
                                        count
                                )
                            }
                            // refreshErpState catches its own exceptions, so a failure there
                            // cannot stop stopHeartBeat from running.
                            refreshErpState()
                            yzjApp.stopHeartBeat()
                        }

                        // Reverses the background steps: clears the sandbox flag, marks the
                        // message service as in the foreground, and restarts the heartbeat after
                        // the refresh steps.
                        override fun onForeground(activity: Activity) {
                            Logger.debug("yzj-base", "Application onForeground:$foregroundCount")
                            yzjApp.setSandboxFlag(false)
                            val handler = YzjApplication.getLooperHandler()
                            // Removing pending messages with what 100 before posting a new one
                            // means that several foreground switches within 1000 ms leave a single
                            // delayed message, and that message carries the most recent activity.
                            handler.removeMessages(100)
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(100, activity), 1000
                            )
                            MessageService.getInstance().setForeground(true)
                            // Flushing pending sends, refreshing check-in, the optional log
                            // manager init and the file safety config check all run only while
                            // ExtGroupSwitch is enabled.
                            if (ExtGroupSwitch.isExtGroupEnabled()) {
                                BackgroundSendResumer.flushPending()
                                CheckinHomeHelper.getInstance().refresh(null)
                                if (TeamConfig.isAutoUploadLog()) {
                                    LogManager.getInstance().init(yzjApp)
                                }
                                FileSafeUtils.checkFileSafeConfigUpdate(false)

                                // Skips the first foreground after registration, when the count is
                                // 0; from the second one on, status tips are switched off.
                                if (foregroundCount > 0) {
                                    YzjStatusTipsHelper.setTipsEnabled(false)
                                }
                            }
                            DelegateHelper.parseAppForeground(yzjApp.getApplicationContext())
                            yzjApp.restartHeartBeat()
                            ++foregroundCount
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 注册网络状态接收器（Android 7.0+） */
    @JvmStatic
    fun registerNetworkReceivers(app: Application) {
        // Below API 24 (N) neither receiver is registered. Both receivers share the same filter
        // for CONNECTIVITY_ACTION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val filter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            app.registerReceiver(NetCheckReceiver(), filter)
            app.registerReceiver(NetworkStateReceiver(), filter)
        }
    }

    /** 注册时区变化广播 */
    @JvmStatic
    fun registerTimezoneReceiver(app: Application) {
        app.registerReceiver(object : BroadcastReceiver() {
            // Refreshes each time zone dependent cache synchronously, then sends the local
            // broadcast, so in-process listeners for the TIMEZONE_CHANGE action run after the
            // caches hold the new zone.
            override fun onReceive(context: Context, intent: Intent) {
                DateUtils.updateTimeZones()
                TimeUtils.refresh()
                TimezoneFileCacheStep.reset()
                ContactCache.refresh()
                // Fully qualified to tell the attendance module's DateUtils apart from the
                // imported com.galvonex.utils.DateUtils called above.
                com.galvonex.attendance.util.DateUtils.refreshTimeZone()
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(Intent("com.galvonex.actions.TIMEZONE_CHANGE"))
            }
        }, IntentFilter(Intent.ACTION_TIMEZONE_CHANGED))
    }

    /** 初始化菜单模块注册 */
    @JvmStatic
    fun initMenuModules() {
        // One module list is built once and registered under each of the six menu keys.
        val nativeModules = YzjNativeModuleProvider().of()
        ModuleRegistry.getInstance().register(MenuType.MESSAGE.getStaticKey(), nativeModules)
        ModuleRegistry.getInstance().register(MenuType.WORKBENCH.getStaticKey(), nativeModules)
        ModuleRegistry.getInstance().register(MenuType.FEED.getStaticKey(), nativeModules)
        ModuleRegistry.getInstance().register(MenuType.CONTACTS.getStaticKey(), nativeModules)
        ModuleRegistry.getInstance().register(MenuType.APPLICATION.getStaticKey(), nativeModules)
        ModuleRegistry.getInstance().register(MenuType.ME.getStaticKey(), nativeModules)
        // Must run after the registrations above, because it walks the registry's current entries
        // to attach a delegate and a handler to each.
        initRouterAndModules()
    }

    /** 配置 StrictMode */
    @JvmStatic
    fun configureStrictMode() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    /** 同步 ERP 缓存 */
    @JvmStatic
    fun syncErpCache() {
        // Returns without touching the cache when the switch reports disabled.
        if (ErpSyncSwitch.isDisabled()) return
        val erpId = Me.get().erpId
        // With an ERP id, looks up the stored item and saves its id in the cache if it is not
        // cached yet. An id with no matching item changes nothing.
        if (!TextUtils.isEmpty(erpId)) {
            val erpItem = ErpStore.findByErpId(erpId)
            if (erpItem != null) {
                val curErp = ErpCacheManager.getInstance().isCached(erpItem.id)
                if (!curErp) {
                    ErpCacheManager.getInstance().saveErp(erpItem.id)
                }
            }
        } else {
            // Without an ERP id, the cache is cleared unless isCached(0) reports true. For
            // example, an empty erpId with isCached(0) false leads to clearErp().
            val curErp = ErpCacheManager.getInstance().isCached(0)
            if (!curErp) {
                ErpCacheManager.getInstance().clearErp()
            }
        }
    }

    /** 确保目录存在 */
    @JvmStatic
    fun ensureCacheDir() {
        val f = File(AudioDirs.getDir())
        // mkdirs also creates any missing parent directories.
        if (!f.exists()) f.mkdirs()
    }

    /** 切到后台时刷新 ERP 状态 */
    @JvmStatic
    fun refreshErpState() {
        try {
            // On EMUI or vivo ROMs, low-end devices and tablets, the ERP lookup is skipped and
            // only the empty-id clearing rule from syncErpCache applies. Other devices run the
            // full syncErpCache.
            if (RomUtils.isEmui() || RomUtils.isVivo()
                || DeviceUtils.isLowEndDevice() || DeviceUtils.isTablet()) {
                val curErp = ErpCacheManager.getInstance().isCached(0)
                if (!curErp) {
                    ErpCacheManager.getInstance().clearErp()
                }
            } else {
                syncErpCache()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the router table, then gives each non-null entry now in the module registry a new
     * ModuleDelegate and ModuleHandler, replacing whatever it held.
     */
    private fun initRouterAndModules() {
        Router2.register(AppRouterTable())
        val map = ModuleRegistry.getInstance().getModules()
        val size = map.size()
        for (i in 0 until size) {
            // Iterates the registry's map by index with keyAt. The cast requires each key to be a
            // String.
            val key = map.keyAt(i) as String
            val entry = map[key]
            entry?.let {
                it.delegate = ModuleDelegate()
                it.handler = ModuleHandler()
            }
        }
    }

    /** 根据用户状态设置应用标志与版本 */
    @JvmStatic
    fun applyUserSettings() {
        try {
            // Only logged-in state 1 marks the app as not new; 0 and any other value mark it as
            // new.
            when (AppPrefs.getUserLoggedInState()) {
                0 -> AppPrefs.setCurrentAppIsNewApp(true)
                1 -> AppPrefs.setCurrentAppIsNewApp(false)
                else -> AppPrefs.setCurrentAppIsNewApp(true)
            }
            // Runs only if the lines above did not throw. Any exception skips storing the version
            // code and is ignored.
            AppPrefs.setCurrentAppVersion(ResourceUtils.getVersionCode())
        } catch (e: Exception) {
            // ignore
        }
    }

    /** getCurrentProcessName——获取当前进程名 */
    @JvmStatic
    fun getCurrentProcessName(context: Context?): String? {
        // Returns null for a null context, when the running process list is null, or when no entry
        // matches. A match needs both the current pid and a process name equal to the package
        // name, so secondary processes also get null.
        context?.let {
            val am = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningApps = am.runningAppProcesses
            val pid = Process.myPid()
            runningApps?.let {
                for (info in it) {
                    if (info.processName.equals(context.packageName, false)
                        && info.pid == pid) {
                        return info.processName
                    }
                }
            }
        }
        return null
    }

    /** 恢复网络 Token */
    @JvmStatic
    fun restoreNetToken() {
        val token = UserPrefs.getToken()
        val tokenSecret = UserPrefs.getTokenSecret()
        // Token and secret go to both NetTokenUtils and NetManager only when both are non-empty;
        // if either is empty, neither is set.
        if (StringUtils3.isNotEmpty(token) && StringUtils3.isNotEmpty(tokenSecret)) {
            NetTokenUtils.setToken(token, tokenSecret)
            NetManager.getInstance().setTokenWithSecret(token, tokenSecret)
        }
        // Runs whether or not a token was restored.
        CacheCounter.reset()
    }

    /** 初始化缓存配置，主进程中再初始化后台服务 */
    @JvmStatic
    fun initCacheAndProcess(app: Application) {
        val cachePath = Cache.getCachePath()
        // The Room database is reopened with this path before the emptiness check below.
        initRoomDatabase(app, cachePath)
        if (!StringUtils3.isEmpty(cachePath)) {
            CacheConfig.cachePath = cachePath
            if (ExtGroupSwitch.isExtGroupEnabled()) {
                CacheConfig.userId = Me.get().openId
                // The result is compared with the package name below, so background services start
                // only in the main process. Every other process gets null here and fails that
                // check.
                val curProcessName = getCurrentProcessName(
                        app.getApplicationContext()
                )
                Logger.info("EMP", "CurProcessName:$curProcessName")
                if (TextUtils.equals(curProcessName, app.getPackageName())) {
                    initBackgroundServices()
                }
                // Team preferences are initialised in every process that reaches this point, not
                // only the main one.
                TeamConfig.initPrefs(Me.get().open_eid)
            }
        }
    }

    /** 后台服务初始化（DB / 必要组件） */
    @JvmStatic
    fun initBackgroundServices() {
        // Opens the database, then sets up its tables, then runs DatabaseInitializer, in that
        // sequence.
        AppDatabase.openDatabase()
        AppDatabase.initTables()
        DatabaseInitializer.init()
    }

    /** 注册下载广播接收器 */
    @JvmStatic
    fun registerDownloadReceiver(app: Application) {
        // A new DownloadReceiver is created and registered for this custom action on every call.
        val filter = IntentFilter("com.galvonex.downloadsdk.update.DOWNLOAD_BROADCAST")
        app.registerReceiver(DownloadReceiver(), filter)
    }

    /** loadGroupManagerCount 方法：加载群管理配额 */
    @JvmStatic
    fun loadGroupManagerCount() {
        // Falls back to "15" when the feature config has no value. For example, "20" sets
        // MAX_MANAGER_COUNT to 20, while a non-numeric value throws NumberFormatException, which
        // is printed, and the previous limit stays in place.
        val manager_count_str = FeatureConfigsManager.getInstance()
                .getString("groupManagerCount", "15")
        try {
            Group.MAX_MANAGER_COUNT = Integer.parseInt(manager_count_str)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 关闭 WebFileConfig 标志 */
    @JvmStatic
    fun disableWebFileFlag() {
        WebFileConfig.flag = false
    }

    /** 设置通知提示音 */
    @JvmStatic
    fun initNoticeSound(context: Context) {
        val serverType = AppPrefs.getServerType()
        // applyServerType runs first, and noticeSoundKey is read only after it.
        AppConstants.applyServerType(context, serverType)
        AppContext.setNoticeSound(AppConstants.noticeSoundKey)
        AppContext.setCustomNoticeSound(FeatureConfigsManager.getInstance()
                .getBoolean("customNoticeSound", false))
        // Builds an android.resource URI from the package name and a fixed numeric resource id.
        AppContext.setNoticeSoundUri(Uri.parse("android.resource://"
                + context.packageName + "/2131755019"))
    }

    /** 初始化推送服务（oppo push / vivo push） */
    @JvmStatic
    fun initPushServices(app: Application) {
        // The OPPO and vivo checks are independent, so both branches can run on one device.
        if (RomUtils.isOppo()) {
            NotificationHelper.getInstance().init()
            HeytapPushManager.init(app, false)
        }
        if (PushSupport.isVivoPush(app)) {
            NotificationHelper.getInstance().init()
            // An initialize failure is logged with its code, and turnOnPush is still attempted
            // afterwards.
            try {
                PushClient.getInstance(app).initialize()
            } catch (e: VivoPushException) {
                Logger.error("yzj-im", "vivo initialize push异常[" + e.code + "] errorMsg=" + e.message)
            }
            PushClient.getInstance(app).turnOnPush { i -> logVivoPushResult(i) }
        }
    }

    /**
     * A result of 0 is logged as success and any other value as a failure with its code; both go
     * through Logger.error.
     */
    private fun logVivoPushResult(i: Int) {
        if (i != 0) {
            Logger.error("yzj-im", "vivo 打开push异常[$i]")
        } else {
            Logger.error("yzj-im", "vivo 打开push成功")
        }
    }

    /** 注册扫码结果处理器 */
    @JvmStatic
    fun registerEventHandlers() {
        // Processors are registered in this order, and ScanResultHandler is added through
        // registerLast, apart from the other four.
        ScanRegistry.getInstance().register(MlkitBarcodeDecoder())
        ScanRegistry.getInstance().register(MessageMenuScanStep())
        ScanRegistry.getInstance().register(ImageRecognizer())
        ScanRegistry.getInstance().register(DocumentScanner())
        ScanRegistry.getInstance().registerLast(ScanResultHandler())
    }

    /** 重新打开 Room 数据库 */
    @JvmStatic
    fun initRoomDatabase(app: Application, cachePath: String?) {
        // Closes any open instance before opening one at the given path, so a repeated call
        // reopens the database at the path passed in.
        AppCenterDatabase.close()
        AppCenterDatabase.open(app, cachePath!!)
    }

    /** 初始化 RxJava 全局异常处理 */
    @JvmStatic
    fun initRxJavaErrorHandler() {
        // Installs RxJava's global error handler. Errors that RxJava cannot deliver to a
        // subscriber come here and are logged and printed instead of going to the thread's
        // uncaught exception handler; a null throwable is ignored.
        RxJavaPlugins.setErrorHandler { e ->
            e?.let {
                Logger.warn("rxjava-yzj", "handle global exception:::${it.message}")
                it.printStackTrace()
            }
        }
    }

    /** 初始化日志组件 */
    @JvmStatic
    fun initXlogSettings() {
        val logConfig = XlogConfig()
        // If setting the directory or the console flag throws, the exception is printed, and
        // finally still initialises the reporter with whatever the config holds at that point.
        try {
            logConfig.setLogDir(ClientIdProvider.getClientId());
            logConfig.setConsoleLog(false);
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            XlogReporter.getInstance().init(AppContextHolder.getContext(), logConfig)
        }
    }

    /** 初始化 IM 配置 */
    @JvmStatic
    fun initMqConfig() {
        // Debug mode and the SDK version string are assigned as fixed values on every call.
        BaseImClient.debugMode = true
        BaseImClient.sdkVersion = "mq.corp.example"
        // The PelraNiaManager singleton serves as the send-task factory.
        BaseImClient.sendTaskFactory = PelraNiaManager.getInstance()
    }

    /** 初始化数据库提供者 */
    @JvmStatic
    fun initDatabaseProvider() {
        DatabaseManager.getInstance().setDelegate(object :
                DatabaseManager.IDBHelperDelegate {
            // The helper is fetched from DaoManager on each call rather than captured at
            // registration, so the delegate returns whatever helper DaoManager gives at that
            // moment.
            override fun getBaseDBHelper(): SQLiteOpenHelper {
                return DaoManager.getHelper()
            }
        })
    }

    /** 初始化各个 SDK 与基础框架 */
    @JvmStatic
    fun initSdks(app: Application) {
        // ResourceUtils, FeatureConfigsManager and MMKV are set up after AppContext has the
        // application.
        AppContext.init(app)
        ResourceUtils.initResources(app)
        AppContext.init(app)
        FeatureConfigsManager.init(app)
        MMKV.initialize(app)
        // Called only to create the singleton; its result is discarded.
        AppPrefs.getInstance()
        ServiceLocator.getInstance().init(app)
        // Logger output is turned off as the last step of SDK setup.
        Logger.enabled = false
    }
}
