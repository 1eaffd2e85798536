/*
 * Shows the app center as a vertical list of app categories, with a horizontal bar of category
 * tags above it that stays in step with the list. The "isHomeMain" argument picks the title bar:
 * the home screen's shared title when true, or the fragment's own TitleBar with back and menu
 * buttons when false. The view model's sorted list fills both the tag bar and the adapter, and it
 * resets the selection to the first tag. Tapping a tag smooth-scrolls the list to that category.
 * Scrolling the list selects the tag of the first visible item, and currentTagIndex holds that
 * selection. A popup menu leads to settings, manage, edit and market screens.
 */
package com.galvonex.newappcenter.ui.home

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import appcenter.AppCenterLauncher
import org.greenrobot.eventbus.EventBus
import com.melvenix.android.ui.homemain.BaseFragmentHomeMainFeature
import com.melvenix.android.ui.homemain.IHomeMain
import com.melvenix.android.ui.homemain.WorkBenchUnReadEvent
import com.melvenix.android.ui.view.TitleBar
import com.galvonex.appcenter.ui.AppMarketActivity
import com.HBIS.yzj.R
import com.galvonex.newappcenter.adapter.AppCategoryAdapter
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.ui.edit.AppCenterEditActivity
import com.galvonex.newappcenter.ui.manage.AppManageActivity
import com.galvonex.newappcenter.ui.search.AppSearchActivity
import com.galvonex.newappcenter.util.AppCenterUpdateManager
import com.galvonex.room.appcenter.AppEntity
import app.prefs.PrefsRegistry
import app.prefs.TeamConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import appcenter.AppEntityLoader
import app.appcenter.router.AppLinks
import common.DensityUtils
import app.util.ResourceUtils
import statusbar.StatusBarUtils

class AppCenterFragment : BaseFragmentHomeMainFeature() {
    private lateinit var tbNormal: TitleBar
    private lateinit var flTagsRoot: ViewGroup
    private lateinit var hsvTags: HorizontalScrollView
    private lateinit var llTags: LinearLayout
    private lateinit var rvAppList: RecyclerView
    private lateinit var loadingProgress: View
    private lateinit var tvSearch: TextView
    private lateinit var appCategoryAdapter: AppCategoryAdapter

    private val appCenterViewModel: AppCenterViewModel by lazy {
        ViewModelProvider(this).get(AppCenterViewModel::class.java)
    }

    private var isHomeMain = false
    /**
     * Starts at -100 so that the first visible position (0 or more) always differs from it.
     * onScrolled compares against it so that tags are only restyled when the top item changes, not
     * on every scrolled pixel.
     */
    private var currentTagIndex: Int = -100
    /**
     * A new popup is built on each click. The anchor depends on the mode, and the -20dp vertical
     * offset pulls the dropdown up over its anchor.
     */
    private val menuClickListener = View.OnClickListener {
        val appCenterMenuPopUpWindow = AppCenterMenuPopUpWindow(instance()!!)
        appCenterMenuPopUpWindow.setListener(MenuCallback(this))
        if (!appCenterMenuPopUpWindow.isShowing) {
            if (isHomeMain) {
                appCenterMenuPopUpWindow.showAsDropDown(
                    titleBar.homeMainTitleHolder.getMenuAnchor(),
                    0,
                    -DensityUtils.dp2px(context, 20f)
                )
            } else {
                appCenterMenuPopUpWindow.showAsDropDown(
                    tbNormal.getTopRightBtn(),
                    0,
                    -DensityUtils.dp2px(context, 20f)
                )
            }
        }
    }

    /**
     * Each action dereferences fragment.instance()!!, so it throws if the fragment has no host at
     * the moment of the click.
     */
    class MenuCallback(private val fragment: AppCenterFragment) : AppCenterMenuPopUpWindow.MenuListener {
        override fun onSettingClick() {
            var appId = PrefsRegistry.getEidPrefs().getString("app_setting_app_id")
            val appName = ResourceUtils.getString(R.string.app_list_setting)
            var entity: AppEntity = AppEntity()
            // The condition is true when the stored id is null or empty, and in that case the
            // fixed id is used.
            if (appId?.isEmpty() != false) {
                appId = "10661"
            }
            val param = PrefsRegistry.getEidPrefs().getString("app_setting_url_param")
            entity.appId = appId
            entity.appName = appName
            entity.appType = 4
            AppEntityLoader.launch(fragment.instance()!!, entity, param, appName)
        }

        override fun onManageClick() {
            AppManageActivity.start(fragment.instance()!!)
        }

