/*
 * Turns pairs of string resource ids into permission tip items and shows them in a
 * CommonPermissionTipDialog 200 ms later on the main looper. delayShow builds the list and posts a
 * message. The handler callback then creates the dialog and keeps it in the shared dialog field.
 * dismiss cancels any pending message and dismisses that stored dialog.
 */
package com.galvonex.PermissionDialogUtils

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import log.Logger

/**
 * 权限提示dialog wrapper
 * 作用是判断时机并代理展示
 * 采用的是单例，这个显示只能按顺序调用delayShow，不然就乱了
 *
 * 里面延迟了0.2秒
 */
object PermTipDialogWrapper {
    /**
     * Runs on the main thread; only scheduleShow posts to this private handler, so the cast to
     * Pair holds.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        val pair = msg.obj as Pair<FragmentActivity, ArrayList<PermTipItem>>
        dialog = CommonPermissionTipDialog(pair.second)
        dialog?.show(pair.first.supportFragmentManager, null)
        return@Callback true
    })

    private fun scheduleShow(activity: FragmentActivity, list: ArrayList<PermTipItem>) {
        val msg = Message.obtain()
        msg.what = 0
        msg.obj = Pair(activity, list)
        // what is 0 so that dismiss can cancel this message with removeMessages(0) before it
        // fires.
        handler.sendMessageDelayed(msg, 200)
    }

    private var dialog: CommonPermissionTipDialog? = null

    /**
     * 延迟显示对应的dialog
     * @param activity 依赖的activity
     * @param tips 需要显示的tip比如传入：R.string.perm_tip1_title, R.string.perm_tip1_content,
     * 表示的是权限通过title和content提示用户，一个tip的文字传两个，即title和content，
     * 即传入的数量一定是的是一定是偶数。
     * 多组就多组的显示，一组就一组的显示，零组就不显示。
     */
    fun delayShow(activity: FragmentActivity, @StringRes vararg tips: Int) {
        Logger.log("permission", "PermTipDialogWrapper delayShow")
        val list = ArrayList<PermTipItem>()
        // An odd trailing id is ignored: with 5 ids, tips.size / 2 is 2, so ids 0 to 3 form two
        // items and id 4 is dropped.
        for (i in 0 until tips.size / 2) {
            val item = PermTipItem()
            item.title = activity.getString(tips[i * 2])
            item.content = activity.getString(tips[i * 2 + 1])
            list.add(item)
        }
        // With zero pairs nothing is posted, so no empty dialog is shown.
        if (list.isNotEmpty()) {
            scheduleShow(activity, ArrayList(list))
        }
    }

    /**
     * dismiss相关的dialog
     */
    fun dismiss() {
        Logger.log("permission", "PermTipDialogWrapper dismiss")
        // Cancels a show that is still pending, so calling dismiss within the 200 ms window stops
        // the dialog from ever appearing.
        handler.removeMessages(0)
        dialog?.dismiss()
        dialog = null
    }
}
