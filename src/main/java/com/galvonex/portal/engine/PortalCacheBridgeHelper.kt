/*
 * Buffers the most recent values that the web page reports through JS bridge operations, so that a
 * host screen attached later still gets them. preInject hands the cache objects to the JsBridge
 * once, and resume later gives each cache its host-side delegate. Each cache stores every incoming
 * value and forwards it to the current delegate, if any. Setting a delegate replays the stored
 * state at once, so values reported before the host existed are not lost. Padding top is not
 * cached; it is read on demand, falling back to a preference written by setPaddingTop.
 */
package com.galvonex.portal.engine

import titlebar.NavBarStyle
import app.event.JsBridge
import app.prefs.PrefsRegistry
import com.galvonex.portal.js.operation.SetPortalListData
import workbench.WorkBenchUnReadListener
import log.Logger
import portal.ConfigPortalOperation
import portal.PortalHeaderCallback
import portal.PortalListCallback
import portal.PortalRefreshState
import cloudoffice.ClearCardNotifyOperation
import cloudoffice.ShowCardNotifyOperation
import com.dornemex.xuntong.lightapp.runtime.jsparams.DefHomeMainTitleBarWrapper
import webbridge.NavBarInfoHandler
import webhost.TitleBarHandler

class PortalCacheBridgeHelper {

    companion object {
        private val TAG = PortalCacheBridgeHelper::class.java.simpleName

        /**
         * Writes the value that PaddingTopCache.getPaddingTop falls back to when no NavBarStyle
         * delegate is set.
         */
        @JvmStatic
        fun setPaddingTop(top: Float) {
            PrefsRegistry.getEidPrefs()
                .putFloat("PREF_PORTAL_PADDING_TOP", top)
        }
    }

    /**
     * Groups the three configAppSetting arguments so PortalConfigCache can store and replay them
     * as one unit.
     */
    data class AppSetting(
        val show: Boolean,
        val appId: String?,
        val urlParam: String?
    )

    /**
     * Each cache is created once per helper. The same instance serves both the bridge registration
     * in preInject and the delegate wiring in resume, so its state outlives delegate swaps.
     */
    private val portalListCache by lazy { PortalListCache() }
    private val portalHeaderCache by lazy { PortalHeaderCache() }
    private val portalConfigCache by lazy { PortalConfigCache() }
    private val paddingTopCache by lazy { PaddingTopCache() }
    private val workBenchUnReadCache by lazy { WorkBenchUnReadCache() }
    private val titleBarCache by lazy { TitleBarCache() }

    /**
     * The first four caches are passed as bridge params. The other two are registered as handlers
     * for named operations. workBenchUnReadCache is registered for both ClearCardNotifyOperation
     * and ShowCardNotifyOperation.
     */
    fun preInject(iJsBridgeHelper: JsBridge) {
        Logger.d(TAG, "preInject : ")
        iJsBridgeHelper.withParams(portalListCache, portalHeaderCache, portalConfigCache, titleBarCache)
        iJsBridgeHelper.registerOperation(NavBarInfoHandler::class.java, paddingTopCache)
        iJsBridgeHelper.registerOperation(ClearCardNotifyOperation::class.java, workBenchUnReadCache)
        iJsBridgeHelper.registerOperation(ShowCardNotifyOperation::class.java, workBenchUnReadCache)
    }

    /**
     * Can be called again with new host objects. Each setDelegate replaces the previous target and
     * replays whatever the page already reported.
     */
    fun resume(
        setPortalList: PortalListCallback,
        onShowPortalHeader: PortalHeaderCallback,
        onConfigPortal: ConfigPortalOperation.ConfigPortalCallback,
        iWebViewPaddingTop: NavBarStyle,
        iWorkBenchUnRead: WorkBenchUnReadListener,
        titleBar: TitleBarHandler
    ) {
        Logger.d(TAG, "resume : ")
        portalListCache.setDelegate(setPortalList)
        portalHeaderCache.setDelegate(onShowPortalHeader)
        portalConfigCache.setDelegate(onConfigPortal)
        paddingTopCache.setDelegate(iWebViewPaddingTop)
        workBenchUnReadCache.setDelegate(iWorkBenchUnRead)
        titleBarCache.setDelegate(titleBar)
    }

    /** The page's own title bar (defHomeMainTitleBar) for the workbench's header. */
    private class TitleBarCache : TitleBarHandler {
        private var bar: DefHomeMainTitleBarWrapper? = null

        private var delegate: TitleBarHandler? = null

