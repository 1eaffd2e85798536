package com.zennoria.meeting.call.ui.file

import java.io.Serializable

/**
 * A file shared to a meeting, as the meeting server lists it: its share id (id), the cloud file
 * (fileId, fileName), who uploaded it (userId) and who shares it now (shareUserId). The server
 * converts an upload for showing: status 0 converting, 1 done, 2 failed. Two models are the same
 * file when their id is the same.
 */
class ShareFileCtoModel(var id: String = "") : Serializable {
    var fileId: String? = null
    var fileName: String? = null
    var userId: String? = null
    var shareUserId: String? = null
    var status: Int = 0

    val isConverting: Boolean
        get() = status == 0

    val isSuccess: Boolean
        get() = status == 1

    val isFail: Boolean
        get() = status == 2

    override fun equals(other: Any?): Boolean = other is ShareFileCtoModel && other.id == id

    override fun hashCode(): Int = id.hashCode()
}
