/*
 * Base class for the detail tab fragments. It inflates the layout id given by the subclass, then
 * onViewCreated reads the arguments and calls initView, initData, setupListeners and loadData in
 * that fixed order. The two view models are scoped to the hosting activity, so every tab in the
 * same activity shares one instance of each.
 */
package com.galvonex.newappcenter.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.prefs.TeamConfig
import com.melvenix.android.ui.KDBaseFragment
import com.galvonex.newappcenter.ui.detail.info.AppInfoViewModel
import com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel
import com.galvonex.room.appcenter.AppEntity

abstract class BaseAppDetailFragment: KDBaseFragment() {

    /**
     * Written only by readArguments; subclasses can read it but not change it.
     */
    protected var appEntity: AppEntity? = null
        private set
    /**
     * Set only when the fragment has arguments. Reading appId or appName before onViewCreated, or
     * without arguments, throws UninitializedPropertyAccessException.
     */
    protected lateinit var appId: String
    protected lateinit var appName: String
    protected var isManager: Boolean = false
        private set

    /**
     * Created lazily on first use, and requireActivity throws if that first use happens while the
     * fragment is detached.
     */
    protected val appInfoModel: AppInfoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AppInfoViewModel::class.java)
    }

    protected val appScopeModel: AppScopeViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AppScopeViewModel::class.java)
    }

    abstract fun getLayoutId(): Int
    abstract fun initView(rootView: View)
    abstract fun initData()
    open fun setupListeners() {}
    open fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first so that the hooks after it can already see appId, appName and isManager.
        readArguments()
        initView(view)
        initData()
        setupListeners()
        loadData()
    }

    private fun readArguments() {
        arguments?.apply {
            // A missing entry gives null, but a value of another type throws ClassCastException
            // because this cast is not a safe cast.
            appEntity = getSerializable("portal") as AppEntity?
            appId = getString("extra_appId", "")
            appName = getString("extra_appName", "")
            // When the flag is absent, the current team role from TeamConfig decides it.
            isManager = getBoolean("isManager", TeamConfig.isAppManager())
        }
    }
}
