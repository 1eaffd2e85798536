/*
 * Asynchronous task that initializes third-party SDKs only when PrivacyConsentStore reports that
 * the privacy agreement has been accepted. In any process it sets up location privacy, Countly
 * analytics, plugins and Firebase crash reporting; in the main process it also sets up speech and
 * ConfigManager. It depends on PrivacyCpuAsyncStartup and does not override executor().
 */
package app.startup.tasks

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp
import com.iflytek.cloud.SpeechUtility
import com.galvonex.startup.YzjApplication
import com.galvonex.utils.PluginUtils
import com.galvonex.utils.FirebaseCrashHelper
import analytics.CountlyManager
import config.AppConstants
import network.HttpClientHolder
import agenda.PrivacyConsentStore
import startup.StartupTask
import app.location.LocationUtils
import app.event.ConfigManager

class PrivacyAsyncStartup : StartupTask() {

    override fun dependencies(): MutableList<Class<out StartupTask>>? {
        return mutableListOf<Class<out StartupTask>>().also {
            it.add(PrivacyCpuAsyncStartup::class.java)
        }
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "PrivacyAsyncStartup processName=$processName")

        // Without consent the whole body is skipped, and nothing here retries, so these SDKs stay
        // uninitialized for this start.
        if (PrivacyConsentStore.isPrivacyAgreed()) {
            val self: Application = application.getSelfInstance()

            LocationUtils.updatePrivacy(self)

            // Countly is set to disabled before init and is given the shared HTTP client's user
            // agent.
            CountlyManager.apply {
                setEnabled(false)
                init(self, AppConstants.DATALY_URL, HttpClientHolder.get().userAgent)
            }

            PluginUtils.init(self)

            FirebaseApp.initializeApp(self)
            FirebaseCrashHelper.setupCrashReporting()

            if (application.isMainProcess()) {
                SpeechUtility.createUtility(self, "appid=YOUR_APP_ID")
                ConfigManager.init(self.applicationContext)
            }
        }
    }

    override fun isSync(): Boolean {
        return false
    }
}
