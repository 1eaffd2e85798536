/*
 * Renders one app's detail page: logo, names, a self or platform tag, profile, developer
 * credentials for managers, a note with announcement images, and an action button. setupListeners
 * observes the view model's LiveData, starts the first fetch and registers an event-bus
 * subscriber. Any AppChangeEvent triggers another fetch, and each emission re-renders the whole
 * page through showAppInfo. When the result is null, showAppInfo falls back to the entity held by
 * the base fragment. onDestroy unregisters the subscriber, and createFragment packs the entity,
 * id, name and manager flag into the arguments.
 */
package com.galvonex.newappcenter.ui.detail.info

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.dornemex.eas.eclite.model.CsPubAppInfo
import com.squareup.otto.Subscribe
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.newappcenter.ui.detail.modify.AppModifyScopeActivity
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.utils.ClipboardCopier

import appcenter.AppCenterLauncher

import app.prefs.TeamConfig

import image.ImageLoader

import appcenter.AppEntityLoader

import com.HBIS.yzj.R

import event.AppChangeEvent

import app.appcenter.router.AppCenterFacade
import app.appcenter.router.AppLinks

import app.util.BusProvider
import common.DensityUtils
import app.util.ResourceUtils

class AppBasicInfoFragment : BaseAppDetailFragment() {

    private lateinit var ivAppLogo: ImageView
    private lateinit var tvAppName: TextView
    private lateinit var tvAppEnName: TextView
    private lateinit var tvTagSelf: TextView
    private lateinit var tvAppProfile: TextView
    private lateinit var tvAppOpen: TextView
    private lateinit var llAppDev: LinearLayout
    private lateinit var tvAppId: TextView
    private lateinit var tvAppSecret: TextView
    /**
     * showAppInfo toggles its fillViewport so the no-data placeholder can stretch to the full
     * scroll height.
     */
    private lateinit var svInfo: NestedScrollView
    private lateinit var llAppInfo: LinearLayout
    /**
     * Shown instead of llAppInfo when the app has neither a note nor image URLs.
     */
    private lateinit var llAppInfoNoData: LinearLayout
    private lateinit var tvAppInfoNote: TextView
    private lateinit var llAppInfoImages: LinearLayout
    private lateinit var tvAppInfoHint: TextView

    // 联系客服
    private lateinit var llContactService: LinearLayout

    override fun getLayoutId(): Int {
        return R.layout.m_appcenter_frg_app_detail
    }

    override fun initView(view: View) {
        ivAppLogo = view.findViewById(R.id.iv_app_logo)
        tvAppName = view.findViewById(R.id.tv_app_name)
        tvAppEnName = view.findViewById(R.id.tv_app_en_name)
        tvTagSelf = view.findViewById(R.id.tv_tag_self)
        tvAppProfile = view.findViewById(R.id.tv_app_profile)
        tvAppOpen = view.findViewById(R.id.tv_app_open)
        llAppDev = view.findViewById(R.id.ll_app_dev)
        tvAppId = view.findViewById(R.id.tv_app_id)
        tvAppSecret = view.findViewById(R.id.tv_app_secret)
        svInfo = view.findViewById(R.id.sv_info)
        llAppInfo = view.findViewById(R.id.ll_app_info)
        llAppInfoNoData = view.findViewById(R.id.ll_app_info_nodata)
        tvAppInfoNote = view.findViewById(R.id.tv_app_info_note)
        llAppInfoImages = view.findViewById(R.id.ll_app_info_images)
        tvAppInfoHint = view.findViewById(R.id.tv_app_info_hint)
        llContactService = view.findViewById(R.id.ll_contact_service)
        isManager
        // Hidden from the start, though initData still wires its click handler.
        llContactService.visibility = View.GONE
    }

