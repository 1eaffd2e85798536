/*
 * Synchronous task that depends on MainPidSyncStartup. Only inside the IM service process does it
 * initialize the IM SDK and register the time zone receiver; in any other process it just logs.
 * PrivacySyncStartup lists this task as its dependency.
 */
package app.startup.tasks

import android.util.Log
import com.galvonex.startup.YzjApplication
import com.galvonex.startup.util.AppStartupUtil
import im.ImInitializer
import startup.StartupTask

class ImPidSyncStartup : StartupTask() {

    override fun dependencies(): MutableList<Class<out StartupTask>>? {
        val classes = mutableListOf<Class<out StartupTask>>()
        classes.add(MainPidSyncStartup::class.java)
        return classes
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "ImPidSyncStartup processName=$processName")

        val self = application.getSelfInstance()

        if (application.isImServiceProcess()) {
            // IM SDK
            ImInitializer.init(self)

            AppStartupUtil.registerTimezoneReceiver(self)
        }
    }

    override fun isSync(): Boolean {
        return true
    }
}
