/*
 * Creates a home-screen shortcut for check-in and then tells the user about it. handle replies
 * synchronously and schedules showShortcutTip through runWhenReady. On a FragmentActivity a tip
 * dialog is shown, and its listener routes the chosen index to onTipChoice. Any other activity
 * falls back to ShortcutTipHelper.
 */
package com.dornemex.xuntong.lightapp.runtime.bridge.operation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.HBIS.yzj.R
import com.galvonex.attendance.ui.dialog.SACommTipDialog
import com.galvonex.attendance.util.SmartAttendUtils
import com.galvonex.checkin.homepage.model.ShortcutTipHelper
import app.util.ResourceUtils
import jsbridge.JsRequest
import jsbridge.JsResponse
import log.Logger

/**
 * 快捷操作
 */
class CheckinShortcutOperation(activity: Activity?, vararg callbacks: Any?) :
    ActivityBridgeOperation(activity, *callbacks){
    override fun handle(request: JsRequest?, resp: JsResponse) {
        resp.setAsync(false)
        runWhenReady({ showShortcutTip(this) })
    }

    companion object{

        private fun showShortcutTip(operation: CheckinShortcutOperation) {
            // The shortcut is requested before either branch runs, so it is created whether or not
            // the dialog can be shown.
            SmartAttendUtils.createHomeShortcut()
            val activity = operation.activity
            if (activity is FragmentActivity) {
                val tipDialog = SACommTipDialog.newInstanceWithFontSizes(
                    null,
                    ResourceUtils.getString(R.string.checkin_homepage_setting_remain_shortcut),
                    -1, 16,
                    ResourceUtils.getString(R.string.comm_str_know_it),
                    ResourceUtils.getString(R.string.checkin_homepage_setting_remain_shortcut_right)
                ).setListener { index ->
                    onTipChoice(operation, index)
                }
                tipDialog.show(activity.getSupportFragmentManager(), SACommTipDialog.TAG)
            } else {
                // 不是 FragmentActivity 时的处理
                ShortcutTipHelper.show(activity)
            }
        }

        /**
         * Only choice index 2 acts: it opens the system app-details settings page for this app's
         * own package, and every other index does nothing here.
         */
        private fun onTipChoice(operation: CheckinShortcutOperation, index: Int) {
            if (index == 2) {
                try {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    )
                    intent.data = Uri.fromParts("package", operation.activity.packageName, null)
                    operation.activity.startActivity(intent)
                } catch (e: Exception) {
                    // A failure to start the settings screen, such as no activity handling the
                    // intent, is only logged and nothing is reported back.
                    Logger.log(e.message)
                }
            }
        }
    }
}
