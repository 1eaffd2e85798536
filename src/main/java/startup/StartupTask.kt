package startup

import java.util.concurrent.Executor

/**
 * One step of the app's start, run by launch.StartupChain. A sync task runs on the thread that
 * starts the chain; an async one on [executor], or on the chain's own pool when that is null.
 * Either kind starts only after every task named in [dependencies] has finished.
 */
abstract class StartupTask {

    abstract fun run()

    abstract fun isSync(): Boolean

    open fun dependencies(): List<Class<out StartupTask>>? = null

    open fun executor(): Executor? = null
}
