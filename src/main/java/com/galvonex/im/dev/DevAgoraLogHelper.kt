/*
 * Gathers every file whose name starts with "agora" from the app log directory and the external
 * log directory, zips them, uploads the archive and posts the returned file id back to a group.
 * sendUploadRequest posts the request, and showRequestUploadView renders such a message with a
 * clickable submit label. A click starts upload and swaps in a sending label. upload zips and
 * deletes on the IO dispatcher, posts the reply on the main thread, then clears the per-message
 * flag in uploadStates and calls back so the view redraws. noAgoraLogs is written by zipping and
 * read by upload to choose the failure toast.
 */
package com.galvonex.im.dev

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.util.ResourceUtils
import app.util.ToastUtils
import gardavex.message.GardaVexMessenger
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.model.RecMessageItem
import com.galvonex.im.ColorResources
import com.galvonex.im.StringResources
import span.SpanHelper
import result.ApiResult
import logs.LogFiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import appcore.AppPaths
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dev 端 上传 Agora 日志
 */
object DevAgoraLogHelper {

    private val TAG = DevAgoraLogHelper::class.java.simpleName

    //声网日志是否为空状态
    private var noAgoraLogs: Boolean = false

    /**
     * Keyed by action message id. An entry is true while that message's upload runs, so a rebound
     * view shows the sending label instead of the clickable one. Entries are only ever set back to
     * false, never removed.
     */
    private val uploadStates: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * 声网日志打包
     */
    private fun zipAgoraLogs(): File? {
        // Internal files are added before external ones; a directory that is missing or not a
        // directory adds nothing.
        val files = mutableListOf<File>()
        File(AppPaths.logDir())
            .takeIf { it.exists() && it.isDirectory }
            ?.listFiles()
            ?.filter { it.name.startsWith("agora") }
            ?.let(files::addAll)
        File(AppPaths.externalLogDir())
            .takeIf { it.exists() && it.isDirectory }
            ?.listFiles()
            ?.filter { it.name.startsWith("agora") }
            ?.let(files::addAll)

        // Nothing is zipped here, but a null from zipFiles also returns null with noAgoraLogs
        // false, which upload reports as a generic failure.
        if (files.isEmpty()) {
            noAgoraLogs = true
            return null
        }
        noAgoraLogs = false
        // Spaces are stripped from the user name, and a null name puts the literal text "null"
        // before the yyyyMMdd_HHmmss timestamp.
        val name = "${buildZipFileName()}_agora_log"
        return LogFiles.zipFiles(files.toTypedArray(), "$name.zip")
    }

    private fun buildZipFileName(): String {
        return "${Me.get().name?.replace(" ", "")}_${
            SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault()
            ).format(Date())
        }"
    }


    /**
     * 发送上传 Agora 日志的请求
     */
    fun sendUploadRequest(groupId: String) {
        GardaVexMessenger.sendToGroup(
            groupId, ResourceUtils.getString(StringResources.im_msg_dev_upload_agora_send), GardaVexDevSupport(
                null,
                GardaVexDevSupport.SupportParams(
                    type = "uploadAgoraLog",
                )
            )
        )
    }

    /**
     * 展示 Action消息
     */
    fun showRequestUploadView(
        tvContent: TextView,
        recMessageItem: RecMessageItem,
        gardaVexDevSupport: GardaVexDevSupport
    ) {
        // The redraw callback may run after the upload ends, so it reaches the view weakly and
        // redraws only if the view's tag is still this item, since the view may now show another
        // message.
        val tvContentWeak = WeakReference(tvContent)
        val msgId = recMessageItem.msgId
        if (isUploading(msgId)) {
            showUploadingView(tvContent, recMessageItem)
        } else {
            //正常显示
            val from = ResourceUtils.getString(StringResources.im_msg_dev_upload_log_submit)
            // The label follows a space, so [join.length - from.length, join.length) covers only
            // it. Content of 10 chars and a 4-char label give join length 15 and range 11 to 15.
            val join = "${recMessageItem.content} $from"
            SpanHelper.create(tvContent, join)
                .color(
                    ColorResources.theme_fc18,
                    join.length - from.length,
                    join.length
                ).click(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val viewCallback: () -> Unit = {
                            tvContentWeak.get()
                                ?.takeIf { it.tag == recMessageItem }
                                ?.let {
                                    showRequestUploadView(it, recMessageItem, gardaVexDevSupport)
                                }
                        }
                        // The sending label is drawn right after upload is started; viewCallback
                        // later redraws, showing the submit label again once the flag is false.
                        upload(
                            tvContent.context,
                            recMessageItem.msgId,
                            recMessageItem.groupId,
                            viewCallback
                        )
                        showUploadingView(tvContent, recMessageItem)
                    }
                }, join.length - from.length, join.length).commit()
        }
    }

    private fun showUploadingView(tvContent: TextView, item: RecMessageItem) {
        val from = ResourceUtils.getString(StringResources.im_msg_dev_upload_log_sending)
        val join = "${item.content} $from"
        SpanHelper.create(tvContent, join)
            .color(
                ColorResources.theme_fc18,
                join.length - from.length,
                join.length
            ).commit()
    }

    private fun isUploading(msgId: String): Boolean {
        // An id never uploaded counts as not uploading.
        return uploadStates[msgId] ?: false
    }


    /**
     * 打包并上传 Agora 日志文件
     */
    fun upload(
        context: Context,
        actionMsgId: String,
        groupId: String,
        viewCallback: () -> Unit
    ) {
        // Set before launch so any redraw during the coroutine shows the sending label.
        uploadStates[actionMsgId] = true
        // Main dispatcher keeps toasts, messaging and the callback on the UI thread; only zipping
        // and deletion move to IO.
        CoroutineScope(Dispatchers.Main).launch {
            val file = withContext(Dispatchers.IO) {
                zipAgoraLogs()
            }
            if (file == null) {
                // With no archive the upload is skipped, the flag cleared and the view redrawn.
                ToastUtils.show(if (noAgoraLogs) StringResources.im_msg_dev_upload_response_fail_empty else StringResources.im_msg_dev_upload_response_fail)
                uploadStates[actionMsgId] = false
                viewCallback()
                return@launch
            } else {
                Logger.log(TAG, "upload : ${file.name}")
            }
            val result = FileUploadApi.uploadFile(file, "temp")
            if (result is ApiResult.Success) {
                val results = result.value
                // A reply is sent only when the first result has a non-empty fileId; otherwise no
                // message goes out, though the success toast still shows.
                results.firstOrNull().takeIf {
                    it?.fileId.orEmpty().isNotEmpty()
                }?.run {
                    val text =
                        ResourceUtils.getString(StringResources.im_msg_dev_upload_agora_response_success)
                    GardaVexMessenger.sendToGroup(
                        groupId, text, GardaVexDevSupport(
                            GardaVexDevSupport.SupportParams(
                                type = "uploadAgoraLog",
                                fileIds = listOfNotNull(this.fileId),
                                length = this.length,
                                fileName = this.fileName
                            )
                        )
                    )
                }
            }
            // The archive is deleted whatever the upload result.
            withContext(Dispatchers.IO) {
                try {
                    file.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The toast reflects only whether the result is ApiResult.Success.
            ToastUtils.show(if (result is ApiResult.Success) StringResources.im_msg_dev_upload_response_success else StringResources.im_msg_dev_upload_response_fail)
            uploadStates[actionMsgId] = false
            viewCallback()
        }
    }


}
