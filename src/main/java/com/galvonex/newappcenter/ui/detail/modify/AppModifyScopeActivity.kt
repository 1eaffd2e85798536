/*
 * Screen for editing an app's visibility scope on two tabs, authorized and not authorized, each
 * shown by an AppModifyScopeFragment. The launch helpers pack the app id, name, permission entity,
 * open-app flag and starting tab into the intent and start this activity for a result. onCreate
 * hands the intent to the view model and finishes if the view model rejects it. Save shows a
 * loading dialog and calls viewModel.save(); the observed save result dismisses the dialog and, on
 * success, returns RESULT_OK.
 */
package com.galvonex.newappcenter.ui.detail.modify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.didi.drouter.annotation.Router
import com.flyco.tablayout.listener.CustomTabEntity
import com.melvenix.android.ui.SwipeBackActivity
import com.zaldalix.bindTabLayout
import com.zaldalix.setOnShakeClickListener
import com.galvonex.appcenter.databinding.AppActModifyTabBinding
import com.galvonex.newappcenter.ui.detail.AppDetailActivity
import com.galvonex.newappcenter.ui.detail.scope.MultiPermissionEntity
import com.galvonex.ui.dialog.CommonDialog
import com.galvonex.utils.dialog.DialogUtils
import app.util.LoadingDialogs
import com.HBIS.yzj.R

@Router(uri = "gardavex://app/scope")
class AppModifyScopeActivity : SwipeBackActivity() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, appId: String, appName: String) {
            // Uses launch's defaults: no permission entity, started from the activity, request
            // code 0x881, and opening on the authorized tab.
            launch(activity, appId, appName)
        }

        @JvmStatic
        @JvmOverloads
        fun startWithOpenApp(activity: Activity, appId: String, appName: String, openApp: Boolean) {
            launch(activity, appId, appName, openApp)
        }

        /**
         * The extra keys written here must match the ones read back in initTitleBar, initView and
         * the view model's initFromIntent. isAppAuth only picks the starting tab: true opens tab
         * 0.
         */
        @JvmStatic
        @JvmOverloads
        fun launch(
            activity: Activity,
            appId: String,
            appName: String,
            openApp: Boolean = false,
            appPermission: MultiPermissionEntity? = null,
            fragment: Fragment? = null,
            pCode: Int = 0x881,
            isAppAuth: Boolean = true,
        ) {
            val intent = Intent(activity, AppModifyScopeActivity::class.java)
            intent.putExtra("extra_appId", appId)
            intent.putExtra("extra_appName", appName)
            intent.putExtra("extra_app_permission_detail", appPermission)
            intent.putExtra("extra_app_open_app", openApp)
            intent.putExtra("extra_auth_page", isAppAuth)
            // When a fragment is given, the result is delivered to that fragment's
            // onActivityResult instead of the activity's.
            if (fragment != null) fragment.startActivityForResult(intent, pCode)
            else activity.startActivityForResult(intent, pCode)
        }
    }

    /**
     * Built on first access, which happens in setContentView during onCreate.
     */
    private val binding by lazy { AppActModifyTabBinding.inflate(layoutInflater) }
    /**
     * Both tab fragments obtain their view model through obtain with this activity, so their edits
     * feed the state that save() sends.
     */
    private val viewModel by lazy { AppModifyScopeViewModel.obtain(this@AppModifyScopeActivity) }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTitleBgColorAndStyle(R.color.bg1, true, true)
        titleBar.setRightBtnText(R.string.m_appcenter_save)
        // The save button and the back button both lead into view model state: back goes through
        // onBackPressed, so it gets the same unsaved-changes prompt as the system back key.
        titleBar.setTopRightClickListener(::saveScope)
        titleBar.setTopLeftClickListener(::onBackClick)
        titleBar.setTopTitle(intent.getStringExtra("extra_appName"))
    }

    override fun onBackPressed() {
        // The cancel button has a null listener, so it only closes the dialog. The leave button
        // finishes without calling setResult, so the caller gets the default result and nothing is
        // saved.
        if (viewModel.isChanged()) {
            DialogUtils.showTwoButtonDialog(
                this,
                getString(R.string.m_appcenter_scope_change_no_save),
                getString(R.string.m_appcenter_scope_change_no_save_hint),
                getString(R.string.btn_dialog_cancel),
                null,
                getString(R.string.m_appcenter_edit_leave),
                ::onDiscardClick
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initActionBar(this)
        // On rejection initView is skipped, so no tabs, fragments or save observer are set up
        // before the activity closes.
        if (!viewModel.initFromIntent(intent)) finish()
        else {
            initView()
        }
    }

    fun initView() {

        val tabList = arrayListOf<CustomTabEntity>()
        tabList.add(AppDetailActivity.TabItem(getString(R.string.m_appcenter_tab_auth)))
        tabList.add(AppDetailActivity.TabItem(getString(R.string.m_appcenter_tab_no_auth)))
        binding.tabTab.setTabData(tabList)

        // Position 0 creates the authorized fragment and position 1 the not-authorized one,
        // matching the order of tabList above.
        binding.vp2.adapter = object : FragmentStateAdapter(this@AppModifyScopeActivity) {
            override fun getItemCount(): Int = 2
            override fun createFragment(position: Int): AppModifyScopeFragment =
                AppModifyScopeFragment.newInstance(position == 0)
        }
        binding.vp2.bindTabLayout(binding.tabTab)
        // A missing extra defaults to true, which opens the authorized tab.
        binding.vp2.currentItem = if (intent.getBooleanExtra("extra_auth_page", true)) 0 else 1

        viewModel.getSaveResult().observe(this, ::onChangeSuccess)

        binding.lyExample.setOnShakeClickListener {
            CommonDialog.Builder(this)
                .setPositiveButtonText(R.string.m_appcenter_i_know).setContentGravity(Gravity.START)
                .setContent(R.string.m_appcenter_example)
                .setTitle(R.string.m_appcenter_look_example)
                .show()
        }
    }

    /**
     * The loading dialog is dismissed on both outcomes, so a failed save leaves the user on this
     * screen to try again.
     */
    private fun onChangeSuccess(success: Boolean) {
        LoadingDialogs.getInstance().dismiss()
        if (success) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun saveScope(view: View) {
        // This dialog is only dismissed in onChangeSuccess, so it stays up until the view model
        // posts a save result.
        LoadingDialogs.getInstance().show(this)
        viewModel.save()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onDiscardClick(view: View) {
        finish()
    }
}