    override fun setupListeners() {
        // A null value means the request failed, so the page is drawn from the base fragment's
        // appEntity instead; if that is also null, showAppInfo draws nothing.
        appInfoModel.appInfoLiveData.observe(viewLifecycleOwner) { appEntity ->
            if (appEntity != null) {
                showAppInfo(appEntity)
            } else {
                showAppInfo(this.appEntity)
            }
        }
        // Starts the first fetch; its result, success or failure, comes back through the observer
        // above.
        appInfoModel.requestAppInfo(appId)
        // From here on, every AppChangeEvent on the bus makes appChangeSubscriber fetch again.
        BusProvider.register(appChangeSubscriber)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in setupListeners so the bus drops its reference to this
        // fragment's subscriber.
        BusProvider.getBus().unregister(appChangeSubscriber)
    }

    override fun initData() {
        llContactService.setOnClickListener {
            // The third argument is an empty string; once the info loads, the callback opens the
            // customer-service app with it.
            AppEntityLoader.loadCsPubAppInfo(getHostActivity(), appId, "") { appItem: CsPubAppInfo ->
                AppCenterFacade.getAppDataService().openCsAppInfo(getHostActivity(), appItem)
            }
        }
    }

    /**
     * Fills every section from one entity and may run many times, so each section either resets
     * its views or overwrites them; a null entity leaves the page as it is.
     */
    fun showAppInfo(appEntity: AppEntity?) {
        if (appEntity == null) {
            return
        }
        // 应用信息展示
        //  1.应用logo
        ImageLoader.displayAppLogo(
            getHostActivity(),
            appEntity.appLogo,
            ivAppLogo,
            R.drawable.app_img_app_normal
        )
        //  2. 应用名称等相关信息
        tvAppName.text = appEntity.appName
        // An empty English name leaves the view with whatever text it already had, from the layout
        // or an earlier render.
        if (!TextUtils.isEmpty(appEntity.appEnName)) {
            tvAppEnName.text = appEntity.appEnName
        }
        tvTagSelf.visibility = View.VISIBLE
        // A null fIsSelf, or any value other than 1, gets the platform tag.
        if (appEntity.fIsSelf != null && appEntity.fIsSelf == 1) {
            tvTagSelf.setText(R.string.m_appcenter_detail_tag_self)
            tvTagSelf.setBackgroundResource(R.drawable.bg_app_tag_self)
        } else {
            tvTagSelf.setText(R.string.m_appcenter_detail_tag_platform)
            tvTagSelf.setBackgroundResource(R.drawable.bg_app_tag_platform)
        }
        tvAppProfile.text = appEntity.fProfile
        //  3. 开发信息
        if (isManager) {
            llAppDev.visibility = View.VISIBLE
            tvAppId.text = appEntity.appId
            tvAppSecret.text = appEntity.appKey
            // A tap copies the shown id; the secret below works the same way.
            tvAppId.setOnClickListener {
                ClipboardCopier(context, tvAppId).copyText()
            }
            tvAppSecret.setOnClickListener {
                ClipboardCopier(context, tvAppSecret).copyText()
            }
            tvAppInfoHint.visibility = View.VISIBLE
        } else {
            llAppDev.visibility = View.GONE
            tvAppInfoHint.visibility = View.GONE
        }
        //  4. 应用详情信息
        if (!TextUtils.isEmpty(appEntity.note) || appEntity.infoUrls.isNotEmpty()) {
            llAppInfo.visibility = View.VISIBLE
            llAppInfoNoData.visibility = View.GONE
            svInfo.setFillViewport(false)
            //   a. 文字说明
            if (!TextUtils.isEmpty(appEntity.note)) {
                tvAppInfoNote.text = appEntity.note
                // Only ever made visible here, so an empty note keeps the view's earlier
                // visibility.
                tvAppInfoNote.visibility = View.VISIBLE
            }
            //   b. 公告图片
            llAppInfoImages.removeAllViews()
            if (appEntity.infoUrls.isNotEmpty()) {
                // 8dp in pixels, for example 16px on a screen with density 2.0.
                val imagePadding = DensityUtils.dip2px(context, 8f)
                // 图片全宽显示，高度自适应
                appEntity.infoUrls.forEachIndexed { index, url ->
                    val imageView = ImageView(context).apply {
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        minimumHeight =
                            resources.getDimensionPixelOffset(R.dimen.app_info_image_min_height)
                        ImageLoader.displayImage(
                            context,
                            url,
                            this,
                            R.drawable.ic_default_empty
                        )
                    }
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // Only the first image has no top margin, so three URLs get margins of 0, 8dp
                    // and 8dp.
                    if (index != 0) {
                        params.topMargin = imagePadding
                    }
                    llAppInfoImages.addView(imageView, params)
                }
                llAppInfoImages.visibility = View.VISIBLE
            }
        } else {
            llAppInfo.visibility = View.GONE
            llAppInfoNoData.visibility = View.VISIBLE
            svInfo.setFillViewport(true)
        }

        //  5. 打开应用
        tvAppOpen.bindOpenButton(appEntity)
    }

