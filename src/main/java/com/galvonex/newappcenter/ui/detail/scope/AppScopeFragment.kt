/*
 * Shows an app's visibility scope as two summary rows, one authorized and one unauthorized, and
 * opens a scope editor when either row or the change link is tapped. initView binds the views,
 * initData registers this fragment as their click listener, and loadData observes the view model's
 * combined permission data and then starts the fetch. Each emission is cached for onClick to hand
 * to the editor. A successful return with request code 2177 fetches again and refreshes both rows.
 */
package com.galvonex.newappcenter.ui.detail.scope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.resource2.IdRes2
import app.resource2.LayoutRes
import app.resource2.StringResourceIds
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.newappcenter.ui.detail.modify.AppModifyScopeActivity
import com.galvonex.newappcenter.view.AppAuthItem
import com.galvonex.room.appcenter.AppEntity
import app.util.ResourceUtils

class AppScopeFragment : BaseAppDetailFragment(), View.OnClickListener {

    private lateinit var tvScopeChange: TextView
    private lateinit var authItem: AppAuthItem
    private lateinit var noAuthItem: AppAuthItem
    /**
     * Latest combined result from the observer; while it is still null, every click is ignored.
     */
    private var permission: MultiPermissionEntity? = null

    companion object {
        /**
         * 创建应用可见范围页面
         *
         * @param portal Portal 应用实例
         * @param appId    应用的id
         * @param appName  应用的名称
         */
        fun newInstance(portal: AppEntity?, appId: String, appName: String): BaseAppDetailFragment {
            val detailFragment = AppScopeFragment()
            val bundle = Bundle()
            bundle.putSerializable("portal", portal)
            bundle.putString("extra_appId", appId)
            bundle.putString("extra_appName", appName)
            detailFragment.arguments = bundle
            return detailFragment
        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes.app_fra_scope
    }

    override fun initData() {
        // These lateinit views are assigned in initView, so calling this first throws
        // UninitializedPropertyAccessException.
        tvScopeChange.setOnClickListener(this)
        authItem.setOnClickListener(this)
        noAuthItem.setOnClickListener(this)
    }

    override fun initView(view: View) {
        tvScopeChange = view.findViewById(IdRes2.app_fra_scope_update)
        authItem = view.findViewById(IdRes2.app_fra_scope_ai_auth)
        noAuthItem = view.findViewById(IdRes2.app_fra_scope_ai_no_auth)
    }

    override fun loadData() {
        // The observer is tied to this fragment's lifecycle, and every later fetch, such as after
        // editing, reruns this block.
        appScopeModel.multiPermissionLiveData.observe(this) {
            permission = it
            // openType 1 selects the all-scope text, 2 through 6 select the custom text filled
            // with a count summary, and any other value selects the admin text.
            when (it.authEntity.openType) {
                1 -> authItem.setDetail(
                    ResourceUtils.getString(
                        StringResourceIds.m_appcenter_scope_all

                    )
                )
                in 2..6 -> authItem.setDetail(
                    ResourceUtils.getString(
                        StringResourceIds.m_appcenter_custom_pref_auth,
                        buildScopeSummary(it.authEntity)
                    )
                )
                else -> authItem.setDetail(
                    ResourceUtils.getString(
                        StringResourceIds.m_appcenter_scope_admin

                    )
                )
            }
            // The no-auth row does not check openType. An empty summary, meaning no person, org or
            // role ids, falls back to the not-set text.
            val noAuthDetail = buildScopeSummary(it.noAuthEntity)
            if (!noAuthDetail.isNullOrEmpty()) {
                noAuthItem.setDetail(
                    ResourceUtils.getString(
                        StringResourceIds.m_appcenter_custom_pref_no_auth, noAuthDetail
                    )
                )
            } else {
                noAuthItem.setDetail(
                    ResourceUtils.getString(
                        StringResourceIds.m_appcenter_custom_no_auth_no_set

                    )
                )
            }
        }
        appScopeModel.asyncAppRange(appId)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including a cancelled editor, leaves the shown scope
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // 范围修改页面的请求码
            2177 -> {
                appScopeModel.asyncAppRange(appId)
            }
        }
    }

    /**
     * 范围修改
     */
    override fun onClick(v: View?) {
        // The last argument is false only for the no-auth row, so the change link and the auth row
        // pass true. 2177 is the code onActivityResult checks, and hostActivity!! throws if there
        // is no host.
        permission?.let {
            AppModifyScopeActivity.launch(
                hostActivity!!, appId, appName, false, it,
                this, 2177, v?.id != IdRes2.app_fra_scope_ai_no_auth
            )
        }
    }

    /**
     * Adds a count phrase for each non-empty id list in person, org, role order, each followed by
     * 、, then strips the trailing one. For example, 3 person ids, no org ids and 2 role ids give
     * the phrase for 3 persons, 、, then the phrase for 2 roles. All-empty lists give an empty
     * string.
     */
    private fun buildScopeSummary(entity: AppPermissionEntity): String {
        val builder = StringBuilder()
        if (entity.personIds.isNotEmpty()) {
            builder.append(
                ResourceUtils.getString(
                    StringResourceIds.m_appcenter_custom_format_person,
                    entity.personIds.size
                )
            )
            builder.append("、")
        }
        if (entity.orgIds.isNotEmpty()) {
            builder.append(
                ResourceUtils.getString(
                    StringResourceIds.m_appcenter_custom_format_org,
                    entity.orgIds.size
                )
            )
            builder.append("、")
        }
        if (entity.roleIds.isNotEmpty()) {
            builder.append(
                ResourceUtils.getString(
                    StringResourceIds.m_appcenter_custom_format_role,
                    entity.roleIds.size
                )
            )
            builder.append("、")
        }
        var scope = builder.removeSuffix("、").toString()
        return scope
    }

}
