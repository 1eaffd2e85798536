/*
 * Synchronous task that does the main-process setup; in any other process it only logs. It
 * overrides no dependencies(), so among the tasks shown it is the root that both ImPidSyncStartup
 * and MainPidCpuAsyncStartup depend on. In the main process it starts the message service and
 * wires bridge implementations into the voice, location, search and attendance holders. It also
 * registers receivers, activity lifecycle tracking, modules and push services, and it starts
 * DataSdk without blocking the calling thread.
 */
package app.startup.tasks

import android.util.Log
import com.melvenix.android.data.prefs.UserPrefs
import com.galvonex.attendance.controll.AttendanceControllerHolder
import com.galvonex.euterpelib.VoiceManager
import com.galvonex.startup.YzjApplication
import com.galvonex.startup.util.AppStartupUtil
import android.text.TextUtils
import app.bridge.AttendanceControllerImpl
import app.bridge.LocationListenerImpl
import app.bridge.LogBridgeImpl
import app.bridge.SearchBridgeImpl
import app.search.contract.SearchServiceHolder
import config.ActivityLifecycleTracker
import datasdk.DataSdk
import startup.StartupTask
import location.LocationManager
import io.reactivex.schedulers.Schedulers
import io.reactivex.Emitter
import io.reactivex.Observable
import messaging.MessageService
import org.greenrobot.eventbus.EventBus as EventDispatcher
import provider.ConfigEventKeeper
import modules.ModuleRegistry
import feature.FeatureToggle
import app.prefs.AppPrefs

class MainPidSyncStartup : StartupTask() {

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "MainPidSyncStartup  processName=$processName")

        val self = application.getSelfInstance()

        if (application.isMainProcess()) {
            // 注册App启停监听器
            AppStartupUtil.registerAppStateListener(self)
            val messageService = MessageService.getInstance()
            //初始化IMkit服务
            messageService.init(self)
            //部分用户被热修复替换之前的代码
            if (TextUtils.isEmpty(UserPrefs.getInstance().getString("FieldLoginAccount"))) {
                Log.w("hotfix", "FieldLoginAccount hotfix coming......")
                AppPrefs.setLoggedIn(false)
                UserPrefs.setToken("", "")
            }

            AppStartupUtil.registerNetworkReceivers(self)

            // The ConfigEventKeeper singleton is subscribed to the default greenrobot EventBus,
            // which is imported under the name EventDispatcher.
            EventDispatcher.getDefault().register(ConfigEventKeeper.get())
            // 语音库初始化
            VoiceManager.setLogBridge(LogBridgeImpl())
            LocationManager.setListener(LocationListenerImpl())
            SearchServiceHolder.setSearchService(SearchBridgeImpl())
            AttendanceControllerHolder.setController(AttendanceControllerImpl())

            // 注册Acitivity生命周期监听
            self.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

            // 注册模块
            ModuleRegistry.getInstance().init(self)
            AppStartupUtil.initMenuModules()

            AppStartupUtil.initPushServices(self)
            //init DataSDK
            Observable.create<Any> { initDataSdk(self, it) }.subscribeOn(Schedulers.io()).subscribe()
            AppStartupUtil.registerEventHandlers()

            AppStartupUtil.disableWebFileFlag()
            // This is called on every main-process run, so FeatureToggle is left disabled after
            // this task.
            FeatureToggle.setEnabled(false)

            // ImPidSyncStartup makes the same call for the IM service process; this call covers
            // the main process.
            AppStartupUtil.registerTimezoneReceiver(self)
        }
    }

    override fun isSync(): Boolean {
        return true
    }

    /**
     * Called on an Schedulers.io() thread because of subscribeOn in run(), so DataSdk init does
     * not block this sync task.
     */
    private fun initDataSdk(app: YzjApplication, it: Emitter<Any>) {
        DataSdk.init(app.applicationContext)
    }
}
