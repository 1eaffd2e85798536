/*
 * Handles developer-support commands in group chats. It watches the chat input so that a lone "/"
 * opens a four-item action sheet. It turns incoming "//devSupport?dev=..." text into log-upload,
 * web-setting or Agora-log requests, or switches the stored dev-mode flag on or off. It also
 * decorates received dev-support messages with clickable links. The AppPrefs flag
 * "PremiumColorEgg_MsgDev" is state shared by all of these: it gates the input watcher and part of
 * the message rendering. The actual sending is left to DevXLogHelper, DevWebSettingHelper and
 * DevAgoraLogHelper.
 */
package com.galvonex.im.dev

import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.AppContext
import com.dornemex.eas.eclite.model.RecMessageItem
import com.HBIS.yzj.R
import com.galvonex.framework.router.Router2
import com.galvonex.service.INavigationService
import com.galvonex.ui.action.CommActionBottomDialog
import app.util.ResourceUtils
import app.util.ToastUtils
import log.Logger
import app.prefs.AppPrefs
import span.SpanHelper

object DevCommandHelper {
    private val TAG = DevCommandHelper::class.java.simpleName

    @JvmStatic
    fun handleSendEdit(
        fragmentActivity: FragmentActivity,
        editText: EditText?,
        groupId: String?
    ) {
        // The watcher is attached only when there is a group and dev mode is on; every other case
        // falls through to the log line at the end.
        if (!TextUtils.isEmpty(groupId) && isDevEnabled()) {
            // 用 tag 记录已添加监听的群组，避免重复添加
            val tag = editText?.getTag(1340314362)
            // True means this EditText already carries a watcher for this same group, so no second
            // one is added.
            val newTag = tag != null && tag == groupId
            if (!newTag) {
                Logger.log(TAG, "handleSendEdit : groupId=$groupId")
                // The group is stored under the tag key before the watcher is added, so a repeat
                // call for the same group takes the skip path.
                editText?.setTag(1340314362, groupId)
                editText?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // This matches only when the whole text is "/" after one character was
                        // inserted at position 0. Typing "/" into an empty field opens the sheet,
                        // while pasting "/a" or typing "/" after other text does not.
                        if (TextUtils.equals("/", s) && count == 1 && start == 0) {
                            Logger.log(TAG, "handleSendEditText : dev")
                            // The order of these items fixes positions 0 to 3, which
                            // DevActionListener maps to its actions.
                            CommActionBottomDialog.newInstance()
                                .setItems(
                                    R.string.im_msg_dev_upload_send, R.string.im_msg_dev_upload_send_target_date,
                                    R.string.im_msg_dev_web_send, R.string.im_msg_dev_upload_agora_send
                                )
                                .setOnActionListener(DevActionListener(groupId, fragmentActivity, editText))
                                .show(
                                    fragmentActivity.supportFragmentManager,
                                    CommActionBottomDialog::class.java.simpleName
                                )
                        }
                    }

                    override fun afterTextChanged(editable: Editable?) {

                    }
                })
                // Returning here means the log below records only calls that attached nothing.
                return
            }
        }
        Logger.log(TAG, "handleSendEdit : return,tag=" + editText?.getTag(1340314362))
    }

    @JvmStatic
    fun handleDevCommand(groupId: String?, msgContent: String): Boolean {
        // Returns true when msgContent was consumed as a command and false when it should be
        // treated as ordinary text.
        if(groupId.isNullOrEmpty()) return false
        // 处理cloudhub命令协议
        if (msgContent.contains("//devSupport?dev=reqUploadLog")) {
            // A bare request uploads today's log, and any longer text containing the command is
            // read as a request for chosen days.
            if(msgContent == "//devSupport?dev=reqUploadLog") {
                DevXLogHelper.sendTodayLog(groupId)
            } else {
                val uri = Uri.parse("http:$msgContent")
                val date = uri.getQueryParameter("days")
                // A missing days value, or one shorter than 8 characters, makes the whole call
                // return false, so the message is not handled as a command.
                val days = date?.takeIf { it.length >= 8 } ?: return false
                DevXLogHelper.sendLogForDays(groupId, days)
            }
            return true
        } else if (TextUtils.equals(msgContent, "//devSupport?dev=reqUploadLog")) {
            DevXLogHelper.sendTodayLog(groupId)
            return true
        } else if (TextUtils.equals(msgContent, "//devSupport?dev=webSetting")) {
            DevWebSettingHelper.sendWebSettingCommand(groupId)
            return true
        } else if (TextUtils.equals(msgContent, "//devSupport?dev=reqUploadAgoraLog")) {
            DevAgoraLogHelper.sendUploadRequest(groupId)
            return true
        } else if (TextUtils.equals(msgContent, "//devSupport?dev=msgDev&open=1")) {
            // Persisting the flag changes what isDevEnabled reports for the input watcher and for
            // message rendering.
            AppPrefs.getInstance().putBoolean("PremiumColorEgg_MsgDev", true)
            ToastUtils.show(R.string.im_msg_dev_open)
            return true
        } else if (TextUtils.equals(msgContent, "//devSupport?dev=msgDev&open=0")) {
            AppPrefs.getInstance().putBoolean("PremiumColorEgg_MsgDev", false)
            ToastUtils.show(R.string.im_msg_dev_close)
            return true
        }
        return false
    }

    @JvmStatic
    fun handleDevMessage(
        tvContent: TextView,
        recMessageItem: RecMessageItem,
        devSupport: GardaVexDevSupport?
    ): Boolean {
        // The checks run in order and the first match wins. Both log-request kinds render when the
        // item is shown on the left or dev mode is on, web-setting messages always render, and
        // upload responses render only in dev mode.
        if (devSupport?.isRequestUploadLog == true && (recMessageItem.isLeftShow || isDevEnabled())) {
            DevXLogHelper.showRequestUploadView(tvContent, recMessageItem, devSupport)
            return true
        } else if (devSupport?.isRequestUploadAgoraLog == true && (recMessageItem.isLeftShow || isDevEnabled())) {
            DevAgoraLogHelper.showRequestUploadView(tvContent, recMessageItem, devSupport)
            return true
        } else if (devSupport?.isWebSetting == true) {
            appendWebLink(tvContent, recMessageItem, devSupport)
            return true
        } else if (isDevEnabled() && devSupport?.isUploadLogResponse == true) {
            appendUploadLink(tvContent, recMessageItem, devSupport)
            return true
        }
        return false
    }

    private fun appendUploadLink(
        tvContent: TextView,
        message: RecMessageItem,
        devSupport: GardaVexDevSupport
    ) {
        // Only the first file id is linked. With no id nothing is appended, yet handleDevMessage
        // has already chosen this branch and still returns true.
        val fileId = devSupport.res?.fileIds?.firstOrNull()
        fileId ?: return
        // For example, content "Log uploaded" with fileId "abc" gives "Log uploaded\nabc", and the
        // span runs from result.length - 3 to result.length, covering exactly the id.
        val result = message.content + "\n" + fileId
        val okSpan =
            FilePreviewSpan(
                fileId,
                devSupport,
                tvContent
            )
        SpanHelper.create(tvContent, result)
            .color(R.color.theme_fc18, result.length - fileId.length, result.length)
            .click(okSpan, result.length - fileId.length, result.length)
            .commit()
    }

    private class FilePreviewSpan(
        private val fileId: String,
        private val devSupport: GardaVexDevSupport,
        private val tvContent: TextView
    ) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            val uri = Uri.Builder().scheme("gardavex").authority("filepreview")
                .appendQueryParameter("fileid", fileId)
                .appendQueryParameter("filename", devSupport.res?.fileName)
                .appendQueryParameter("filesize", "${devSupport.res?.length}")
                .build()
            INavigationService.getInstance()
                .parseScheme(tvContent.context, uri.toString())
        }
    }

    private fun appendWebLink(
        tvContent: TextView,
        message: RecMessageItem,
        devSupport: GardaVexDevSupport
    ) {
        val okText = ResourceUtils.getString(R.string.im_msg_dev_web_jump)
        // The link text follows a single space, and the span below covers only that appended text.
        val result = message.content + " " + okText
        val okSpan =
            WebSettingSpan()
        SpanHelper.create(tvContent, result)
            .color(R.color.theme_fc18, result.length - okText.length, result.length)
            .click(okSpan, result.length - okText.length, result.length)
            .commit()
    }

    private class WebSettingSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            Router2.navigate(AppContext.getApp(), "gardavex://web/setting")
        }
    }


    private class DevActionListener(
        private val groupId: String?,
        private val activity: FragmentActivity,
        private val editText: EditText
    ) :
        CommActionBottomDialog.OnActionListener {
        /**
         * Positions follow the item order given to setItems. The `!!` relies on handleSendEdit
         * creating this listener only after checking that groupId is not empty.
         */
        override fun onActionSelected(position: Int, obj: Any?) {
            when (position) {
                0 -> DevXLogHelper.sendTodayLog(groupId!!)
                1 -> DevXLogHelper.showDatePicker(activity, groupId!!)
                2 -> DevWebSettingHelper.sendWebSettingCommand(groupId!!)
                3 -> DevAgoraLogHelper.sendUploadRequest(groupId!!)
            }
            // Clearing the input removes the "/" that opened the sheet. The resulting empty text
            // does not match the "/" check, so the sheet does not reopen.
            editText.setText("")
        }

    }


    private fun isDevEnabled(): Boolean {
        return AppPrefs.getInstance().getBool("PremiumColorEgg_MsgDev")
    }
}