        override fun onEditClick() {
            AppCenterEditActivity.start(fragment.instance()!!)
        }

        override fun onMarketClick() {
            AppMarketActivity.start(fragment.instance()!!)
        }
    }

    /**
     * Scrolls by a relative delta that puts the tag's center at the middle of the viewport.
     * Example: width 400, scrollX 100, tag left 600 and width 80 give center 640 and delta
     * 640-100-200 = 340. The new scrollX of 440 puts the center at 200. HorizontalScrollView keeps
     * the scroll within its content, so tags near either end can't be centered.
     */
    private fun scrollTagToCenter(
        hsv: HorizontalScrollView,
        tagView: View,
        smooth: Boolean
    ) {
        val hsvWidth = hsv.width
        val hsvScrollX = hsv.scrollX
        val tagCenterX = tagView.left + tagView.width / 2f
        val targetScrollX = (tagCenterX.toInt() - hsvScrollX - hsvWidth / 2f).toInt()

        if (smooth) {
            hsv.smoothScrollBy(targetScrollX, 0)
        } else {
            hsv.scrollBy(targetScrollX, 0)
        }
    }

    /**
     * Used only when not hosted on the home screen: back finishes the activity, and the right
     * button opens the same menu popup.
     */
    private fun initNormalTitleBar() {
        tbNormal.visibility = View.VISIBLE
        tbNormal.setTopTitle(R.string.app_center)
        tbNormal.setFullScreenBar(instance())
        StatusBarUtils.setStatusBarColor(instance(), R.color.bg2)
        tbNormal.setTitleBgColorAndStyle(R.color.bg2, true, true)
        tbNormal.topLeftBtn.visibility = View.VISIBLE
        tbNormal.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "")
        tbNormal.setTopLeftClickListener {
            finishActivity()
        }

