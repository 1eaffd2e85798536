package com.melvenix.android.ui.homemain

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.HBIS.yzj.R
import com.galvonex.ui.titlebar.CommonTitleBar

/**
 * Base of the main screen's tab fragments (contacts, app center, web tabs, workbench): the host
 * activity, the tab's common title bar with its unread badge, and back handling.
 */
abstract class BaseFragmentHomeMainFeature : Fragment() {

    /** The tab's title bar, bound from the fragment's view by bindTitleBar and its variants. */
    protected lateinit var titleBar: CommonTitleBar

    /** The host activity, kept from onAttach. */
    @JvmField
    protected var activity: FragmentActivity? = null

    /** Whether the tab is the one shown; a tab clears it when it is hidden. */
    @JvmField
    protected var isVisibleToUser: Boolean = false

    val commonTitleBar: CommonTitleBar
        get() = titleBar

    val attachedActivity: FragmentActivity?
        get() = activity

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        activity = requireActivity()
    }

    fun getHostActivity(): FragmentActivity? = activity ?: getActivity()

    fun hostActivity(): FragmentActivity? = getHostActivity()

    fun instance(): FragmentActivity? = getHostActivity()

    /** Binds the common title bar of the given view, then lets the tab set it up. */
    protected fun bindTitleBar(view: View) {
        titleBar = view.findViewById(R.id.common_titlebar)
        titleBar.visibility = View.VISIBLE
        initTitleBar()
    }

    protected fun setHomeTitleHolder(view: View) {
        titleBar = view.findViewById(R.id.common_titlebar)
        titleBar.visibility = View.VISIBLE
        initHomeTitleBar()
    }

    protected fun initHomeMainTitle(view: View) {
        titleBar = view.findViewById(R.id.common_titlebar)
        titleBar.visibility = View.VISIBLE
        onInitHomeMainTitle()
    }

    protected open fun initTitleBar() {
    }

    protected open fun initHomeTitleBar() {
    }

    protected open fun onInitHomeMainTitle() {
    }

    /** Shows the unread count of the other tabs on the title icon. */
    protected fun showTitleBadge(count: Int) {
        titleBar.setBadgeCount(count)
    }

    protected fun badgeCount(count: Int) = showTitleBadge(count)

    protected fun showUnreadCount(count: Int) = showTitleBadge(count)

    protected fun finishActivity() {
        getHostActivity()?.finish()
    }

    protected fun onTitleBackClick() = finishActivity()

    /** True when the tab used the back key itself (e.g. a web page went back). */
    open fun canGoBack(): Boolean = false

    /** Called when the tab is shown without a page of its own to load. */
    protected open fun onDefaultLoad() {
    }
}
