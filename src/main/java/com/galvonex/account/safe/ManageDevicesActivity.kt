/*
 * Lists the user's devices and lets the user log out or delete one. The screen asks
 * ManageDevicesViewModel to load, observes its deviceList and pushes each list into
 * TrustDevicesAdapter. Logout and delete also go through the view model, and each completion
 * reloads the list whatever the outcome, so the screen follows the server after every action. The
 * title bar button switches the adapter between normal and edit mode.
 */
package com.galvonex.account.safe

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import action.ActionItem
import com.HBIS.yzj.R
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.ui.action.CommActionBottomDialog
import com.galvonex.utils.dialog.DialogUtils
import app.util.ResourceUtils
import app.util.ToastUtils

class ManageDevicesActivity : SwipeBackActivity() {

    /**
     * Created on first use; ViewModelProvider hands back the same instance for this activity
     * across configuration changes, so a rotation keeps the loaded list.
     */
    private val viewModel: ManageDevicesViewModel by lazy {
        ViewModelProvider(this).get(ManageDevicesViewModel::class.java)
    }
    private lateinit var rvDevices: RecyclerView
    private lateinit var trustDevicesAdapter: TrustDevicesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_manage_devices)
        initActionBar(this)
        // initView must run before initData so the lateinit adapter exists before the observer can
        // push a list into it.
        initView()
        initData()
    }

    private fun initData() {
        viewModel.deviceList.observe(this) {
            // The adapter gets its own mutable copy of each delivered list.
            trustDevicesAdapter.setData(it.toMutableList())
        }
        viewModel.loadDevices()
    }

    fun initView() {
        rvDevices = findViewById(R.id.rv_devices)
        // Logout taps open a confirmation sheet, and a device whose deviceId is null is passed on
        // as an empty string; item taps go to onDeviceItemClick.
        trustDevicesAdapter = TrustDevicesAdapter(
            isEditMode = false,
            onLogoutClick = {
                showLogoutDialog(it.deviceId ?: "")
            },
            onDeviceItemClick = this::onDeviceItemClick
        )
        rvDevices.adapter = trustDevicesAdapter
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle(R.string.ext_161)
        titleBar.setRightBtnText(R.string.edit)
        titleBar.topRightBtn.setOnClickListener {
            toggleEditMode()
        }
    }

    private fun toggleEditMode() {
        // The right button names the mode the next tap switches to: Done while editing, Edit
        // otherwise.
        if (trustDevicesAdapter.isEditMode()) {
            titleBar.setRightBtnText(getString(R.string.edit))
            trustDevicesAdapter.setEditMode(false)
        } else {
            titleBar.setRightBtnText(getString(R.string.done))
            trustDevicesAdapter.setEditMode(true)
        }
    }

    private fun onDeviceItemClick(deviceEntity: UserDeviceEntity) {
        when {
            // Untrusted devices are deleted at once with no dialog; a device with a null id is
            // ignored in both branches.
            !deviceEntity.isTrustedDevice -> deviceEntity.deviceId?.let { deleteDevice(it) }
            else -> {
                // Trusted devices are only removed after confirmation
                val hintMessage = when {
                    // Online and offline trusted devices get different hint and confirm-button
                    // text.
                    deviceEntity.isOnline -> getString(R.string.device_delete_logout_hint)
                    else -> getString(R.string.ext_187)
                }
                val cancelText = ResourceUtils.getString(R.string.btn_dialog_cancel)
                val deleteText = when {
                    deviceEntity.isOnline -> getString(R.string.device_delete_logout)
                    else -> ResourceUtils.getString(R.string.btn_dialog_ok)
                }
                DialogUtils.showTwoButtonDialog(
                    this,
                    null,
                    hintMessage,
                    cancelText,
                    null,
                    deleteText
                ) {
                    deviceEntity.deviceId?.let { deleteDevice(it) }
                }
            }
        }
    }

    private fun showLogoutDialog(
        deviceId: String
    ) {
        // The listener ignores which action was chosen; the sheet lists a single action, so that
        // selection starts the logout.
        CommActionBottomDialog.newInstance().setOnActionListener { _, _ ->
            viewModel.logoutDevice(deviceId) {
                // The list is reloaded on success and failure alike; the failure toast comes from
                // LogoutDeviceCallback.
                viewModel.loadDevices()
                if (it) {
                    ToastUtils.toastRes(this@ManageDevicesActivity, R.string.device_logout_success)
                }
            }
        }.setHint(getString(R.string.device_logout_hint)).setActions(
            listOf(
                ActionItem(
                    getString(R.string.feature_setting_logout_text),
                    R.color.fc4,
                    null,
                    0,
                    null
                )
            )
        ).show(supportFragmentManager, ManageDevicesActivity::class.java.simpleName)
    }

    private fun deleteDevice(deviceId: String) {
        viewModel.deleteDevice(deviceId) {
            // Same pattern as logout: reload either way, success toast here, error toast from
            // DeleteDeviceCallback.
            viewModel.loadDevices()
            if (it) {
                ToastUtils.toastRes(this, R.string.device_delete_success)
            }
        }
    }
}
