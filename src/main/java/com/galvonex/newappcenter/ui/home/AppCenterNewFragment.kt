/*
 * Hosts the app center screen in one of two modes chosen by the isHomeMain argument. In home main
 * mode it uses the shell's shared title bar and receives unread-badge events; otherwise it uses
 * its own TitleBar with a back button. onViewCreated reads the mode, builds the title, the search
 * box and the outer recycler list, and binds two LiveData streams from the ViewModel to the
 * adapter. onResume asks the ViewModel to refresh. Both title modes open the same
 * AppCenterMenuPopUpWindow, and MenuActionHandler turns its choices into activity launches or an
 * app open.
 */
package com.galvonex.newappcenter.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.appcenter.router.AppLinks
import app.prefs.PrefsRegistry
import res.ColorRes
import app.resource2.DrawableIds
import app.resource2.IdRes2
import app.resource2.LayoutRes
import app.resource2.StringResourceIds
import common.DensityUtils
import app.util.ResourceUtils
import appcenter.AppCenterLauncher
import org.greenrobot.eventbus.EventBus
import callback.Action
import com.melvenix.android.ui.homemain.BaseFragmentHomeMainFeature
import com.melvenix.android.ui.homemain.WorkBenchUnReadEvent
import com.melvenix.android.ui.view.TitleBar
import com.galvonex.appcenter.ui.AppMarketActivity
import com.galvonex.newappcenter.adapter.AppAdapter
import com.galvonex.newappcenter.ui.edit.AppCenterEditActivity
import com.galvonex.newappcenter.ui.manage.AppManageActivity
import com.galvonex.newappcenter.ui.search.AppSearchActivity
import com.galvonex.newappcenter.util.AppCenterUpdateManager
import com.galvonex.newappcenter.view.OuterRecyclerView
import com.galvonex.room.appcenter.AppEntity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import appcenter.AppEntityLoader
import statusbar.StatusBarUtils

/**
 * 应用中心Fragment
 */
class AppCenterNewFragment : BaseFragmentHomeMainFeature() {

    /**
     * Created on first access and scoped to this fragment, so onResume and the observers in
     * onViewCreated all use the same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(AppCenterNewViewModel::class.java)
    }
    /**
     * Set only in onViewCreated from the arguments. onDetach and onHiddenChanged read it later, so
     * EventBus registration and unregistration stay paired only while it keeps that value.
     */
    private var isHomeMain = false
    private lateinit var tbNormal: TitleBar
    private lateinit var tvSearch: TextView
    private lateinit var appRecyclerView: OuterRecyclerView
    private lateinit var appAdapter: AppAdapter

    private fun initNormalTitleBar() {
        tbNormal.visibility = View.VISIBLE
        tbNormal.setTopTitle(StringResourceIds.app_center)
        tbNormal.setFullScreenBar(hostActivity())
        StatusBarUtils.setStatusBarColor(hostActivity(), ColorRes.bg2)

        tbNormal.setTitleBgColorAndStyle(ColorRes.bg2, true, true)
        tbNormal.topLeftBtn.visibility = View.VISIBLE
        tbNormal.setLeftBtnIconAndText(DrawableIds.selector_nav_btn_back_dark, "")
        tbNormal.setTopLeftClickListener { v -> onTopLeftClick(v) }

        tbNormal.topRightBtn.visibility = View.VISIBLE
        tbNormal.setRightBtnIcon(DrawableIds.vector_setting_dark)
        tbNormal.setTopRightClickListener(menuClickListener)
    }

    private fun onTopLeftClick(v: View) {
        onTitleBackClick()
    }

    private val menuClickListener = View.OnClickListener { v: View ->
        showMenuPopUp(v)
    }

    /**
     * A new window is built on every tap. It drops below the shell's menu anchor in home main
     * mode, or below the title bar's right button otherwise, shifted up by 20 dp converted to
     * pixels.
     */
    private fun showMenuPopUp(v: View) {
        val popUpWindow = AppCenterMenuPopUpWindow(hostActivity()!!)
        popUpWindow.setListener(MenuActionHandler(this))

        if (!popUpWindow.isShowing) {
            if (isHomeMain) {
                popUpWindow.showAsDropDown(
                    commonTitleBar.homeMainTitleHolder.getMenuAnchor(),
                    0,
                    -DensityUtils.dp2px(context, 20f)
                )
            } else {
                popUpWindow.showAsDropDown(tbNormal.topRightBtn, 0, -DensityUtils.dp2px(context, 20f))
            }
        }
    }

    private fun onSearchClick(v: View) {
        AppSearchActivity.start(hostActivity()!!)
    }

    /**
     * Keeps the fragment so each menu choice can start an activity from its host. Every callback
     * uses !!, so the fragment must still be attached when an item is tapped.
     */
    private class MenuActionHandler(private val fragment: AppCenterNewFragment) : AppCenterMenuPopUpWindow.MenuListener {
        override fun onManageClick() {
            val activity = fragment.hostActivity()!!
            AppManageActivity.start(activity)
        }

