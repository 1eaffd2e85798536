/*
 * Asynchronous task on the ThreadPools IO executor that logs the process name and, in the main
 * process only, registers the shortcut badger through ShortcutBadgeUtils. It depends on
 * MainPidCpuAsyncStartup, which depends on MainPidSyncStartup, so badge registration is the last
 * step of that chain.
 */
package app.startup.tasks

import android.util.Log
import com.galvonex.startup.YzjApplication
import com.galvonex.utils.ShortcutBadgeUtils
import threadpool.ThreadPools
import startup.StartupTask
import java.util.concurrent.Executor

class MainPidAsyncStartup : StartupTask() {

    override fun dependencies(): List<Class<out StartupTask>> {
        return mutableListOf<Class<out StartupTask>>().also {
            it.add(MainPidCpuAsyncStartup::class.java)
        }
    }

    override fun isSync(): Boolean {
        return false
    }

    override fun run() {
        val application = YzjApplication
        val processName = application.getProcessName()

        Log.w("yzj-base-startupdoctor", "MainPidAsyncStartup processName=$processName")

        if (application.isMainProcess()) {
            ShortcutBadgeUtils.registerBadger()
        }
    }

    override fun executor(): Executor? {
        return ThreadPools.get().io()
    }
}
