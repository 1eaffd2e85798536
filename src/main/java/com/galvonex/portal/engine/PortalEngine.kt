/*
 * Keeps one process-wide PortalEngine that owns a preloaded SampleWebView for the workbench
 * portal. The view can be built early and later moved into a fragment's container. The companion
 * manages the singleton. prepare runs preload and prefetch at most once. initWebViewImpl builds
 * the view inside an activity container, loads the portal and schedules a ten-second check that
 * destroys the engine if the view was never moved. addView cancels that check, moves the view into
 * the given ViewGroup and loads the portal only if the view is new. cacheBridge buffers page
 * callbacks until the host calls resume.
 */
package com.galvonex.portal.engine

import android.content.ContextWrapper
import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.RequestJsData
import com.galvonex.ui.fragment.app.WorkBenchFragment
import com.galvonex.web.view.SampleWebView
import com.galvonex.web.view.WebInstanceParams
import com.galvonex.web.view.WebLocation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import log.Logger
import app.AppContext
import java.lang.ref.WeakReference

class PortalEngine {
    companion object {
        /**
         * The singleton slot. peekInstance, takeInstance and getOrCreate synchronize on the
         * companion.
         */
        private var instance: PortalEngine? = null

        private val TAG = PortalEngine::class.java.simpleName

        @JvmStatic
        @Synchronized
        fun peekInstance(): PortalEngine? {
            Logger.d(TAG, "getCurrentOrNull : $instance")
            return instance
        }

        @JvmStatic
        @Synchronized
        fun takeInstance(): PortalEngine {
            Logger.d(TAG, "getCurrentAndPutNull : ")
            return getOrCreate().apply {
                instance = null
            }
        }

        @JvmStatic
        @Synchronized
        fun getOrCreate(): PortalEngine {
            val old = instance
            if (old != null) {
                return old
            }
            val new = PortalEngine()
            instance = new
            return new
        }

        @JvmStatic
        fun destroyCurrent() {
            instance?.destroy()
            instance = null
        }

        @JvmStatic
        fun getInstance(): PortalEngine? = peekInstance()

        @JvmStatic
        fun reset() = destroyCurrent()

        @JvmStatic
        fun attach(fragmentActivity: FragmentActivity, containerId: Int) = attachToActivity(fragmentActivity, containerId)

        /**
         * Does nothing while PortalEngineHelper.isEnable() is false.
         */
        @JvmStatic
        fun prepareIfEnabled() {
            if (PortalEngineHelper.isEnable()) {
                getOrCreate().prepare()
            }
        }

        @JvmStatic
        fun attachToActivity(fragmentActivity: FragmentActivity, containerId: Int) {
            if (PortalEngineHelper.isEnable()) {
                getOrCreate().initWebViewImpl(fragmentActivity, containerId)
            }
        }
    }

    private val appSetupHelper by lazy { PortalAppSetupHelper() }
    val cacheRequestHelper by lazy { PortalCacheRequestHelper() }
    val cacheBridge by lazy { PortalCacheBridgeHelper() }

    private var activityRef: WeakReference<FragmentActivity>? = null
    /**
     * Yields the activity only while it is neither destroyed nor finishing, otherwise null.
     */
    private val context: ContextWrapper?
        get() = activityRef?.get()?.takeIf { !it.isDestroyed && !it.isFinishing }

    private var bindJob: Job? = null

    /**
     * Held as a Lazy object so isInitialized() can be checked without building the view. On
     * creation it uses the live activity, or else a MutableContextWrapper around the app context.
     * preInject runs here, before any page load, so the caches are registered before the page can
     * call them.
     */
    private val webView = lazy {
        val context = context ?: MutableContextWrapper(AppContext.getContext())
        Logger.d(TAG, "lazyView : context=$context")
        SampleWebView(context, WebLocation.HOME).apply {
            setFontScale(WorkBenchFragment.getFontScale())
            cacheBridge.preInject(webControl.create())
            appSetupHelper.setWebView(this)
        }
    }

