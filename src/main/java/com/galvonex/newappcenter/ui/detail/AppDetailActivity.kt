/*
 * Shows the detail page of one app, opened either through the router URI or through launch.
 * onCreate reads the entity, id, name and manager flag from the extras, closes for appType 5 or an
 * empty id, and otherwise calls setupContent. Managers get three tabs in a pager, with tab bar and
 * pager kept in step by two listeners, plus a title-bar menu. Everyone else gets only the
 * basic-info fragment in a plain container. Removing an app asks for confirmation, sends
 * RemoveAppRequest, posts AppEvent(2) on success and closes the page.
 */
package com.galvonex.newappcenter.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.didi.drouter.annotation.Router
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melvenix.android.ui.SwipeBackActivity
import com.dornemex.eas.eclite.model.CsPubAppInfo
import com.galvonex.common.ui.NoScrollViewPager
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.RemoveAppRequest
import com.galvonex.newappcenter.ui.detail.dev.AppDevelopeFragment
import com.galvonex.newappcenter.ui.detail.info.AppBasicInfoFragment
import com.galvonex.newappcenter.ui.detail.scope.AppScopeFragment
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.utils.dialog.ConfirmDialogBuilder
import app.prefs.TeamConfig
import app.resource2.ColorRes
import app.resource2.DrawableIds
import app.resource2.IdRes2
import app.resource2.LayoutRes
import app.resource2.StringResourceIds
import app.appcenter.router.AppCenterFacade
import app.util.BusProvider
import common.DensityUtils
import app.util.LoadingDialogs
import app.util.ResourceUtils
import app.util.ToastUtils
import appcenter.AppEntityLoader
import app.AppContext
import event.AppEvent

/**
 * 应用管理员打开时有三个TAB
 * 普通成员打开应用详情页，只显示基本信息
 */
@Router(uri = "gardavex://app/detail")
class AppDetailActivity : SwipeBackActivity() {

    /**
     * Set in onCreate from extra_appId, falling back to the entity's appId when that extra is
     * empty.
     */
    lateinit var appId: String
    lateinit var appName: String
    /**
     * Decides both the layout built by setupContent and whether initTitleBar shows the menu
     * button, so it must be set before either one runs.
     */
    private var isManager: Boolean = false

    /**
     * Assigned only in the non-manager branch of setupContent. tabLayout, viewPager and
     * pagerAdapter are assigned only in the manager branch.
     */
    lateinit var fragmentContainer: FrameLayout

    lateinit var tabLayout: CommonTabLayout
    lateinit var viewPager: NoScrollViewPager
    lateinit var pagerAdapter: DetailFragmentPagerAdapter

