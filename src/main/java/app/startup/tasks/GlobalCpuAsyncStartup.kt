/*
 * Asynchronous task for all processes that only logs the process name on the ThreadPools CPU
 * executor. It depends on GlobalSyncStartup, and GlobalAsyncStartup in turn lists this task as its
 * dependency.
 */
package app.startup.tasks

import android.util.Log
import com.galvonex.startup.YzjApplication
import threadpool.ThreadPools
import startup.StartupTask
import java.util.concurrent.Executor

/**
 * 所有进程异步任务
 */
class GlobalCpuAsyncStartup : StartupTask() {

    override fun dependencies(): List<Class<out StartupTask>> {
        return mutableListOf<Class<out StartupTask>>().also {
            it.add(GlobalSyncStartup::class.java)
        }
    }

    override fun isSync(): Boolean {
        return false
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "GloCpuAsyncStartup processName=$processName")
    }

    override fun executor(): Executor? {
        return ThreadPools.get().cpu()
    }
}
