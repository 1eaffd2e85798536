/*
 * Asynchronous task on the ThreadPools IO executor that only logs the process name. It lists
 * ImPidCpuAsyncStartup as its dependency and closes the chain ImPidSyncStartup,
 * ImPidCpuAsyncStartup, ImPidAsyncStartup.
 */
package app.startup.tasks

import android.util.Log
import com.galvonex.startup.YzjApplication
import threadpool.ThreadPools
import startup.StartupTask
import java.util.concurrent.Executor

class ImPidAsyncStartup : StartupTask() {

    override fun dependencies(): List<Class<out StartupTask>> {
        return mutableListOf<Class<out StartupTask>>().also {
            it.add(ImPidCpuAsyncStartup::class.java)
        }
    }

    override fun isSync(): Boolean {
        return false
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "ImPidAsyncStartup processName=$processName")
    }

    override fun executor(): Executor? {
        return ThreadPools.get().io()
    }
}
