/*
 * Asynchronous task on the ThreadPools CPU executor that only logs the process name. It depends on
 * ImPidSyncStartup and is in turn the dependency of ImPidAsyncStartup, which makes it the middle
 * link of that chain.
 */
package app.startup.tasks

import android.util.Log
import com.galvonex.startup.YzjApplication
import threadpool.ThreadPools
import startup.StartupTask
import java.util.concurrent.Executor

class ImPidCpuAsyncStartup : StartupTask() {

    override fun dependencies(): List<Class<out StartupTask>> {
        return mutableListOf<Class<out StartupTask>>().also {
            it.add(ImPidSyncStartup::class.java)
        }
    }

    override fun isSync(): Boolean {
        return false
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "ImPidCpuAsyncStartup processName=$processName")
    }

    override fun executor(): Executor? {
        return ThreadPools.get().cpu()
    }
}
