/*
 * Sorts the added tasks so each comes after its dependencies and gives every task a one-shot
 * latch. It then runs sync tasks on the calling thread and passes async ones to their own executor
 * or to a shared cached pool. Each task first waits on its dependencies' latches, up to the
 * timeout for each one. It counts its own latch down even when it throws, so a failed task does
 * not hold up its dependants.
 */
package launch

import android.util.Log
import startup.StartupTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs startup tasks in dependency order: sync tasks one after another on the calling thread,
 * async tasks on their executor once their dependencies are done. A task waits at most
 * `timeout` ms for each dependency, then runs anyway.
 */
class StartupChain private constructor(
    private val tasks: List<StartupTask>,
    private val debug: Boolean,
    private val timeout: Long
) {

    private val done = HashMap<Class<out StartupTask>, CountDownLatch>()

    fun start() {
        val ordered = sort()
        // All latches exist before the first task runs, so a dependant never misses the latch of a
        // task that finishes early.
        ordered.forEach { done[it.javaClass] = CountDownLatch(1) }
        for (task in ordered) {
            if (task.isSync()) {
                // A sync task whose dependency is async blocks the calling thread until that
                // dependency is done or the timeout passes.
                execute(task)
            } else {
                (task.executor() ?: defaultExecutor).execute { execute(task) }
            }
        }
    }

    private fun execute(task: StartupTask) {
        task.dependencies()?.forEach { dep ->
            val latch = done[dep] ?: return@forEach
            if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "${task.javaClass.simpleName}: ${dep.simpleName} not done after $timeout ms")
            }
        }
        val begin = System.currentTimeMillis()
        try {
            task.run()
        } catch (e: Throwable) {
            Log.e(TAG, "${task.javaClass.simpleName} failed", e)
        } finally {
            done[task.javaClass]?.countDown()
        }
        if (debug) {
            Log.d(TAG, "${task.javaClass.simpleName} on ${Thread.currentThread().name}: " +
                    "${System.currentTimeMillis() - begin} ms")
        }
    }

    /** Depth-first order in which every task comes after the added tasks it depends on. */
    private fun sort(): List<StartupTask> {
        val byClass = LinkedHashMap<Class<out StartupTask>, StartupTask>()
        tasks.forEach { byClass[it.javaClass] = it }
        val result = ArrayList<StartupTask>()
        val visiting = HashSet<Class<out StartupTask>>()
        val visited = HashSet<Class<out StartupTask>>()
        fun visit(task: StartupTask) {
            val cls = task.javaClass
            // Visits are keyed by class, so at most one task of each class is run.
            if (cls in visited) return
            // A cycle throws IllegalStateException out of start before any task runs.
            check(visiting.add(cls)) { "startup dependency cycle at ${cls.simpleName}" }
            task.dependencies()?.forEach { dep -> byClass[dep]?.let { visit(it) } }
            visiting.remove(cls)
            visited.add(cls)
            result.add(task)
        }
        tasks.forEach { visit(it) }
        return result
    }

    class Builder {
        private val tasks = ArrayList<StartupTask>()
        private var debug = false
        private var timeout = 10_000L

        fun debug(debug: Boolean) = apply { this.debug = debug }

        fun timeout(timeout: Long) = apply { this.timeout = timeout }

        fun add(task: StartupTask) = apply { tasks.add(task) }

        fun build() = StartupChain(ArrayList(tasks), debug, timeout)
    }

    companion object {
        private const val TAG = "StartupChain"

        private val defaultExecutor: Executor by lazy { Executors.newCachedThreadPool() }

        @JvmStatic
        fun builder() = Builder()
    }
}
