/*
 * Backs the shared-file list screen: it loads, uploads, deletes, shares and stops sharing files
 * through CallMeetingRequestUtils, and reports results to the view through ThreadMutableLiveData
 * fields that carry either data or one-off events. File list changes all pass through
 * uploadFileDataHelper, whose listener republishes the whole list on fileListData. Meeting status
 * callbacks reload the list or drop deleted files, and bus events raise refreshTrigger. Sharing
 * first checks the current share state in MeetingControlManager, and in host mode a non-host is
 * sent to waitHostEvent instead.
 */
package com.zennoria.meeting.call.ui.file

import android.app.Activity
import android.app.Application
import app.util.BusProvider
import app.util.ResourceUtils
import com.squareup.otto.Subscribe
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.RequestCallback
import com.galvonex.service.ISelectorService
import com.zennoria.meeting.call.control.MeetingStatusListener
import com.zennoria.meeting.call.helper.LiveMsgProcessor
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import meeting.events.MeetingEventPoster.ShareChangedEvent
import meeting.events.MeetingEventPoster.ShareFileUserNameEvent
import control.MeetingControlManager
import app.res4.StringIds
import services.ServiceLocator
import file.upload.UploadFileDataHelper
import file.upload.UploadFileListener
import util.StringUtils2

/**
 * 分享文件列表的 ViewModel
 *
 */
