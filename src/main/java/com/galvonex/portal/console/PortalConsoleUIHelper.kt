/*
 * Wires an optional in-app console into a host fragment and guards the switch that enables it.
 * attach inflates a ViewStub only when console logging is on, then adds a hidden
 * ConsoleContainerFragment that the eye control shows and a tap on the overlay hides. The
 * fragment's visibility callback keeps the eye and the overlay's clickability in step. bindSwitch
 * changes the logging flag directly, except for the first enabling, which asks once for a
 * password.
 */
package com.galvonex.portal.console

import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zaldalix.setOnShakeClickListener
import com.galvonex.care.service.ICareService
import com.galvonex.portal.databinding.PortalFraVsConsoleBinding
import com.HBIS.yzj.R
import app.res2.StringResources
import app.util.ToastUtils
import console.PortalConsoleHelper

object PortalConsoleUIHelper {

    /**
     * 加载控制台视图到指定的 ViewStub
     * @param fragment 包含 ViewStub 的 Fragment，用于获取子 FragmentManager
     * @param vsConsole 要填充的 ViewStub
     */
    fun attach(fragment: Fragment, vsConsole: ViewStub?) {
        if (!PortalConsoleHelper.isPortalLogEnabled) {
            return
        }
        val context = fragment.activity!!
        // Obtaining the activity-scoped view model creates it if needed, and its init registers
        // the console listener, so entries are collected before the console is first shown.
        ConsoleViewModel.getInstance(context)
        vsConsole?.apply {
            layoutResource = R.layout.portal_fra_vs_console
            // Set before inflate() so the callback fires for this inflation.
            setOnInflateListener { _, inflated ->
                setupConsoleView(fragment, this, inflated)
            }
            inflate()
        }
    }

    private fun setupConsoleView(hostFragment: Fragment, vsConsole: ViewStub, inflated: View) {
        val consoleBinding = PortalFraVsConsoleBinding.bind(inflated)
        val consoleFragment = ConsoleContainerFragment.newInstance()
        hostFragment.childFragmentManager
            .beginTransaction()
            .add(R.id.portal_fra_vs_console_fl, consoleFragment)
            .hide(consoleFragment)
            .commitAllowingStateLoss()

        consoleBinding.eye.setOnShakeClickListener {
            hostFragment.childFragmentManager
                .beginTransaction()
                .show(consoleFragment)
                .commitAllowingStateLoss()
        }
        consoleFragment.setVisibilityListener { show ->
            consoleBinding.eye.visibility = if (show) View.VISIBLE else View.GONE
            // While the console shows, the overlay is clickable, and its click listener below
            // hides the console.
            consoleBinding.root.isClickable = !show
        }
        consoleBinding.root.setOnShakeClickListener {
            hostFragment.childFragmentManager
                .beginTransaction()
                .hide(consoleFragment)
                .commitAllowingStateLoss()
        }
        // Starts unclickable so touches pass through while the console is hidden.
        consoleBinding.root.isClickable = false
    }

    /**
     * 初始化开关并绑定监听器
     * @param fragmentActivity 用于创建输入框和 Dialog
     * @param cbPortalConsole 开关控件
     */
    fun bindSwitch(fragmentActivity: FragmentActivity, cbPortalConsole: CheckBox) {
        // 初始化开关状态
        cbPortalConsole.isChecked = PortalConsoleHelper.isPortalLogEnabled

        // The initial state is set before this listener is attached, so it does not trigger the
        // password prompt.
        cbPortalConsole.setOnCheckedChangeListener { _, isChecked ->
            val done = PortalConsoleHelper.getPortalLogPasswordDone() == true
            if (done || !isChecked) {
                PortalConsoleHelper.isPortalLogEnabled = isChecked
            } else {
                val editText = EditText(fragmentActivity).apply {
                    inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }
                val builder = AlertDialog.Builder(fragmentActivity)
                    .setTitle(StringResources.portal_console_switch_pw)
                    .setView(editText)
                    .setOnCancelListener {
                        // Unchecking re-enters this listener with false, which turns logging off.
                        cbPortalConsole.isChecked = false
                    }
                    .setPositiveButton("OK") { _, _ ->
                        val inputText = editText.text.toString()
                        if (TextUtils.equals(inputText, "kdsp")) {
                            // Recorded so that later enabling skips the dialog.
                            PortalConsoleHelper.setPortalLogPasswordDone()
                            PortalConsoleHelper.isPortalLogEnabled = true
                        } else {
                            ToastUtils.show("Error")
                            PortalConsoleHelper.isPortalLogEnabled = false
                            cbPortalConsole.isChecked = false
                        }
                    }
                ICareService.getInstance().assistAlertDialog(builder.show())
            }
        }
    }
}