    /**
     * An inner class so the handler can reach the fragment's appInfoModel and appId.
     */
    inner class AppChangeSubscriber {
        /**
         * Otto finds this method by its annotation; the event's contents are ignored, and the
         * refetched entity reaches the page through the observer.
         */
        @Subscribe
        fun onAppChangeEvent(appChangeEvent: AppChangeEvent?) {
            appInfoModel.requestAppInfo(appId)        }
    }

    /**
     * Chooses one of three labels and actions in order: an order page, then scope or access
     * settings, then opening the app; it also decides whether the button is shown.
     */
    fun TextView.bindOpenButton(appItem: AppEntity) {
        // For example, a manager with a non-empty orderUrl and orderState 3 gets the order button,
        // while orderState 2 falls through to the next checks.
        if (TeamConfig.isAppManager() && !TextUtils.isEmpty(appItem.orderUrl)
            && (appItem.orderState == 1 || appItem.orderState == 3 || appItem.orderState == 4
                    || appItem.orderState == 5)
        ) {
            text = ResourceUtils.getString(R.string.app_detail_11)
            setOnClickListener {
                AppLinks.openOrderPage(
                    this@bindOpenButton.context,
                    ResourceUtils.getString(R.string.buy_app),
                    appItem
                )
            }
        } else if (TeamConfig.isAppManager() && appItem.openStatus == 1) {
            text = ResourceUtils.getString(R.string.app_detail_2)
            setOnClickListener {
                // The scope screen opens unless access control is on and has an index URL; in that
                // case the access-control page opens instead.
                if (!appItem.accessControl || TextUtils.isEmpty(appItem.accessControlIndexUrl)) {
                    AppModifyScopeActivity.launch(
                        mActivity, appId, appName, true
                    )
                } else {
                    AppLinks.openAccessControl(
                        this@bindOpenButton.context,
                        appItem
                    )
                }
            }
        } else {
            text = ResourceUtils.getString(R.string.app_detail_1)
            setOnClickListener {
                AppCenterLauncher.openAppWithOptions(getHostActivity()!!, appItem)
            }
        }
        // Hidden only when openStatus is 3, supportType is nonzero and bit 4 is clear: supportType
        // 2 gives INVISIBLE, but 6 stays visible. INVISIBLE keeps the button's space in the
        // layout.
        if (appItem.openStatus != 3 || appItem.supportType == 0|| appItem.supportType and 4 == 4) {
            visibility = View.VISIBLE
        } else {
            visibility = View.INVISIBLE
        }
    }

    /**
     * Initialised during construction, before setupListeners runs, so it is ready when
     * registration happens.
     */
    private val appChangeSubscriber = AppChangeSubscriber()

    companion object {
        /**
         * 创建 Fragment 并设置参数
         * @param portal     应用实体，可为空
         * @param appId      应用 ID
         * @param appName    应用名称
         * @param isManager  是否有管理权限
         * @return 创建的 Fragment
         */
        fun createFragment(
            portal: AppEntity?, appId: String, appName: String,
            isManager: Boolean
        ): BaseAppDetailFragment {
            // The argument keys are string literals, so whatever reads them must use the same
            // spelling.
            return AppBasicInfoFragment().apply {
                arguments = Bundle().let {
                    it.putSerializable("portal", portal)
                    it.putString("extra_appId", appId)
                    it.putString("extra_appName", appName)
                    it.putBoolean("isManager", isManager)
                    it
                }
            }
        }
    }

}
