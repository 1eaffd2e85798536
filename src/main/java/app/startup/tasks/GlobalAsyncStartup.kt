/*
 * Asynchronous startup task for every process that runs on the ThreadPools IO executor, logs the
 * process name and passes the application instance to StartupInitializer.init. It lists
 * GlobalCpuAsyncStartup as its only dependency, making it the last link of the chain
 * GlobalSyncStartup, GlobalCpuAsyncStartup, GlobalAsyncStartup.
 */
package app.startup.tasks

import android.util.Log
import bootstrap.StartupInitializer
import com.galvonex.startup.YzjApplication
import threadpool.ThreadPools
import startup.StartupTask
import java.util.concurrent.Executor

/**
 * 所有进程异步任务
 */
class GlobalAsyncStartup : StartupTask() {

    override fun dependencies(): List<Class<out StartupTask>> {
        return mutableListOf<Class<out StartupTask>>().also {
            it.add(GlobalCpuAsyncStartup::class.java)
        }
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "GloAsyncStartup processName=$processName")
        StartupInitializer.init(application.getSelfInstance())
    }

    override fun isSync(): Boolean {
        return false
    }

    override fun executor(): Executor? {
        return ThreadPools.get().io()
    }
}