        override fun onEditClick() {
            val activity = fragment.hostActivity()!!
            AppCenterEditActivity.start(activity)
        }

        override fun onSettingClick() {
            // A missing or empty stored id falls back to the fixed id "10661", so the entity
            // always gets a non-empty appId. The URL parameter is passed on as stored and may be
            // null.
            val appId = PrefsRegistry.getEidPrefs().getString("app_setting_app_id") ?: ""
            val availableAppId = if (appId.isEmpty()) "10661" else appId
            
            val appName = ResourceUtils.getString(StringResourceIds.app_list_setting)
            val param = PrefsRegistry.getEidPrefs().getString("app_setting_url_param")
            
            // The entity is built here rather than loaded. It carries only the id, the localized
            // list-setting title and appType 4, and is handed to AppEntityLoader.openApp with the
            // parameter.
            val entity = AppEntity().apply {
                this.appId = availableAppId
                this.appName = appName
                appType = 4
            }
            
            val activity = fragment.hostActivity()!!
            AppEntityLoader.openApp(activity, entity, param, appName)
        }

        override fun onMarketClick() {
            val activity = fragment.hostActivity()!!
            AppMarketActivity.start(activity)
        }
    }

    override fun onInitHomeMainTitle() {
        commonTitleBar.setTitle(StringResourceIds.app_center)
        commonTitleBar.getHomeMainTitleHolder().setMenuClickListener(menuClickListener)
        commonTitleBar.getHomeMainTitleHolder().setMenuVisibility(0)
        commonTitleBar.setVisibility(View.VISIBLE)
        StatusBarUtils.setStatusBarColorAndMode(hostActivity(), ColorRes.transparent, false)
        // Paired with EventBus.getDefault().unregister(this) in onDetach. That call runs only when isHomeMain is set,
        // matching the only mode that initialises this title.
        EventBus.getDefault().register(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBadgeEvent(event: WorkBenchUnReadEvent) {
        // Because the subscription is sticky, the last unread event is delivered right after
        // register. This guard drops it if the host is gone or finishing, or if the shell title
        // has no icon yet.
        if (
            hostActivity() != null
            && !hostActivity()!!.isFinishing
            && commonTitleBar?.titleIcon != null
        ) {
            showUnreadCount(event.mUnReadCount)
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (isHomeMain) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the change to visible is handled. The title and status bar colour for the current
        // mode are reapplied: transparent in home main mode and bg2 otherwise.
        if (!hidden) {
            if (isHomeMain) {
                commonTitleBar?.let {
                    it.setTitle(StringResourceIds.app_center)
                    StatusBarUtils.setStatusBarColorCompat(hostActivity(), ColorRes.transparent)
                }
            } else {
                tbNormal.setTopTitle(StringResourceIds.app_center)
                StatusBarUtils.setStatusBarColor(hostActivity(), ColorRes.bg2)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated has bound the
        // observers. Data is therefore requested again each time the user returns from a screen
        // opened here.
        viewModel.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.m_appcenter_fag_app_local_main_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode must be read before the title bar is set up below. With no arguments, the
        // fragment stays in standalone mode.
        arguments?.let {
            isHomeMain = it.getBoolean("isHomeMain", false)
        }
        AppCenterUpdateManager.checkUpdate()

        tbNormal = view.findViewById(IdRes2.titlebar)
        if (isHomeMain) {
            // In home main mode the layout's own TitleBar is still looked up but hidden, and the
            // shell's title takes its place.
            initHomeMainTitle(view)
            tbNormal.visibility = View.GONE
        } else {
            initNormalTitleBar()
        }
        tvSearch = view.findViewById(IdRes2.txtSearchedit)
        tvSearch.setHint(StringResourceIds.colleage_search_header_searchBtn_text)
        tvSearch.setOnClickListener { v -> onSearchClick(v) }

        viewModel.getAppSections().observe(viewLifecycleOwner) {
            appAdapter.setSections(it)
        }

        // Initialize appAdapter before using it
        appRecyclerView = view.findViewById(IdRes2.rv_out_app_list)
        appRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        appAdapter = AppAdapter(requireActivity())
        appRecyclerView.adapter = appAdapter
        // Apps with hybrid enabled and hybrid info present open through the web route by id and
        // name. All others go to the launcher with the whole entity.
        appAdapter.setOnAppClickListener { appEntity ->
            if (appEntity.isEnableHybrid && appEntity.hybridInfo != null) {
                AppLinks.openAppWebById(hostActivity(), appEntity.appId, appEntity.appName)
            } else {
                AppCenterLauncher.openApp(hostActivity()!!, appEntity)
            }
        }
        // A tab tap scrolls the outer list to position 1, the second adapter row.
        appAdapter.setTabItemClickListener(object : Action {
            override fun execute() {
                appRecyclerView.scrollToPosition(1)
            }
        })

        viewModel.getAppNewEntity().observe(viewLifecycleOwner) {
            appAdapter.setAppNewEntity(it)
        }
    }
}