internal class ShareFileListViewModel(application: Application) :
    ChildMeetingViewModel(application) {
    /**
     * Holds the full list as last reported by uploadFileDataHelper's listener; loads, updates and
     * removes on the helper all end up here.
     */
    val fileListData = ThreadMutableLiveData<List<ShareFileCtoModel>>()

    /**
     * 刷新列表的信号
     */
    val refreshTrigger = ThreadMutableLiveData<Boolean>()
    val openFileEvent = ThreadMutableLiveData<ShareFileCtoModel>()

    /**
     * 停止分享的事件。Pair<文件信息，停止分享提示>
     */
    val stopShareEvent = ThreadMutableLiveData<Pair<ShareFileCtoModel, String?>>()
    val shareConflictEvent = ThreadMutableLiveData<ShareFileCtoModel>()
    val toastMessage = ThreadMutableLiveData<String?>()
    val waitHostEvent = ThreadMutableLiveData<ShareFileCtoModel?>()
    /**
     * Created lazily on first use; the listener is set inside apply, so it is in place before any
     * load, update or remove runs.
     */
    private val uploadFileDataHelper by lazy {
        UploadFileDataHelper().apply {
            listener = UploadFileListener { files -> fileListData.value = files }
        }
    }

    /**
     * 会议状态的监听
     */
    private val meetingStatusEventHandler by lazy { MeetingStatusHandler(this, meetingId) }
    private val eventSubscriber = EventSubscriber()

    /**
     * 会议状态的处理
     */
    private class MeetingStatusHandler(
        private val viewModel: ShareFileListViewModel,
        meetingId: String?
    ) :
        MeetingStatusListener(meetingId) {
        override fun onMeetingStatusChanged(
            meetingId: String?,
            scope: String?,
            success: Boolean,
            msg: String?
        ) {
            super.onMeetingStatusChanged(meetingId, scope, success, msg)
            // Any status change triggers a full reload from the server rather than a local patch.
            viewModel.loadFileList()
        }

        override fun onShareFileDeleted(
            meetingId: String?,
            scope: String?,
            shareId: String?,
            tag: String?
        ) {
            super.onShareFileDeleted(meetingId, scope, shareId, tag)
            // A null shareId is ignored, since there is nothing to remove by.
            if (shareId != null) viewModel.uploadFileDataHelper.removeFile(shareId)
        }
    }

    init {
        // Reading meetingStatusEventHandler here forces its lazy creation, which captures
        // meetingId at this point.
        addMeetingStatusListener(meetingStatusEventHandler)
        BusProvider.getBus().register(eventSubscriber)
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the subscriber added in init, so the bus no longer calls into a cleared view
        // model.
        BusProvider.getBus().unregister(eventSubscriber)
    }

    /**
     * Returns true after toasting the sharer's name when the file is the one currently shared, so
     * callers stop before deleting or opening it; otherwise returns false.
     */
    private fun handleDeleted(model: ShareFileCtoModel): Boolean {
        if (MeetingControlManager.getInstance().isFileSharing(model.id)) {
            toastData.setValue(
                ResourceUtils.formatString(
                    StringIds.meeting_file_format_toast_delete,
                    MeetingControlManager.getInstance().shareInfo.userName
                )
            )
            return true
        }
        return false
    }

    private fun uploadFile(fileId: String?, fileName: String?) {
        CallMeetingRequestUtils.uploadShareFile(meetingId, fileId, fileName, object : RequestCallback<ShareFileCtoModel?>(false) {
            override fun onSuccess(result: ShareFileCtoModel?) {
                super.onSuccess(result)
                // A null result leaves the list unchanged; otherwise the helper updates the entry
                // and its listener republishes fileListData.
                result?.let { uploadFileDataHelper.updateFile(it) }
            }
        })
    }

    /**
     * Picks an outcome from the current share state. Example: file B is shared by someone else and
     * the user taps A; the ids differ and isSharing is true, so toastMessage names that user and
     * no request is sent. If the user taps B instead, the ids match and toastData names the
     * sharer.
     */
    fun shareFile(shareFileCtoModel: ShareFileCtoModel) {
        // Entries whose isSuccess is false are ignored.
        if (!shareFileCtoModel.isSuccess) return
        val controlManager = MeetingControlManager.getInstance()
        val shareFile = controlManager.shareInfo
        if (shareFile.fileId == shareFileCtoModel.id) {
            if (StringUtils2.isCurrentUser(shareFile.userId)) {
                shareFileDirectly(shareFileCtoModel)
            } else {
                toastData.setValue(
                    ResourceUtils.formatString(
                        StringIds.meeting_file_format_toast_share,
                        shareFile.userName
                    )
                )
            }
        } else {
            if (shareFile.isSharing()) {
                if (StringUtils2.isCurrentUser(shareFile.userId)) {
                    // The current user is already sharing another file, so the view is asked to
                    // resolve the conflict.
                    shareConflictEvent.setValue(shareFileCtoModel)
                } else {
                    toastMessage.setValue(
                        ResourceUtils.formatString(
                            StringIds.meeting_file_share_dialog_no_tip,
                            shareFile.userName
                        )
                    )
                }
            } else {
                //没有人分享文件
                val localDeviceHelper = LiveMsgProcessor.getInstance().deviceHelper
                // Sharing can only be held back in host mode with a device helper present; without
                // a helper it proceeds directly.
                if (localDeviceHelper != null && meetingInfo.isHostMode) {
                    if (!localDeviceHelper.isHost()) {
                        // A non-host who has not applied yet goes to waitHostEvent; one already
                        // applying just gets a wait toast. Both return without sharing.
                        if (!localDeviceHelper.isApplying()) {
                            waitHostEvent.setValue(shareFileCtoModel)
                        } else {
                            toastData.setValue(ResourceUtils.getString(StringIds.meeting_toast_wait_for_host))
                        }
                        return
                    }
                }
                shareFileDirectly(shareFileCtoModel)
            }
        }
    }

    fun deleteFile(shareFileCtoModel: ShareFileCtoModel) {
        if (handleDeleted(shareFileCtoModel)) return
        // The local list changes only after the server confirms the delete.
        CallMeetingRequestUtils.deleteShareFile(meetingId, shareFileCtoModel.id, object : RequestCallback<String?>(false) {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                uploadFileDataHelper.removeFile(shareFileCtoModel.id)
            }
        })
    }

    fun cancelShare(shareFileCtoModel: ShareFileCtoModel) {
        // Does nothing unless this file is the one currently shared; the reply goes only to
        // CancelShareCallback.
        if (MeetingControlManager.getInstance().shareInfo.fileId == shareFileCtoModel.id) {
            CallMeetingRequestUtils.stopShareFile(meetingId, shareFileCtoModel.id, CancelShareCallback())
        }
    }

    fun openFile(shareFileCtoModel: ShareFileCtoModel) {
        if (handleDeleted(shareFileCtoModel)) return
        openFileEvent.setValue(shareFileCtoModel)
    }

    fun requestStopShare(shareFileCtoModel: ShareFileCtoModel) {
        val controlManager = MeetingControlManager.getInstance()
        val file = controlManager.shareInfo
        // If another file or no file is shared, no event is raised.
        if (file.fileId == shareFileCtoModel.id) {
            val message: String?
            if (StringUtils2.isCurrentUser(file.userId)) {
                message = ResourceUtils.formatStringRes(
                    StringIds.meeting_dialog_stop_share_format_title,
                    StringIds.meeting_share_file
                )
            } else {
                message = ResourceUtils.formatString(
                    StringIds.meeting_dialog_stop_other_share_title,
                    file.userName,
                    ResourceUtils.getString(StringIds.meeting_share_file)
                )
            }
            stopShareEvent.setValue(Pair(shareFileCtoModel, message))
        }
    }

    fun upload(activity: Activity) {
        //选择文件上传
        val selectorService = ServiceLocator.getInstance()
            .getService("selector") as ISelectorService
        // Only a non-null selection is uploaded; input and filename become the upload's fileId and
        // fileName.
        selectorService.selectDocumentation(
            activity,
            ResourceUtils.getString(StringIds.meeting_share_select_file_title)
        ) { input, filename ->
            if (input != null) uploadFile(input, filename)
        }
    }

    fun confirmDeviceShare(shareFileCtoModel: ShareFileCtoModel) {
        val device = LiveMsgProcessor.getInstance().deviceHelper
        // Without a device helper nothing happens; otherwise sharing starts only if the
        // confirmation callback reports acceptance.
        if (device != null) {
            device.confirmShare { onShareConfirmed(shareFileCtoModel, it) }
        }
    }

    fun loadFileList() {
        CallMeetingRequestUtils.getShareFileList(meetingId, object : RequestCallback<ShareFileListCtoModel?>(false) {
            override fun onSuccess(result: ShareFileListCtoModel?) {
                super.onSuccess(result)
                result?.list?.let { uploadFileDataHelper.loadFiles(it) }
            }
        })
    }

    fun uploadShareFile(shareFileCtoModel: ShareFileCtoModel) {
        // Sends the upload again with this entry's fileId and fileName; fileId must be non-null or
        // the !! throws.
        uploadFile(shareFileCtoModel.fileId!!, shareFileCtoModel.fileName)
    }

    /**
     * 分享文件
     */
    fun shareFileDirectly(shareFileCtoModel: ShareFileCtoModel) {
        // Skips all the checks in shareFile; ShareFileCallback handles the reply.
        CallMeetingRequestUtils.shareFile(meetingId, shareFileCtoModel.id, ShareFileCallback(shareFileCtoModel, this))
    }

    private inner class EventSubscriber {
        @Subscribe
        fun onEvent(shareFileUserNameEvent: ShareFileUserNameEvent) {
            refreshTrigger.setValue(true)
        }

        @Subscribe
        fun onEvent(shareChangedEvent: ShareChangedEvent) {
            // Only the end of a file share triggers a refresh; other share changes are ignored.
            if (shareChangedEvent.isFile && !shareChangedEvent.isShare) {
                refreshTrigger.value = true
            }
        }
    }

    companion object {
        /**
         * 设备确认后记录待分享的文件并开始分享
         */
        private fun onShareConfirmed(shareFileCtoModel: ShareFileCtoModel, accept: Boolean) {
            if (accept) {
                // The pending file id is recorded before startFileShare is called, so it is
                // already set when sharing starts.
                MeetingControlManager.getInstance().shareInfo.pendingFileId = shareFileCtoModel.id
                LiveMsgProcessor.getInstance().startFileShare()
            }
        }
    }
}
