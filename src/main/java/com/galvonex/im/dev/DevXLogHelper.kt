/*
 * Requests client logs through group chat messages and answers such requests by zipping local log
 * files and uploading them. sendTodayLog, sendLogForDays and showDatePicker post a message
 * carrying GardaVexDevSupport params of type "uploadLog". showRequestUploadView renders a received
 * request with a tappable submit suffix, and the tap leads to upload. upload flushes the log
 * reporter, builds the zip on the IO dispatcher, uploads it, replies with the file id, deletes the
 * zip and redraws the view. The object's uploadingMsgIds and noLogFiles are shared by every call:
 * buildLogZip writes noLogFiles and upload reads it once the IO block returns.
 */
package com.galvonex.im.dev

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import gardavex.message.GardaVexMessenger
import com.dornemex.eas.eclite.model.Me
import com.dornemex.eas.eclite.model.RecMessageItem
import com.HBIS.yzj.R
import com.galvonex.ui.action.CommActionBottomDialog
import app.util.DateFormats
import app.util.ResourceUtils
import app.util.ToastUtils
import action.ActionItem
import span.SpanHelper
import result.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import log.XlogReporter
import logs.LogFiles
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DevXLogHelper {
    private val tag = DevXLogHelper::class.java.simpleName

    // Set when the requested days have no log files to zip
    private var noLogFiles = false

    // Message ids whose log upload is in progress
    private val uploadingMsgIds: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Ids never recorded count as not uploading, so only upload ever switches a message into the
     * sending state.
     */
    private fun isUploading(msgId: String): Boolean {
        return uploadingMsgIds[msgId] ?: false
    }

    /**
     * A day whose parsed time is later than the current time is refused with a toast and no
     * message is sent; earlier days go to sendLogForDays.
     */
    private fun checkAndSendDay(day: String, groupId: String) {
        Logger.log(tag, "checkAndSendDay : day=$day")
        if (System.currentTimeMillis() < DateFormats.parse(day, "yyyyMMdd")) {
            ToastUtils.show(R.string.im_msg_dev_upload_date_invalid)
            return
        }
        sendLogForDays(groupId, day)
    }

    /**
     * Picks one of three zips. Today's logs when timeMonitoring is set; otherwise the files for
     * the comma-separated days; otherwise all logs. For days "a,b" the name becomes
     * "<base>_a-b_log.zip".
     */
    private fun buildLogZip(timeMonitoring: Boolean, days: String?, zipBaseName: String): File? {
        // Cleared on every call so a flag left by an earlier request cannot change the failure
        // toast of this one.
        noLogFiles = false
        return when {
            timeMonitoring -> LogFiles.createTodayZip("${zipBaseName}_today_log.zip")
            !days.isNullOrEmpty() -> {
                LogFiles.findLogFiles(true, *days.split(",").toTypedArray())
                    ?.filterNotNull()
                    ?.toTypedArray()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        // This return leaves buildLogZip itself, so the elvis branch below runs
                        // only when no usable file was found.
                        return LogFiles.zipFiles(it, "${zipBaseName}_" + days.replace(",", "-") + "_log.zip")
                    } ?: let {
                        noLogFiles = true
                        null
                    }
            }
            else -> LogFiles.zipLogs(
                true, null,
                "${zipBaseName}_all_log.zip"
            )
        }
    }

    /**
     * DatePicker months are zero-based, so month index 2 and day 7 become "03" and "07" in a
     * yyyyMMdd string.
     */
    private fun onDatePicked(
        datePickerDialog: DatePickerDialog,
        groupId: String,
        it: View
    ) {
        val datePicker = datePickerDialog.datePicker
        val day = "${datePicker.year}${
            String.format(
                Locale.getDefault(),
                "%02d", datePicker.month + 1
            )
        }${String.format(Locale.getDefault(), "%02d", datePicker.dayOfMonth)}"
        checkAndSendDay(day, groupId)
        // The dialog is dismissed whether or not the day was accepted, because checkAndSendDay
        // returns normally in both cases.
        datePickerDialog.dismiss()
    }

    /**
     * The hint is appended after the content and only its range, from text.length - hint.length to
     * the end, is colored.
     */
    private fun showSendingHint(view: TextView, msg1: RecMessageItem) {
        val hint = ResourceUtils.getString(
            R.string.im_msg_dev_upload_log_sending
        )
        val text = "${msg1.content} $hint"
        SpanHelper.create(view, text)
            .color(
                R.color.theme_fc18,
                text.length - hint.length,
                text.length
            )
            .commit()
    }

    /**
     * days can hold one day or a comma-separated list; buildLogZip on the receiving side splits it
     * on commas.
     */
    fun sendLogForDays(groupId: String, days: String) {
        val text = ResourceUtils.getString(
            R.string.im_msg_dev_upload_send_format_date,
            days
        )
        GardaVexMessenger.sendToGroup(
            groupId, text,
            GardaVexDevSupport(
                req = GardaVexDevSupport.SupportParams(
                    "uploadLog",
                    days = days
                )
            )
        )
    }

    /**
     * The request carries no days, so the receiver's tap opens the today/nearby choice instead of
     * uploading directly.
     */
    fun sendTodayLog(groupId: String) {
        val text = ResourceUtils.getString(R.string.im_msg_dev_upload_send)
        GardaVexMessenger.sendToGroup(
            groupId, text, GardaVexDevSupport(
                req = GardaVexDevSupport.SupportParams("uploadLog")
            )
        )
    }

    fun showDatePicker(fragmentActivity: FragmentActivity, groupId: String) {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            fragmentActivity,
            null,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The dialog must be shown before getButton, because an AlertDialog's buttons only exist
        // once it has been shown.
        datePickerDialog.show()
        // Replacing the positive button's listener stops the default auto-dismiss, so onDatePicked
        // dismisses the dialog itself.
        datePickerDialog.getButton(
            DialogInterface.BUTTON_POSITIVE
        ).setOnClickListener {
            onDatePicked(datePickerDialog, groupId, it)
        }
    }

    fun showRequestUploadView(
        tvContent: TextView,
        recMessageItem: RecMessageItem,
        gardaVexDevSupport: GardaVexDevSupport
    ) {
        // Only a weak reference is kept for the redraw callback, so a view that has been dropped
        // is skipped rather than updated.
        val tvContentWeakRef = WeakReference<TextView?>(tvContent)
        val msgId = recMessageItem.msgId

        // While this message's upload runs, the view shows the sending hint and no clickable
        // submit text.
        if (isUploading(msgId)) {
            showSendingHint(tvContent, recMessageItem)
            return
        }

        val submit = ResourceUtils.getString(R.string.im_msg_dev_upload_log_submit)
        val text = "${recMessageItem.content} $submit"
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Redraws the message only if the view still shows it
                val viewCallback: () -> Unit = {
                    tvContentWeakRef.get()?.also {
                        // The view's tag must still be this message item. A view now showing
                        // another message is left alone.
                        if (it.tag == recMessageItem) {
                            showRequestUploadView(it, recMessageItem, gardaVexDevSupport)
                        }
                    }
                }
                val days = gardaVexDevSupport.req?.days
                // A request naming days uploads those days at once and shows no dialog.
                if (!days.isNullOrEmpty()) {
                    upload(
                        tvContent.context,
                        recMessageItem.msgId,
                        recMessageItem.groupId,
                        false,
                        days,
                        viewCallback
                    )
                    showSendingHint(tvContent, recMessageItem)
                    return
                }
                val options = mutableListOf<ActionItem?>()
                // Action 1 uploads today's zip (timeMonitoring true). Action 2 passes no days, so
                // buildLogZip falls through to zipping all logs.
                options.add(ActionItem(R.string.im_msg_dev_upload_log_today, 1))
                options.add(ActionItem(R.string.im_msg_dev_upload_log_nearby, 2))
                CommActionBottomDialog.newInstance()
                    .setItems(options)
                    .setOnActionListener { _, itemData ->
                        upload(
                            tvContent.context,
                            recMessageItem.msgId,
                            recMessageItem.groupId,
                            itemData == 1,
                            null,
                            viewCallback
                        )
                        showSendingHint(tvContent, recMessageItem)
                    }
                    .setTitle(ResourceUtils.getString(R.string.im_msg_dev_upload_log_title))
                    .show(
                        (tvContent.context as FragmentActivity).supportFragmentManager,
                        CommActionBottomDialog.TAG
                    )
            }
        }
        // The submit suffix gets both the color and the click span over the same trailing range.
        SpanHelper.create(tvContent, text)
            .color(
                R.color.theme_fc18,
                text.length - submit.length,
                text.length
            )
            .click(
                clickSpan,
                text.length - submit.length,
                text.length
            )
            .commit()
    }

    fun upload(
        context: Context,
        actionMsgId: String,
        groupId: String,
        timeMonitoring: Boolean,
        days: String?,
        viewCallback: () -> Unit
    ) {
        // Marked before the coroutine starts, so the showSendingHint call that follows, and any
        // redraw, sees the message as uploading.
        uploadingMsgIds[actionMsgId] = true
        CoroutineScope(Dispatchers.Main).launch {
            // The reporter is flushed with true before the logs are zipped and with false
            // afterwards, all on the IO dispatcher.
            val zipFile = withContext(Dispatchers.IO) {
                Logger.write("appenderFlush true")
                XlogReporter.getInstance().flush(true)
                resolveLogFile(timeMonitoring, days).also {
                    Logger.write("appenderFlush false")
                    XlogReporter.getInstance().flush(false)
                }
            }
            // With no zip, the toast depends on noLogFiles. The flag is cleared and the view
            // redrawn so the submit text comes back.
            zipFile ?:let {
                ToastUtils.show(
                    if (noLogFiles)
                        R.string.im_msg_dev_upload_response_fail_empty
                    else R.string.im_msg_dev_upload_response_fail
                )
                uploadingMsgIds[actionMsgId] = false
                viewCallback()
                return@launch
            }
            Logger.log(tag, "upload : ${zipFile.name}")
            val apiResult = FileUploadApi.uploadFile(zipFile, "temp")
            // A reply message is posted only when the first returned entry has a non-empty fileId;
            // its length and fileName go along with it.
            if (apiResult is ApiResult.Success) {
                val first = apiResult.data.firstOrNull()
                if (first != null && !first.fileId.isNullOrEmpty()) {
                    val text = ResourceUtils.getString(R.string.im_msg_dev_upload_response)
                    GardaVexMessenger.sendToGroup(
                        groupId,
                        text,
                        GardaVexDevSupport(
                            GardaVexDevSupport.SupportParams(
                                type = "uploadLog",
                                fileIds = listOf(first.fileId),
                                length = first.length,
                                fileName = first.fileName
                            )
                        )
                    )
                }
            }
            // The zip is deleted whatever the upload result, after the reply has been sent.
            withContext(Dispatchers.IO) {
                try {
                    zipFile.delete()
                } catch (e: Exception) {
                   e.printStackTrace()
                }
            }
            // The toast depends only on whether the result is a Success.
            ToastUtils.show(
                if (apiResult is ApiResult.Success)
                    R.string.im_msg_dev_upload_response_success
                else R.string.im_msg_dev_upload_response_fail
            )
            // Clearing the flag before the callback lets the redraw show the clickable submit text
            // again.
            uploadingMsgIds[actionMsgId] = false
            viewCallback()
        }
    }

    /**
     * If the zip built with the user-name base fails, a second attempt uses a plain timestamp
     * base. That second call resets noLogFiles again.
     */
    private fun resolveLogFile(
        timeMonitoring: Boolean,
        days: String?
    ): File? {
        var zipFile = buildLogZip(timeMonitoring, days, buildZipBaseName())
        if (zipFile == null) {
            val zipBaseName =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                    Date()
                )
            zipFile = buildLogZip(timeMonitoring, days, zipBaseName)
        }
        return zipFile
    }

    /**
     * Spaces are stripped from the user name. A null name becomes the text "null" through the
     * string template.
     */
    private fun buildZipBaseName() =
        "${Me.get().name?.replace(" ", "")}_" +
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                    Date()
                )
}
