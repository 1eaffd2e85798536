package com.zennoria.meeting.call.ui.file

/** The meeting server's answer to the shared-file list: the room's files. */
class ShareFileListCtoModel {
    var list: List<ShareFileCtoModel>? = null
}
