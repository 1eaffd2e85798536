/*
 * Fetches mini app sources at most once at a time per appId. The first request submits a
 * MiniAppDownloader to the injected executor, stores its callback in a synchronized map keyed by
 * appId, and hands the future to a separate pool that blocks on it for up to 30 seconds. Later
 * requests for the same appId only swap in a new non-null callback. When the wait ends, the entry
 * is removed: a result goes to onSourceReady on the main thread, a null result notifies nobody,
 * and failures or timeouts call onSourceError on the waiting thread.
 */
package com.galvonex.web.miniapp.source.remote

import callback.MiniAppCallback
import com.galvonex.web.miniapp.data.MiniAppPackage
import com.galvonex.web.miniapp.data.MiniAppRemoteData
import app.event.AppLogger
import handler.MainHandler
import threadpool.ThreadPools
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class MiniAppRemoteSourceLoader(private val taskExecutor: ExecutorService) {
    //小程序插件拉起后的回调，根据appId做key，回调是可以更新的! map{appId:appCallback}
    private val callbacks = Collections.synchronizedMap(mutableMapOf<String, MiniAppCallback?>())

    /**
     * With 10 threads, at most 10 waits run at once; further waits queue, and their 30 second
     * limit starts only when a thread picks them up.
     */
    private val callbackExecutor: Executor =
            ThreadPools.getFixedThreadPool(10, "MiniAppRemoteSource-FutureCallback-%d")


    private fun startTask(appData: MiniAppPackage, callback: MiniAppCallback?) {
        val task = MiniAppDownloader(appData, callback)
        val future = taskExecutor.submit(task)
        // The entry is written before the wait is scheduled, so awaitFuture always finds it; a
        // null callback still creates a key, which is what blocks duplicate requests.
        callbacks[appData.appId!!] = callback
        scheduleWait(appData.appId!!, future)
    }

    /**
     * 这里注意: 此future的方法会阻塞当前线程的，到那时submit的线程就不会阻塞当前的线程
     */
    private fun awaitFuture(future: Future<MiniAppRemoteData?>, loader: MiniAppRemoteSourceLoader, appId: String) {
        try {
            // A null result removes the entry silently, so the last registered callback gets
            // neither ready nor error.
            val it: MiniAppRemoteData = future.get(30, TimeUnit.SECONDS) ?: run {
                    loader.callbacks.remove(appId)
                    AppLogger.log("miniapp [$appId] RemoteSourceTask future task isDone,remove from list,it = $loader")
                    return
                }
            // The callback is looked up when the posted block runs on the main thread, so a
            // callback replaced or removed before then is the one affected.
            MainHandler.get().post {
                notifyReady(loader, appId, it)
            }
            AppLogger.log("miniapp [$appId] RemoteSourceTask future task flow success,callback onSourceReady and remove $appId from list,it = $it")
        } catch (e: ExecutionException) {
            //ExecutionException是包装异常
            e.printStackTrace()
            // Error callbacks run on the waiting thread, not the main thread. A timeout cancels
            // the task.
            loader.callbacks.remove(appId)?.onSourceError("miniapp [$appId] 载入失败，请重试。")
            AppLogger.log("miniapp [$appId] RemoteSourceTask future task catch ExecutionException occurs,remove from list")
        } catch (e: InterruptedException) {
            //InterruptedException是线程异常
            e.printStackTrace()
            loader.callbacks.remove(appId)?.onSourceError("miniapp [$appId] 载入失败，请重试。")
            AppLogger.log("miniapp [$appId] RemoteSourceTask future task catch InterruptedException occurs,remove $appId from list")
        }catch (e: TimeoutException) {
            e.printStackTrace()
            // cancel(true) interrupts the download thread if it is still running.
            future.cancel(true)
            loader.callbacks.remove(appId)?.onSourceError("miniapp [$appId] 载入失败，请重试。")
            AppLogger.log("miniapp [$appId] RemoteSourceTask future task catch TimeoutException occurs,remove $appId from list.")
        }
    }

    private fun notifyReady(loader: MiniAppRemoteSourceLoader, appId: String, it: MiniAppRemoteData) {
        // Removing before notifying means each registered callback fires at most once, and a later
        // requestSource for this appId starts a fresh task.
        loader.callbacks.remove(appId)?.onSourceReady(it)
    }

    /**
     * @param appData 小程序包数据
     * @param callback 回调，可为空
     */
    fun requestSource(appData: MiniAppPackage, callback: MiniAppCallback?){
        val appId = appData.appId
        // The check and the start share the map's lock, which synchronizedMap also uses for its
        // own methods, so two threads cannot both start a task for one appId.
        synchronized(callbacks) {
        if (callbacks.containsKey(appId)) {
            //小程序已在下载，更新callback
            if (null != callback)
                // A null callback never replaces one already registered.
                callbacks[appData.appId!!] = callback
            AppLogger.log("miniapp [$appId] RemoteSourceTask future task is running...,blocked")
            return
        }

        startTask(appData, callback)
        }
        AppLogger.log("miniapp [$appId] RemoteSourceTask future task first blood,gen a new task to run")
    }

    private fun scheduleWait(appId: String, future: Future<MiniAppRemoteData?>) {
        callbackExecutor.execute {
            awaitFuture(future, this, appId)
        }
    }

    /**
     * 移除appId对应的回调
     */
    fun removeTask(appId: String?) {
        // Only the callback is dropped; the running task continues, its result reaches nobody, and
        // the next request for this appId starts another task.
        callbacks.remove(appId)
    }


}
