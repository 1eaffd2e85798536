/*
 * Synchronous task that only logs the process name. It depends on ImPidSyncStartup and is the
 * dependency of both GlobalSyncStartup and PrivacyCpuAsyncStartup, which joins those two chains.
 */
package app.startup.tasks

import android.util.Log
import com.galvonex.startup.YzjApplication
import startup.StartupTask

class PrivacySyncStartup : StartupTask() {

    override fun dependencies(): MutableList<Class<out StartupTask>>? {
        return mutableListOf<Class<out StartupTask>>().also {
            it.add(ImPidSyncStartup::class.java)
        }
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "PrivacySyncStartup processName=$processName")
    }

    override fun isSync(): Boolean {
        return true
    }
}
