package com.zennoria.meeting.call.control

import sync.MeetingPersonSyncHelper

/**
 * The state of the room entered that its pages share: what is being shared (shareInfo) and the
 * people the room has named (personSyncHelper).
 */
class MeetingControlManager private constructor() {

    val shareInfo = ShareInfo()

    val personSyncHelper = MeetingPersonSyncHelper()

    /** True when the file with share id fileId is the one being shared. */
    fun isFileSharing(fileId: String?): Boolean = fileId != null && fileId == shareInfo.fileId

    /**
     * What the room shares now: a file (fileId) or a screen, by userId (userName); pendingFileId is
     * the file this user is about to share.
     */
    class ShareInfo {
        var fileId: String? = null
        var userId: String? = null
        var userName: String? = null
        var pendingFileId: String? = null

        fun isSharing(): Boolean = userId != null
    }

    companion object {
        private val INSTANCE = MeetingControlManager()

        @JvmStatic
        fun getInstance(): MeetingControlManager = INSTANCE
    }
}