        tbNormal.topRightBtn.visibility = View.VISIBLE
        tbNormal.setRightBtnIcon(R.drawable.vector_setting_dark)
        tbNormal.setTopRightClickListener(menuClickListener)
    }

    /**
     * Rebuilds every tag from scratch. Each tag's index is used as the RecyclerView target
     * position, and the observer passes this same list to the adapter right after.
     */
    private fun refreshTagsBar(categories: List<AppSortedEntity>) {
        llTags.removeAllViews()
        categories.forEachIndexed { index, category ->
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.app_tag_item, llTags, false)
            itemView.findViewById<TextView>(R.id.tv_tag_name).text = category.categoryName
            itemView.setOnClickListener {
                val smoothScroller: LinearSmoothScroller =
                    object : LinearSmoothScroller(context) {
                        // Halves the default scroll time with a 50ms floor. For example, 200ms
                        // becomes 100ms, while 60ms would become 30ms and is raised to 50ms.
                        override fun calculateTimeForScrolling(dx: Int): Int =
                            (super.calculateTimeForScrolling(dx) * 0.5).toInt().coerceAtLeast(50)

                        // Snapping to the start puts the category at the top, so it becomes the
                        // first visible item and onScrolled then selects this tag.
                        override fun getVerticalSnapPreference() = SNAP_TO_START
                    }
                smoothScroller.targetPosition = index
                (rvAppList.layoutManager as LinearLayoutManager).startSmoothScroll(smoothScroller)
            }
            llTags.addView(
                itemView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // With an empty list no tag is styled, and selectTag returns because child 0 is null.
        selectTag(0) // 默认选中第一个
    }

    /**
     * Updates currentTagIndex before the styling, so onScrolled's comparison sees the new value.
     * Only the child at index gets the underline, theme color and bold; all the others are reset.
     */
    private fun selectTag(index: Int) {
        currentTagIndex = index
        llTags.children.forEachIndexed { i, view ->
            val selected = i == index
            view.findViewById<View>(R.id.v_under_line).visibility =
                if (selected) View.VISIBLE else View.INVISIBLE
            val tv = view.findViewById<TextView>(R.id.tv_tag_name)
            tv.setTextColor(
                tv.context!!.resources.getColor(
                    if (selected) R.color.theme_fc18 else R.color.fc2
                )
            )
            tv.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
        // An index past the last tag leaves the bar where it is.
        val targetView = llTags.getChildAt(index) ?: return
        scrollTagToCenter(hsvTags, targetView, true)
    }

    /**
     * Runs in home-title mode. The EventBus registration made here is undone in onDetach, which
     * only unregisters when isHomeMain is true.
     */
    override fun initHomeTitleBar() {
        titleBar.setTitle(R.string.app_center)
        titleBar.homeMainTitleHolder.setMenuClickListener(menuClickListener)
        titleBar.homeMainTitleHolder.setMenuVisibility(0)
        titleBar.visibility = View.VISIBLE
        StatusBarUtils.setStatusBarStyle(instance(), R.color.transparent, false)
        EventBus.getDefault().register(this)
    }

    /**
     * Because the subscription is sticky, the last posted unread count is delivered as soon as
     * registration happens. It is only applied while the activity is alive and the title icon
     * exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBadgeEvent(event: WorkBenchUnReadEvent) {
        if (instance() != null && !instance()!!.isFinishing) {
            if (titleBar != null && titleBar.getTitleIcon() != null) {
                this.badgeCount(event.mUnReadCount)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (isHomeMain)
            EventBus.getDefault().unregister(this)
    }

    /**
     * On being shown again, restores the title and status bar color for whichever title mode is
     * active.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (isHomeMain) {
                if (titleBar != null) {
                    titleBar.setTitle(R.string.app_center)
                    StatusBarUtils.setHomeStatusBarColor(instance(), R.color.transparent)
                }
            } else {
                tbNormal.setTopTitle(R.string.app_center)
                StatusBarUtils.setStatusBarColor(instance(), R.color.bg1)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isHomeMain must be read before the title setup below, which branches on it.
        if (arguments != null) {
            isHomeMain = arguments!!.getBoolean("isHomeMain", false)
        }

        tbNormal = view.findViewById(R.id.titlebar)

        if (isHomeMain) {
            setHomeTitleHolder(view)
            tbNormal.visibility = View.GONE
        } else {
            initNormalTitleBar()
        }

        tvSearch = view.findViewById(R.id.txtSearchedit)

        tvSearch.setHint(R.string.colleage_search_header_searchBtn_text)
        tvSearch.setOnClickListener {
            AppSearchActivity.start(instance()!!)
        }

        flTagsRoot = view.findViewById(R.id.fl_tags_bar_root)
        hsvTags = view.findViewById(R.id.hsv_tags)
        llTags = view.findViewById(R.id.ll_tags)
        loadingProgress = view.findViewById(R.id.loading_progress)
        // The spinner stays up until the first list arrives from the view model.
        loadingProgress.visibility = View.VISIBLE

        rvAppList = view.findViewById(R.id.rv_app_list)
        // Keeps up to 12 off-screen item views without rebinding them.
        rvAppList.setItemViewCacheSize(12)
        appCategoryAdapter = AppCategoryAdapter()
        rvAppList.layoutManager = object : LinearLayoutManager(context) {}
        rvAppList.adapter = appCategoryAdapter
        // Apps with hybrid enabled and hybrid info present open as a web app by id; all others go
        // through the launcher.
        appCategoryAdapter.setOnAppClickListener {
            if (it.isEnableHybrid && it.hybridInfo != null) {
                AppLinks.openAppWebById(instance(), it.appId, it.appName)
            } else {
                AppCenterLauncher.openAppWithOptions(instance()!!, it)
            }
        }

        rvAppList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val first = (rvAppList.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns a negative value when there are no items,
                // and that case is skipped.
                if (first >= 0 && first != currentTagIndex) {
                    selectTag(first)
                }
            }
        })

        AppCenterUpdateManager.checkUpdate()

        // The observer is bound to the view's lifecycle, so it stops once the view is destroyed.
        // Each emission rebuilds the tags and resets the selection to the first one.
        appCenterViewModel.getSortedAppList().observe(viewLifecycleOwner) { sortedList ->
            loadingProgress.visibility = View.GONE
            rvAppList.visibility = View.VISIBLE
            flTagsRoot.visibility = View.VISIBLE
            refreshTagsBar(sortedList)
            appCategoryAdapter.setDataList(sortedList)
        }

        // Stores the user's manage and market permissions in TeamConfig for use by other screens.
        appCenterViewModel.checkAppAuth {
            TeamConfig.setAppManager(it.isAppAuth)
            TeamConfig.setHasMarketAuth(it.hasMarketAuth)
        }

    }

    /** The main screen's back key while this tab shows: the app goes to the background. */
    fun onBackKey() {
        attachedActivity?.moveTaskToBack(true)
    }

    /**
     * Asks the host to refresh only when it implements IHomeMain; other hosts are ignored.
     */
    fun notifyHomeMain() {
        val activity = attachedActivity
        if (activity is IHomeMain) {
            activity.refreshHomeMain()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.m_appcenter_fag_app_local_main,
            container,
            false
        )
    }
}
