/*
 * Builds a drop-down menu whose entries are hidden according to team role, market permission and a
 * stored preference. A tapped entry is passed to a single MenuListener, and then the menu closes
 * itself. The constructor inflates and filters the layout. setListener should be called before the
 * menu is shown, because onClick uses the listener only through a safe call, so without one a tap
 * just closes the menu.
 */
package com.galvonex.newappcenter.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import app.prefs.PrefsRegistry
import app.prefs.TeamConfig
import res.ColorRes
import app.resource2.IdRes2
import app.resource2.LayoutRes

/**
 * 应用中心菜单
 */
class AppCenterMenuPopUpWindow(private val context: Context) : PopupWindow(context),
    View.OnClickListener {

    private var listener: MenuListener? = null

    init {
        // Together with the background drawable set below, these flags let a touch outside the
        // window dismiss it.
        this.isFocusable = true
        this.isTouchable = true
        this.isOutsideTouchable = true
        setBackgroundDrawable(
            ResourcesCompat.getDrawable(context.resources, ColorRes.transparent, null)
        )
        val view =
            LayoutInflater.from(context)
                .inflate(LayoutRes.m_appcenter_menu_popup, null)
        contentView = view
        // The market entry can be hidden by either check. A non-manager loses both manage and
        // market even with market permission, while a manager without market permission loses only
        // market.
        if (!TeamConfig.isAppManager()) {
            view.findViewById<View>(IdRes2.ll_manage).visibility = View.GONE
            view.findViewById<View>(IdRes2.ll_market).visibility = View.GONE
        }
        if (!TeamConfig.hasMarketAuth()) {
            view.findViewById<View>(IdRes2.ll_market).visibility = View.GONE
        }
        // The preference defaults to true, so the setting entry stays visible when the key has
        // never been written.
        if (!PrefsRegistry.getEidPrefs().getBoolean("show_app_setting", true)) {
            view.findViewById<View>(IdRes2.ll_workbench_list_setting)
                .setVisibility(View.GONE)
        }
        view.findViewById<View>(IdRes2.ll_manage).setOnClickListener(this)
        view.findViewById<View>(IdRes2.ll_market).setOnClickListener(this)
        view.findViewById<View>(IdRes2.ll_custom).setOnClickListener(this)
        view.findViewById<View>(IdRes2.ll_workbench_list_setting)
            .setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            IdRes2.ll_manage -> {
                listener?.onManageClick()
            }
            IdRes2.ll_market -> {
                listener?.onMarketClick()
            }
            IdRes2.ll_custom -> {
                listener?.onEditClick()
            }
            IdRes2.ll_workbench_list_setting -> {
                listener?.onSettingClick()
            }
        }
        // Dismissal runs after every click, even one whose id matches no branch, so the menu
        // always closes after a tap.
        this.dismiss()
    }

    fun setListener(listener: MenuListener) {
        this.listener = listener
    }

    interface MenuListener {
        fun onManageClick()
        fun onEditClick()
        fun onSettingClick()
        fun onMarketClick()
    }


}