        override fun setTitleBar(titleBar: DefHomeMainTitleBarWrapper) {
            bar = titleBar
            delegate?.setTitleBar(titleBar)
        }

        /**
         * Replays the last stored bar to the new delegate. A null delegate stops forwarding but
         * keeps the bar for the next one.
         */
        fun setDelegate(d: TitleBarHandler?) {
            delegate = d
            bar?.let {
                d?.setTitleBar(it)
            }
        }
    }

    private class PortalConfigCache : ConfigPortalOperation.ConfigPortalCallback {
        private var settings: AppSetting? = null
        private var color: String? = null
        private var refreshState: PortalRefreshState? = null

        private var delegate: ConfigPortalOperation.ConfigPortalCallback? = null

        override fun configAppSetting(show: Boolean, appId: String?, urlParam: String?) {
            settings = AppSetting(show, appId, urlParam)
            delegate?.configAppSetting(show, appId, urlParam)
        }

        override fun setRefreshState(refreshState: PortalRefreshState) {
            this.refreshState = refreshState
            delegate?.setRefreshState(refreshState)
        }

        override fun setSpacingColor(color: String) {
            this.color = color
            delegate?.setSpacingColor(color)
        }

        /**
         * The replay order is fixed as app setting, then spacing color, then refresh state,
         * whatever order the page sent them in. Values never reported are skipped.
         */
        fun setDelegate(d: ConfigPortalOperation.ConfigPortalCallback?) {
            delegate = d
            settings?.let {
                d?.configAppSetting(it.show, it.appId, it.urlParam)
            }
            color?.let {
                d?.setSpacingColor(it)
            }
            refreshState?.let {
                d?.setRefreshState(it)
            }
        }
    }

    private class PortalListCache : PortalListCallback {
        private var portalList: SetPortalListData? = null
        private var listHeader: String? = null

        private var delegate: PortalListCallback? = null

        /**
         * A null list is stored too. That clears the cached list, so a later setDelegate replays
         * nothing for it.
         */
        override fun onSetPortalList(data: SetPortalListData?) {
            Logger.d(TAG, "onSet : $data")
            portalList = data
            delegate?.onSetPortalList(data)
        }

        override fun onSetListHeader(header: String?) {
            listHeader = header
            delegate?.onSetListHeader(header)
        }

        /**
         * Example: if the page sends a list and then a header before resume, the new delegate gets
         * onSetPortalList and then onSetListHeader immediately.
         */
        fun setDelegate(c: PortalListCallback?) {
            delegate = c
            portalList?.let {
                c?.onSetPortalList(it)
            }
            listHeader?.let {
                c?.onSetListHeader(it)
            }
        }
    }

    private class PortalHeaderCache : PortalHeaderCallback {
        /**
         * The nullable Boolean separates never reported (null) from hidden (false). A stored false
         * is still replayed.
         */
        private var headerShown: Boolean? = null

        private var delegate: PortalHeaderCallback? = null

        override fun onShowPortalHeader(show: Boolean) {
            headerShown = show
            delegate?.onShowPortalHeader(show)
        }

        fun setDelegate(b: PortalHeaderCallback?) {
            delegate = b
            headerShown?.let {
                b?.onShowPortalHeader(it)
            }
        }
    }

    private class PaddingTopCache : NavBarStyle {
        private var delegate: NavBarStyle? = null

        /**
         * A delegate's value wins. With no delegate, the stored preference is used, or 352F if
         * none was ever written.
         */
        override fun getPaddingTop(): Float {
            return delegate?.paddingTop
                ?: PrefsRegistry.getEidPrefs()
                    .getFloatOrDefault("PREF_PORTAL_PADDING_TOP", 352F)
        }

        override fun isTranslucent(): Boolean {
            // Reports false while no delegate is attached.
            return delegate?.isTranslucent ?: false
        }

        fun setDelegate(a: NavBarStyle?) {
            delegate = a
        }
    }

    private class WorkBenchUnReadCache : WorkBenchUnReadListener {
        /**
         * Mirrors the last onShow/onHide call. Only the shown state is replayed to a new delegate;
         * hidden is never pushed.
         */
        private var ready = false

        private var delegate: WorkBenchUnReadListener? = null

        override fun onShow() {
            ready = true
            delegate?.onShow()
        }

        override fun onHide() {
            ready = false
            delegate?.onHide()
        }

        fun setDelegate(b: WorkBenchUnReadListener?) {
            delegate = b
            if (ready) {
                b?.onShow()
            }
        }
    }
}
