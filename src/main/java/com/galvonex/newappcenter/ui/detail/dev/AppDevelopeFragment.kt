/*
 * Shows an app's id, key, entry address and domain. It first shows the app entity it already
 * holds, then follows the app info live data and redraws on each non-null value for as long as its
 * view lives.
 */
package com.galvonex.newappcenter.ui.detail.dev

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.HBIS.yzj.R
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.room.appcenter.AppEntity

/**
 * The app detail's development tab, for app admins: the ids and addresses a developer needs
 * (app id, app key, entry address, domain), from the app's current info.
 */
class AppDevelopeFragment : BaseAppDetailFragment() {

    companion object {
        fun newInstance(portal: AppEntity?, appId: String, appName: String): BaseAppDetailFragment {
            return AppDevelopeFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("portal", portal)
                    putString("extra_appId", appId)
                    putString("extra_appName", appName)
                }
            }
        }
    }

    private lateinit var tvAppId: TextView
    private lateinit var tvAppKey: TextView
    private lateinit var tvAppAddress: TextView
    private lateinit var tvDomain: TextView

    override fun getLayoutId(): Int = R.layout.m_appcenter_frg_app_develop

    /**
     * The four views are lateinit and showApp writes to them, so initView must run before
     * initData, or the first access throws.
     */
    override fun initView(rootView: View) {
        tvAppId = rootView.findViewById(R.id.tv_dev_app_id)
        tvAppKey = rootView.findViewById(R.id.tv_dev_app_key)
        tvAppAddress = rootView.findViewById(R.id.tv_dev_app_address)
        tvDomain = rootView.findViewById(R.id.tv_dev_domain)
    }

    override fun initData() {
        showApp(appEntity)
        // Null values are skipped, so the last app shown stays on screen.
        appInfoModel.appInfoLiveData.observe(viewLifecycleOwner) { it?.let { app -> showApp(app) } }
    }

    override fun setupListeners() {
    }

    /**
     * When app is null, or has no appId, the fragment's own appId is shown instead; the key,
     * address and domain then show empty.
     */
    private fun showApp(app: AppEntity?) {
        tvAppId.text = "AppId: ${app?.appId ?: appId}"
        tvAppKey.text = "AppKey: ${app?.appKey.orEmpty()}"
        tvAppAddress.text = app?.appAddress.orEmpty()
        tvDomain.text = app?.domainName.orEmpty()
    }
}
