package com.galvonex.newappcenter.ui.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.HBIS.yzj.R
import app.AppContext
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.newappcenter.adapter.AppCategoryAdapter
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.util.AppCenterUpdateManager
import com.galvonex.utils.dialog.DialogUtils
import app.util.LoadingDialogs
import app.util.ToastUtils
import app.prefs.PrefsRegistry

class AppCenterEditActivity : SwipeBackActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AppCenterEditActivity::class.java))
        }
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(AppCenterEditViewModel::class.java)
    }

    private lateinit var rvAppList: RecyclerView
    private lateinit var appCategoryAdapter: AppCategoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_appcenter_edit)
        initActionBar(this)
        setStatusBarBgColor(R.color.bg2)

        initRecyclerView()
        initListener()
        LoadingDialogs.getInstance().attach(this)
        viewModel.loadApps()
    }

    private fun initListener() {
        viewModel.categoriesLiveData.observe(this, Observer(::onAppsLoaded))
    }

    /**
     * A null result means the load failed. The loading dialog is still dismissed and the current
     * list is left untouched.
     */
    private fun onAppsLoaded(result: List<AppSortedEntity>?) {
        LoadingDialogs.getInstance().dismiss()
        result?.let {
            appCategoryAdapter.setDataList(it)
        }
    }

    fun initRecyclerView() {
        rvAppList = findViewById(R.id.rv_app_list)

        rvAppList.setItemViewCacheSize(12)

        appCategoryAdapter = AppCategoryAdapter(true)

        val layoutManager = object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }
        rvAppList.layoutManager = layoutManager

        rvAppList.adapter = appCategoryAdapter
        appCategoryAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.m_appcenter_layout_edit_hint, null))

        rvAppList.isFocusableInTouchMode = false
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.run {
            setTitleBgColorAndStyle(R.color.bg2, true, true)
            setTopTitle(R.string.m_appcenter_custom)
            setRightBtnText(R.string.m_appcenter_save)
            setTopRightClickListener(::onSaveClicked)
            setTopLeftClickListener(::onBackClicked)
        }
    }

    /**
     * The title-bar back button and the system back key both go through canLeave, so neither one
     * exits with unsaved edits.
     */
    override fun onBackPressed() {
        if (canLeave()) {
            super.onBackPressed()
        }
    }


    private fun onSaveClicked(v: View) {
        LoadingDialogs.getInstance().show(this, "")
        val appCategoryList = appCategoryAdapter.getDataList() as List<AppSortedEntity>



        // If the save fails, only the loading dialog is dismissed and the screen stays open, so
        // the user can retry.
        viewModel.saveOrder(appCategoryList) { success ->
            LoadingDialogs.getInstance().dismiss()
            // The error has already been shown by the view model
            if (!success) {
                return@saveOrder
            }
            AppCenterUpdateManager.updateApps()
            // Recording the saved order as the new baseline makes hasChanges return false
            // afterwards. Otherwise a later back press would still warn about unsaved changes.
            viewModel.recordAppIds(appCategoryAdapter.getDataList() as List<AppSortedEntity>)

            // This flag is set by the dialog's first button below. Once it is set, a successful
            // save shows only a toast and closes the screen.
            if (PrefsRegistry.getPersonPrefs().getBoolean("edit_dont_remind")) {
                ToastUtils.showToast(
                    AppContext.getContext(),
                    getString(R.string.m_appcenter_edit_save_success_title)
                )
                finish()
            } else {
                DialogUtils.showTwoButtonDialog(
                    this,
                    getString(R.string.m_appcenter_edit_save_success_title),
                    getString(R.string.m_appcenter_edit_save_success_content),
                    getString(R.string.m_appcenter_dont_remind),
                    { _ ->
                        PrefsRegistry.getPersonPrefs().putBoolean("edit_dont_remind", true)
                        finish()
                    },
                    getString(R.string.m_appcenter_i_know)
                ) {
                    finish()
                }
            }
        }
    }

    private fun onBackClicked(v: View) {
        onBackPressed()
    }

    /**
     * Returns false and shows a prompt when the adapter's order or hidden flags differ from the
     * recorded baseline. Cancel just closes the prompt. Leave calls finish directly, so the check
     * is not run again.
     */
    private fun canLeave(): Boolean {
        if (viewModel.hasChanges(appCategoryAdapter.getDataList() as List<AppSortedEntity>)) {
            DialogUtils.showTwoButtonDialog(
                this,
                getString(R.string.m_appcenter_edit_not_saved),
                getString(R.string.m_appcenter_edit_not_saved_content),
                getString(R.string.btn_dialog_cancel),
                null,
                getString(R.string.m_appcenter_edit_leave)
            ) {
                finish()
            }
            return false
        }
        return true
    }

}
