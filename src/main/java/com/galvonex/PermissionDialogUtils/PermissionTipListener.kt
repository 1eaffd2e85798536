/*
 * Takes the permission tip down when the activity resumes after having been paused, then stops
 * observing.
 */
package com.galvonex.PermissionDialogUtils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 系统权限弹窗关闭、页面重新回到前台时收起权限说明。
 */
class PermissionTipListener(private val activity: FragmentActivity) : LifecycleEventObserver {
    private var paused = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> paused = true
            // Only a resume that follows a pause counts, so a resume that comes first leaves the
            // tip up.
            Lifecycle.Event.ON_RESUME -> if (paused) {
                PermTipDialogWrapper.dismiss()
                activity.lifecycle.removeObserver(this)
            }
            Lifecycle.Event.ON_DESTROY -> PermTipDialogWrapper.dismiss()
            else -> {
            }
        }
    }
}
