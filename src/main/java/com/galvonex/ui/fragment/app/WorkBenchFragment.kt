package com.galvonex.ui.fragment.app

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fontscale.FontScaleManager
import com.HBIS.yzj.R
import com.dornemex.xuntong.lightapp.runtime.jsparams.DefHomeMainTitleBarWrapper
import com.galvonex.portal.PortalConfigHelper
import com.galvonex.portal.PortalLinkHelper
import com.galvonex.portal.PortalPopup
import com.galvonex.portal.ai.AiHelper
import com.galvonex.portal.console.PortalConsoleUIHelper
import com.galvonex.portal.engine.PortalEngine
import com.galvonex.portal.engine.PortalEngineHelper
import com.galvonex.portal.js.PortalBean
import com.galvonex.portal.js.operation.SetPortalListData
import com.melvenix.android.ui.homemain.BaseFragmentHomeMainFeature
import com.melvenix.android.ui.homemain.WorkBenchUnReadEvent
import org.greenrobot.eventbus.EventBus
import portal.ConfigPortalOperation
import portal.PortalHeaderCallback
import portal.PortalListCallback
import portal.PortalRefreshState
import titlebar.NavBarStyle
import webhost.TitleBarHandler
import workbench.WorkBenchUnReadListener

/**
 * The WORKBENCH tab: shows the portal web view of the PortalEngine (the one StartActivity built
 * early, or a new one) under the workbench header, whose title switches portals; takes the
 * portal page's calls (portal list, header, app setting, padding, unread mark, its own title bar); shows the AI
 * assistant's entry, and the portal console when it is switched on.
 */
class WorkBenchFragment : BaseFragmentHomeMainFeature(), PortalListCallback, PortalHeaderCallback,
    ConfigPortalOperation.ConfigPortalCallback, NavBarStyle, WorkBenchUnReadListener, TitleBarHandler {

    companion object {
        /** The portal page follows the app's font size (care mode included). */
        @JvmStatic
        fun getFontScale(): Float = FontScaleManager.getCurrentScale()
    }

    private var portalEngine: PortalEngine? = null
    private var portalList: SetPortalListData? = null
    private var portalPopup: PortalPopup? = null

    fun getPortalEngine(): PortalEngine? = portalEngine

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fag_workbench, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        bindTitleBar(view)
        // The engine is taken over from the slot, so the start screen's delayed check no longer
        // destroys it, and the start screen, whose container held the view, is closed.
        val engine = PortalEngine.takeInstance()
        portalEngine = engine
        engine.addView(activity, view.findViewById(R.id.fag_workbench_web_container))
        engine.cacheBridge.resume(this, this, this, this, this, this)
        PortalEngineHelper.complete()
        showForwardPortal()
        AiHelper(activity, this, view).showGuideIfNeeded()
        PortalConsoleUIHelper.attach(this, view.findViewById(R.id.fag_workbench_vs_console))
    }

    override fun initTitleBar() {
        titleBar.setTitle(R.string.workbench_title)
        titleBar.setTitleClickListener { showPortalPopup() }
    }

    /** The portal page's title bar (defHomeMainTitleBar): its title, and each right item answering the page. */
    override fun setTitleBar(bar: DefHomeMainTitleBarWrapper) {
        bar.title?.let { titleBar.setTitle(it) }
        titleBar.clearRightItems()
        bar.rightItems?.forEach { item -> titleBar.addRightItem(item.text) { bar.onItemClick(item) } }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showForwardPortal()
        }
    }

    /** A portal link that brought the user here: the portal page reloads to show that portal. */
    private fun showForwardPortal() {
        if (PortalLinkHelper.isForward()) {
            PortalLinkHelper.takeForwardPortalId()
            portalEngine?.reload()
        }
    }

    private fun showPortalPopup() {
        val data = portalList ?: return
        val popup = portalPopup ?: PortalPopup(requireActivity(), data) { portal -> switchPortal(portal) }
        portalPopup = popup
        popup.refresh(data)
        popup.showAt(titleBar)
    }

    /** The old portal is remembered, the chosen one saved for the page, and the page reloaded. */
    private fun switchPortal(portal: PortalBean) {
        val list = portalList
        PortalConfigHelper.saveLastPortal(list?.items?.firstOrNull { it.id == list.selected })
        list?.selected = portal.id
        titleBar.setTitle(portal.showTitle)
        PortalConfigHelper.asyncSaveForwardPortal(portal) { portalEngine?.reload() }
    }

    override fun onSetPortalList(data: SetPortalListData?) {
        portalList = data
        data?.items?.firstOrNull { it.id == data.selected }?.let { titleBar.setTitle(it.showTitle) }
        titleBar.setArrowVisibility(if (data?.items.isNullOrEmpty()) View.GONE else View.VISIBLE)
    }

    override fun onSetListHeader(header: String?) {
        portalList?.listHeader = header
    }

    override fun onShowPortalHeader(show: Boolean) {
        titleBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun configAppSetting(showAppSetting: Boolean, appId: String?, urlParam: String?) {
        PortalConfigHelper.saveAppSetting(showAppSetting, appId, urlParam)
    }

    override fun setRefreshState(refreshState: PortalRefreshState) {
    }

    /** The portal page's spacing colour shows between its cards, behind the page. */
    override fun setSpacingColor(spacingColor: String) {
        view?.findViewById<View>(R.id.fag_workbench_web_container)?.setBackgroundColor(Color.parseColor(spacingColor))
    }

    /** The page starts below the workbench header while that is shown. */
    override fun getPaddingTop(): Float {
        val bar = titleBar
        return if (bar.visibility == View.VISIBLE) bar.height / resources.displayMetrics.density else 0f
    }

    override fun isTranslucent(): Boolean = false

    override fun onShow() {
        EventBus.getDefault().postSticky(WorkBenchUnReadEvent(1))
    }

    override fun onHide() {
        EventBus.getDefault().postSticky(WorkBenchUnReadEvent(0))
    }

    override fun onDestroyView() {
        portalPopup?.dismiss()
        portalEngine?.destroy()
        portalEngine = null
        super.onDestroyView()
    }
}
