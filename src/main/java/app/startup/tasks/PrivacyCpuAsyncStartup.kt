/*
 * Asynchronous task on the ThreadPools CPU executor that only logs the process name. It depends on
 * PrivacySyncStartup and is the dependency of PrivacyAsyncStartup, so the consent-gated SDK setup
 * is reached through it.
 */
package app.startup.tasks

import android.util.Log
import com.galvonex.startup.YzjApplication
import threadpool.ThreadPools
import startup.StartupTask
import java.util.concurrent.Executor

class PrivacyCpuAsyncStartup : StartupTask() {

    override fun dependencies(): MutableList<Class<out StartupTask>>? {
        return mutableListOf<Class<out StartupTask>>().also {
            it.add(PrivacySyncStartup::class.java)
        }
    }

    override fun isSync(): Boolean {
        return false
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "PrivacyCpuAsyncStartup processName=$processName")
    }

    override fun executor(): Executor? {
        return ThreadPools.get().cpu()
    }
}
