/*
 * Acts as the application class for every process of the app and decides per process, by process
 * name, what startup work runs. attachBaseContext and onCreate install MultiDex, give a sandbox
 * module the first chance to stop startup, then set up logging, the crash handler and the device
 * id before a StartupChain runs its main, IM, privacy and global task groups. The companion keeps
 * the shared instance, context, cached process name and handlers, which other code reaches through
 * static getters that throw if onCreate has not run yet. Login, heartbeat, wake lock, language
 * change and current-activity tracking are instance services that other screens and services call.
 */
package com.galvonex.startup

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.text.TextUtils
import android.util.Log
import androidx.multidex.MultiDex
import com.melvenix.android.dao.DaoHelper
import com.melvenix.android.integration.GlideConfiguration
import com.dornemex.eas.eclite.cache.Cache
import com.dornemex.eas.eclite.model.Me
import com.galvonex.account.login.request.BaseLoginRequest
import com.galvonex.checkin.intelligent.SmartCheckinPrompt
import com.galvonex.imsdk.mars.remote.MarsServiceProxy
import com.galvonex.language.AppLanguage
import com.galvonex.language.ChangeLanguageActivity
import com.galvonex.module.ModuleLocator
import com.galvonex.sandbox.auth.ISandbox
import com.galvonex.startup.util.AppStartupUtil
import com.galvonex.startup.util.GlobalExceptionHandler
import com.galvonex.utils.DeviceIdManager
import com.galvonex.utils.DeviceTypeUtils
import com.galvonex.utils.StartupDoctor
import app.prefs.AdPrefs
import app.startup.tasks.GlobalAsyncStartup
import app.startup.tasks.GlobalCpuAsyncStartup
import app.startup.tasks.GlobalSyncStartup
import app.startup.tasks.ImPidAsyncStartup
import app.startup.tasks.ImPidCpuAsyncStartup
import app.startup.tasks.ImPidSyncStartup
import app.startup.tasks.MainPidAsyncStartup
import app.startup.tasks.MainPidCpuAsyncStartup
import app.startup.tasks.MainPidSyncStartup
import app.startup.tasks.PrivacyAsyncStartup
import app.startup.tasks.PrivacyCpuAsyncStartup
import app.startup.tasks.PrivacySyncStartup
import app.util.StringUtils3
import config.CacheCounter
import cache.CacheConfig
import settings.SettingsStore
import locale.LocaleUtils
import agenda.PrivacyConsentStore
import extgroup.ExtGroupSwitch
import launch.StartupChain
import log.Logger
import log.XlogReporter
import hook.IntentHook
import codec.EncodeUtils
import db.AppDatabase
import messaging.MessageService
import tracking.ColdStartTracker
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class YzjApplication : Application() {
    /**
     * Stays null until setSandboxFlag is called; isSandboxDisabled reads null the same as true.
     */
    private var sandboxFlag: Boolean? = null
    private var currentActivity: Activity? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var heartBeatCount = 0

    private val uiHeartBeatHandler: Handler by lazy { Handler() }

    /**
     * Every pass reschedules itself five seconds later from finally, so an exception in one pass
     * does not stop the loop; only stopHeartBeat does.
     */
    private val heartBeatRunnable: Runnable = object : Runnable {
        override fun run() {
            try {
                // 心跳包
                if (heartBeatCount > 0) {
                    if (MarsServiceProxy.getInstance().isConnected()) {
                        MessageService.getInstance().sendHeartBeat("heartbeat")
                    }
                }
                if (ExtGroupSwitch.isReady()) {
                    DaoHelper.getInstance().refresh()
                }
                heartBeatCount++
            } finally {
                // 每5s一次心跳包
                uiHeartBeatHandler.postDelayed(this, 5 * 1000L)
            }
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex is installed before anything else in this method so that classes from secondary
        // dex files can be loaded by the code after it.
        MultiDex.install(this)
        if (isMainProcess()) {
            ColdStartTracker.mark("cold_start_full")
            ColdStartTracker.mark("cold_start_splash")
        }
        val sandbox: ISandbox? = ModuleLocator.find(ISandbox::class.java, classLoader)
        if (sandbox != null) {
            Log.w("sandbox", "onAttachBaseContext -- ${sandbox.onAttachBaseContext(this)}")
        }
    }

    /**
     * Runs the login follow-up steps: the user data is copied into Me when a response is present,
     * and the code then branches on whether Me has a non-empty id.
     */
    fun onLoginSuccess(resp: BaseLoginRequest.LoginResponse?) {
        if (resp != null) {
            updateMeFromLogin(resp)
        }
        val userId = Me.get().id

        // The logged-in flag is set even when the user id is empty; Cache.init below also runs in
        // both cases.
        CacheConfig.loggedIn = true
        if (!StringUtils3.isEmpty(userId)) {
            CacheConfig.userId = userId
            CacheConfig.openId = Me.get().openId
            // The stored value is the open id and open_eid joined with no separator.
            SettingsStore.getInstance().putString(
                "switch_company_current",
                CacheConfig.openId + Me.get().open_eid
            )
            // Ids are appended comma-separated, skipping an id already in the list. For
            // example, "u1" followed by a login as "u2" gives "u1,u2".
            val personids = SettingsStore.getInstance()
                .getString("Login_Personid_list")
            if (StringUtils3.isEmpty(personids)) {
                SettingsStore.getInstance().putString("Login_Personid_list", userId)
            } else if (!personids.orEmpty().split(",").contains(userId)) {
                SettingsStore.getInstance().putString(
                    "Login_Personid_list",
                    "$personids,$userId"
                )
            }

            val currentProcessName = Companion.getProcessName()
            Logger.print("EMP", "CurProcessName:$currentProcessName")
            // Background services start only in the process whose name equals the package name,
            // and they start while DB_LOCK_1 is held.
            if (TextUtils.equals(packageName, currentProcessName)) {
                Logger.write("yzj-im", "YzjApplication onMessage, reset db, going to enter critical area")
                synchronized(AppDatabase.DB_LOCK_1) {
                    AppStartupUtil.initBackgroundServices()
                }
                Logger.write("yzj-im", "YzjApplication onMessage, reset db, exited critical area")

            }
            AppStartupUtil.initRoomDatabase(this, userId)

            AdPrefs.clearAll()
        }
        Cache.init(userId)
    }

    /**
     * Any exception is caught and printed, so a failure partway leaves the fields set before it in
     * place and skips Me.put.
     */
    fun updateMeFromLogin(resp: BaseLoginRequest.LoginResponse) {
        try {
            Me.get().id = resp.userId
            Me.get().photoUrl = resp.getPhotoUrl()
            // A blank photo URL gives an empty photoId; any other URL is passed through
            // EncodeUtils.encode.
            Me.get().photoId =
                if (StringUtils3.isBlank(Me.get().photoUrl)) ""
                else EncodeUtils.encode(Me.get().photoUrl)
            Me.get().name = resp.getName()
            Me.get().department = resp.department
            Me.get().defaultPhone = resp.defaultPhone
            Me.get().jobNo = resp.jobNo
            Me.get().jobTitle = resp.jobTitle
            Me.get().email = resp.email
            Me.get().isAdmin = resp.isAdmin
            Me.put(Me.get())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun releaseWakeLock() {
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }

    /**
     * Removes any pending pass and resets the counter, then runs one pass right away on the
     * calling thread; that pass sends no heartbeat and schedules the next one on
     * uiHeartBeatHandler.
     */
    fun restartHeartBeat() {
        stopHeartBeat()
        heartBeatCount = 0
        heartBeatRunnable.run()
    }

    /**
     * Synchronized together with releaseWakeLock. An existing lock is reused and acquired only
     * when it is not held. Otherwise a new lock is created, stored in wakeLock and acquired, with
     * no timeout, so it stays held until releaseWakeLock.
     */
    @Synchronized
    fun acquireWakeLock() {
        wakeLock?.apply {
            if (!isHeld) {
                acquire()
            }
        } ?: (getSystemService(Context.POWER_SERVICE) as PowerManager)
            .newWakeLock(
                PowerManager.ON_AFTER_RELEASE
                        or PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                YzjApplication::class.java.simpleName
            ).also { wakeLock = it }.apply { if (!isHeld) acquire() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isMainProcess()) {
            val oldLanguage = LocaleUtils.getAppLanguage()
            // Android N and later expose a locale list, and the first entry is used; older
            // releases use the single locale field.
            val newLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newConfig.locales[0]
            } else {
                newConfig.locale
            }
            if (AppLanguage.AUTO == oldLanguage) {
                //自动模式（跟随系统模式），跟随系统，修改语言变量值
                val oldLangCode = AppLanguage.AUTO.language
                AppLanguage.updateValues(newLocale)
                // A restart happens only when the AUTO language value actually changed and
                // LocaleUtils allows it; otherwise the new values take effect with no restart.
                if (!TextUtils.equals(oldLangCode, AppLanguage.AUTO.language)
                    && LocaleUtils.shouldRestart(AppLanguage.AUTO)
                ) {
                    ChangeLanguageActivity.restart()
                }
            } else {
                //手动配置模式,只修改语言变量值
                AppLanguage.updateValues(newLocale)
            }
        }
        // The IM service process updates the language values only and never restarts.
        if (isImServiceProcess()) {
            val newLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newConfig.locales[0]
            } else {
                newConfig.locale
            }
            AppLanguage.updateValues(newLocale)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The first instance is kept and later assignments are skipped, while appContext is always
        // overwritten.
        if (null == instance) {
            instance = this
        }
        appContext = this
        DeviceTypeUtils.checkTablet(this)

        AppStartupUtil.initSdks(this)

        // A sandbox module returning true from onCreate ends startup here, so logging, the crash
        // handler, the device id and the StartupChain are all skipped.
        if (initSandbox()) {
            return
        }
        if (isMainProcess() || isImServiceProcess()) {
            AppStartupUtil.initXlogSettings()
            Thread.setDefaultUncaughtExceptionHandler(GlobalExceptionHandler(this))
        }
        // The device id is set up and bound to the log reporter only in the main process, and only
        // after privacy consent is enabled.
        if (PrivacyConsentStore.isEnabled() && isMainProcess()) {
            DeviceIdManager.getInstance().initDeviceId(null)
            //同步设备id到日志模块
            XlogReporter.getInstance().bindUser(
                Me.get().getUserId(),
                Me.get().open_eid,
                DeviceIdManager.getInstance().getDeviceId()
            )
        }

        // Tasks for every process and consent stage are added in one chain with a timeout of
        // 5_000; which of them run in the current process is decided inside the tasks.
        StartupChain.builder()
            .debug(false)
            .timeout(5_000)
            .add(MainPidSyncStartup())
            .add(MainPidAsyncStartup())
            .add(MainPidCpuAsyncStartup())
            .add(ImPidSyncStartup())
            .add(ImPidAsyncStartup())
            .add(ImPidCpuAsyncStartup())
            .add(PrivacySyncStartup())
            .add(PrivacyAsyncStartup())
            .add(PrivacyCpuAsyncStartup())
            .add(GlobalSyncStartup())
            .add(GlobalAsyncStartup())
            .add(GlobalCpuAsyncStartup())
            .build().start()
    }


    override fun onLowMemory() {
        super.onLowMemory()
        GlideConfiguration.clearMemory(this)
    }

    /**
     * A finishing activity is dropped here, so callers get null rather than an activity that is
     * closing.
     */
    fun getAliveActivity(): Activity? {
        if (currentActivity?.isFinishing == true) {
            currentActivity = null
        }
        return currentActivity
    }

    /**
     * Each activity launch through the application context goes to IntentHook first and then to
     * the platform implementation; all three overrides follow this order.
     */
    override fun startActivities(intents: Array<out Intent>?, options: Bundle?) {
        IntentHook.hookStartActivities(this, intents, options)

        super.startActivities(intents, options)
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        IntentHook.hookStartActivity(this, intent, options)

        super.startActivity(intent, options)
    }

    override fun startActivity(intent: Intent?) {
        IntentHook.hookStartActivity(this, intent)

        super.startActivity(intent)
    }

    companion object {
        private val uiHandler = Handler()

        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        private var instance: YzjApplication? = null

        private var processName: String? = null

        /**
         * Acts only on messages whose what is 100 when isSandboxReady is true and obj is an
         * Activity; the smart check-in prompt is then shown for that activity through
         * StartupDoctor.runAsync.
         */
        private val looperHandler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 100 && isSandboxReady()) {
                    val obj = msg.obj
                    if (obj is Activity) {
                        StartupDoctor.runAsync("smart-attend-auto") {
                            SmartCheckinPrompt.getInstance().show(obj, true)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun getAppContext(): Context {
            // Throws if called before onCreate has set appContext.
            return getAppContextStatic() ?: throw IllegalStateException("YzjApp get context error at illegal status.")
        }

        @JvmStatic
        fun getInstance(): YzjApplication {
            return getApplicationStatic() ?: throw IllegalStateException("YzjApp get instance error at illegal status.")
        }

        // Not @JvmStatic: a static getProcessName() on the class would clash with
        // Application.getProcessName() (API 28).
        fun getProcessName(): String? {
            // The cached name is returned first, so /proc is read at most until a non-empty name
            // has been cached.
            val name = getProcessNameStatic()
            if (name != null) {
                return name
            }

            // cmdline holds NUL-terminated arguments, and the trim drops every character up to and
            // including space, NUL among them; a read of "com.a:imservice" followed by NUL caches
            // "com.a:imservice".
            val file = File("/proc/self/cmdline")
            return if (file.exists() && !file.isDirectory) {
                try {
                    BufferedReader(InputStreamReader(FileInputStream(file))).use { reader ->
                        var processName: String = reader.readLine().orEmpty()
                        if (!TextUtils.isEmpty(processName)) {
                            processName = processName.trim { it <= ' ' }
                            setProcessName(processName)
                        }
                    }
                } catch (exception: Exception) {
                    // Read errors are ignored, and the result is whatever is cached, which may
                    // still be null.
                    Unit
                }
                getProcessNameStatic()
            } else {
                // Without a readable cmdline file the name comes from applicationInfo, which goes
                // through getInstance and so throws before onCreate.
                setProcessName(getInstance().applicationInfo.processName)
                getProcessNameStatic()
            }
        }

        @JvmStatic
        fun getSelfInstance(): YzjApplication {
            return getApplicationStatic() ?: throw IllegalStateException("YzjApp get myself error at illegal status.")
        }

        fun setProcessName(name: String?) {
            processName = name
        }

        @JvmStatic
        fun isMainProcess(): Boolean {
            getProcessName()?.let {
                // A name without a colon counts as the main process: "com.a" gives true and
                // "com.a:imservice" gives false; an unknown name gives false.
                return !it.contains(":")
            }
            return false
        }

        @JvmStatic
        fun isImServiceProcess(): Boolean {
            getProcessName()?.let {
                return it.contains(":imservice")
            }
            return false
        }

        @JvmStatic
        fun isSandboxReady(): Boolean {
            // Casts the stored context to YzjApplication and is true only when
            // setSandboxFlag(false) has been called.
            return (getAppContextStatic() as YzjApplication).isSandboxDisabled()
        }

        /**
         * Activity离开前台时
         */
        @JvmStatic
        fun markActivityHidden() {
            Log.w("YzjApp", "activityVisible set false")
            CacheCounter.activityVisible = false
        }

        /**
         * Activity返回前台时
         */
        @JvmStatic
        fun markActivityVisible() {
            Log.w("YzjApp", "activityVisible set true")
            // onForeground fires only when the flag switches from hidden to visible, so repeated
            // calls while already visible do not repeat it.
            if (!CacheCounter.activityVisible)
                MessageService.getInstance().onForeground()
            CacheCounter.activityVisible = true
        }

        @JvmStatic
        fun getUiHandler(): Handler {
            return uiHandler
        }

        @JvmStatic
        fun getAppContextStatic(): Context? {
            return appContext
        }

        fun getApplicationStatic(): YzjApplication? {
            return instance
        }

        @JvmStatic
        fun getLooperHandler(): Handler {
            return looperHandler
        }

        fun getProcessNameStatic(): String? {
            return processName
        }
    }

    /**
     * Maps the flag as follows: false gives true, and both true and null give false.
     */
    private fun isSandboxDisabled(): Boolean = sandboxFlag?.let { !it } ?: false

    /**
     * Returns false when no ISandbox module is found, so normal startup continues; otherwise it
     * returns the module's own onCreate result, which decides whether onCreate stops.
     */
    private fun initSandbox(): Boolean {
        val sandbox: ISandbox? = ModuleLocator.find(ISandbox::class.java, classLoader)
        return if (sandbox == null) {
            false
        } else {
            val flag = sandbox.onCreate(this)
            Log.w("sandbox", "onCreate -- sandbox sandboxBlock: $flag")
            flag
        }
    }

    fun stopHeartBeat() {
        uiHeartBeatHandler.removeCallbacks(heartBeatRunnable)
    }

    /**
     * Must be called with false before isSandboxReady returns true and the looperHandler prompt
     * can run.
     */
    fun setSandboxFlag(enable: Boolean) {
        this.sandboxFlag = enable
    }

    fun setCurrentActivity(activity: Activity?) {
        this.currentActivity = activity
    }

    fun getCurrentActivity(): Activity? {
        return currentActivity
    }

    fun getHeartBeatCount(): Int {
        return heartBeatCount
    }
}