    /**
     * Comes from the "portal" extra. It is null when that extra is missing or is not an AppEntity.
     */
    private var entity: AppEntity? = null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun launch(activity: Activity, appEntity: AppEntity, isManager: Boolean = TeamConfig.isAppManager()) {
            val intent = Intent(activity, AppDetailActivity::class.java).apply {
                putExtra("portal", appEntity)
                putExtra("isManager", isManager)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Must run once per activity instance: after inflate the ViewStub leaves the view hierarchy,
     * so a second lookup finds nothing to cast.
     */
    private fun setupContent() {
        if (isManager) {
            (findViewById<View>(IdRes2.viewstub_detail_vp) as ViewStub).inflate()

            tabLayout = findViewById<View>(IdRes2.detail_main_tab) as CommonTabLayout
            // The tab order must match the fragment order below, because both listeners map
            // positions one to one. For example, tapping tab 1 selects page 1, AppScopeFragment.
            val tabEntityList = ArrayList<CustomTabEntity>()
            tabEntityList.add(TabItem(getString(StringResourceIds.m_appcenter_detail_info)))
            tabEntityList.add(TabItem(getString(StringResourceIds.m_appcenter_detail_scope)))
            tabEntityList.add(TabItem(getString(StringResourceIds.m_appcenter_detail_develop)))
            tabLayout.setTabData(tabEntityList)

            val listFragment = ArrayList<BaseAppDetailFragment>()
            listFragment.add(
                AppBasicInfoFragment.createFragment(entity, appId, appName, isManager)
            )
            listFragment.add(
                AppScopeFragment.newInstance(entity, appId, appName)
            )
            listFragment.add(
                AppDevelopeFragment.newInstance(entity, appId, appName)
            )

            viewPager = findViewById<View>(IdRes2.detail_main_vp) as NoScrollViewPager
            pagerAdapter = DetailFragmentPagerAdapter(supportFragmentManager, listFragment)
            viewPager.adapter = pagerAdapter
            viewPager.currentItem = 0
            // ViewPager raises values below 1 to its default of 1, so the neighbouring page is
            // still kept.
            viewPager.offscreenPageLimit = 0
            viewPager.setScroll(true)

            tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Passing false jumps straight to the page without a smooth scroll.
                    viewPager.setCurrentItem(position, false)
                }

                override fun onTabReselect(position: Int) {

                }

            })

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Keeps the tab highlight in step when the page changes by swiping rather than
                    // by tapping a tab.
                    tabLayout.setCurrentTab(position)
                }

            })
        } else {
            fragmentContainer = findViewById<View>(IdRes2.fragment_container) as FrameLayout
            fragmentContainer.visibility = View.VISIBLE
            // isManager is false in this branch, so the fragment receives the non-manager flag.
            supportFragmentManager.beginTransaction().apply {
                replace(
                    IdRes2.fragment_container,
                    AppBasicInfoFragment.createFragment(entity, appId, appName, isManager)
                )
                commit()
            }
        }
    }

    /**
     * finish() only schedules closing; the title is skipped and onCreate skips the content after it.
     */
    private fun validateAndSetTitle() {
        if (TextUtils.isEmpty(appId)) {
            finish()
            return
        }

        titleBar.setTopTitle(appName)
    }

    /**
     * Sets the generic detail title. validateAndSetTitle later replaces it with appName.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle(getString(StringResourceIds.m_appcenter_app_detail))
        titleBar.setTitleBgColorAndStyle(ColorRes.bg2, true, true)
        if(isManager){
            titleBar.topRightBtn.visibility = View.VISIBLE
            titleBar.setRightBtnIcon(DrawableIds.m_appcenter_nav_btn_more_normal)
            titleBar.setTopRightClickListener { view -> showMenu(this, view) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.m_appcenter_act_app_detail)

        // When the intent has no extras, this whole block is skipped.
        intent.extras?.apply {
            entity = this.getSerializable("portal") as? AppEntity

            // A non-empty extra_appId takes precedence. For example, with extra_appId "" and an
            // entity whose appId is "a1", appId becomes "a1".
            appId = getString("extra_appId", "")
            appName = getString("extra_appName", "")

            // When the extra is absent, as with router launches, the current team role from
            // TeamConfig decides the flag.
            isManager = getBoolean("isManager", TeamConfig.isAppManager())
            if(TextUtils.isEmpty(appId) && entity != null) {
                appId = entity!!.appId
            }

            if(appName.isEmpty() && entity != null){
                appName = entity?.appName ?: ""
            }
            // The return leaves onCreate, so no title or content is set up for this type.
            if (entity?.appType == 5) {
                finish()
                return
            }
        }
        initActionBar(this)
        setStatusBarBg(ColorRes.bg2)

        validateAndSetTitle()
        // isFinishing is true here when validateAndSetTitle found an empty id and called finish().
        if (isFinishing) {
            return
        }
        setupContent()
    }

    /**
     * Holds fragments built in advance instead of creating them on demand in getItem.
     */
    class DetailFragmentPagerAdapter(
        fm: FragmentManager,
        private val fragments: ArrayList<BaseAppDetailFragment>
    ): FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): BaseAppDetailFragment {
            return fragments[position]
        }

        /**
         * Left empty so pages that scroll out of range keep their fragment attached instead of
         * having it detached.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) { }

        /**
         * POSITION_NONE makes ViewPager treat every item as changed whenever notifyDataSetChanged
         * is called.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    /**
     * Supplies only a title to CommonTabLayout and returns 0 for both icon ids.
     */
    class TabItem(private var title: String): CustomTabEntity {

        override fun getTabTitle(): String {
            return title
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }

    }

    /**
     * The popup is anchored to the title bar's right button and shifted up by 20dp converted to
     * pixels.
     */
    private fun showMenu(activity: AppDetailActivity, view: View) {
        val window = AppDetailMenuPopUpWindow(activity)
        window.setListener(AppDetailMenuHandler(activity))
        window.showAsDropDown(titleBar.topRightBtn, 0, -DensityUtils.dip2px(activity, 20.0f))
    }

    class AppDetailMenuHandler(
        private val activity: AppDetailActivity
    ) : AppDetailMenuPopUpWindow.MenuListener {

        /**
         * The removal starts only from the confirm button; cancelling or tapping outside just
         * closes the dialog.
         */
        override fun onRemoveClicked() {
            ConfirmDialogBuilder()
                .setTitle(activity.getString(StringResourceIds.m_appcenter_remove_title))
                .setContent(activity.getString(StringResourceIds.m_appcenter_remove_content))
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setCancelText(activity.resources.getString(StringResourceIds.btn_dialog_cancel))
                .setConfirmText(activity.getString(StringResourceIds.m_appcenter_remove))
                .setConfirmListener { view -> removeApp(activity, view) }
                .attachTo(activity)
                .show()
        }

        override fun onServiceClicked() {
            // Loads the app's CsPubAppInfo by id, passing an empty second argument, and opens it
            // once the callback delivers the result.
            AppEntityLoader.load(activity, activity.appId, "") {
                openService(activity, it)
            }
        }

        private fun openService(activity: AppDetailActivity, info: CsPubAppInfo) {
            AppCenterFacade.getAppDataService().open(activity, info)
        }

        private fun removeApp(activity: AppDetailActivity, view: View) {
            // The loading dialog shown here is dismissed by RemoveAppCallback on both success and
            // failure.
            LoadingDialogs.getInstance().show(activity, ResourceUtils.getString(StringResourceIds.app_center_1))
            val request = RemoveAppRequest(activity.appId, RemoveAppCallback(activity))
            NetManager.getInstance().sendRequest(request)
        }

        class RemoveAppCallback(
            private val activity: AppDetailActivity
        ) : Response.Listener<Void>() {
            override fun onFailure(exception: NetworkException) {
                LoadingDialogs.getInstance().dismiss()
                // On failure the server's error message is shown and the detail page stays open.
                ToastUtils.show(AppContext.getContext(), exception.errorMessage)
            }

            override fun onSuccess(result: Void?) {
                // Posts AppEvent(2) so bus subscribers can react to the removal before this page
                // closes.
                val event = AppEvent(2)
                BusProvider.getBus().post(event)
                LoadingDialogs.getInstance().dismiss()
                activity.finish()
            }
        }
    }
}
