/*
 * Shows the storage permission tip. The listener joins the activity's lifecycle first, so it can
 * take the tip down once the activity resumes after a pause.
 */
package com.galvonex.PermissionDialogUtils

import androidx.fragment.app.FragmentActivity
import com.HBIS.yzj.R

/**
 * 启动时申请权限（PermissionConstants.PERMISSIONS，即存储权限）的说明：随系统弹窗显示，由 listener 收起。
 */
object PermissionTipDialog {

    @JvmStatic
    fun show(activity: FragmentActivity, listener: PermissionTipListener) {
        activity.lifecycle.addObserver(listener)
        PermTipDialogWrapper.delayShow(activity,
            R.string.tip_title_permission_storage, R.string.tip_content_permission_storage)
    }
}