    private val webViewInstance: SampleWebView
        get() = webView.value

    /**
     * This lazy Boolean makes preload and prefetch run at most once per engine. isPrepared and
     * prepare only force it.
     */
    private val prepareLoad by lazy {
        Logger.d(TAG, "real prepare")
        appSetupHelper.preload()
        cacheRequestHelper.prefetch()
        true
    }

    private val isPrepared: Boolean
        get() = prepareLoad

    /**
     * The view is torn down only if it was ever created, so destroy never builds it just to
     * destroy it. removeAllViews clears every child of the view's parent, not just the web view.
     */
    fun destroy() {
        Logger.d(TAG, "destroy : ")
        if (webView.isInitialized()) {
            webViewInstance.webControl.onDestroy()
            (webViewInstance.parent as? ViewGroup)?.removeAllViews()
        }
        appSetupHelper.release()
        bindJob?.cancel()
    }

    fun reload() {
        Logger.d(TAG, "reload : ")
        appSetupHelper.reload()
    }

    /**
     * Cancelling bindJob first keeps the ten-second check from destroying a view that is being
     * adopted here.
     */
    fun addView(fragmentActivity: FragmentActivity, viewGroup: ViewGroup): SampleWebView {
        Logger.d(TAG, "addView : ")
        activityRef = WeakReference(fragmentActivity)
        bindJob?.cancel()
        prepare()

        // isX5 is true when the lazy view already existed before this call. In that case the
        // portal is not loaded again.
        val isX5 = webView.isInitialized()

        (webViewInstance.parent as? ViewGroup)?.removeAllViews()

        attachWebClient(fragmentActivity)

        viewGroup.addView(webViewInstance, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        if (!isX5) {
            Logger.d(TAG, "addView : no isInitialized")
            appSetupHelper.loadPortal()
        }
        return webViewInstance
    }

    private fun prepare(): Boolean {
        Logger.d(TAG, "prepare : ")
        return isPrepared
    }

    /**
     * Returns the response prefetched by cacheRequestHelper for this request, or null.
     */
    fun handleRequest(jsData: RequestJsData): String? {
        return cacheRequestHelper.getCachedResponse(jsData)
    }

    /**
     * Creates the view even if the activity is finishing, and loadPortal runs either way; only the
     * attach steps are skipped.
     */
    private fun initWebViewImpl(activity: FragmentActivity, containerId: Int) {
        Logger.d(TAG, "initWebView : 初始化！！！")
        prepare()
        // Forces creation of the lazy web view
        webViewInstance
        if (!activity.isDestroyed && !activity.isFinishing) {
            Logger.d(TAG, "initWebView : webView创建成功，且页面未销毁")
            val webContainer = activity.findViewById<ViewGroup>(containerId)
            webContainer?.addView(
                webViewInstance,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            attachWebClient(activity)
        } else {
            Logger.d(TAG, "initWebView : webView创建成功，页面已销毁")
        }
        appSetupHelper.loadPortal()
        Logger.d(TAG, "initWebView : isX5=${webViewInstance.isX5()}")
        // Runs on the activity's lifecycleScope, so it is cancelled when that lifecycle is
        // destroyed. After 10,000 ms, if the view is still inside the containerId container (no
        // addView moved it), the whole engine is destroyed and the slot cleared.
        bindJob = activity.lifecycleScope.launch {
            Logger.d(TAG, "bind : delay start")
            delay(10_000)
            Logger.d(TAG, "bind : delay finish")
            if (webViewInstance.parent == activity.findViewById<View>(containerId)) {
                destroyCurrent()
            }
        }
    }

    /**
     * Binds the view's callbacks to this activity. It is called again on every attach, so
     * callbacks follow the current host.
     */
    private fun attachWebClient(activity: FragmentActivity) {
        webViewInstance.webControl.setCallbackHandler(
            WebInstanceParams(activity, "101091520")
        )
    }
}
