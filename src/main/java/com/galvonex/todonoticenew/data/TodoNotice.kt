package com.galvonex.todonoticenew.data

import com.google.gson.Gson

/**
 * The to-do notice counts shown on the to-do entry: per kind a count and the newest undealt item,
 * and the flow center's count and highlight. Stored as JSON by TodoNoticeCache.
 */
class TodoNotice {
    var atCount: Int = 0
    var atUndealtodo: String? = null
    var waitApprovalCount: Int = 0
    var waitApprovalUndealtodo: String? = null
    var waitReadCount: Int = 0
    var waitReadUndealtodo: String? = null
    var laterProcessCount: Int = 0
    var laterProcesstodo: String? = null
    var flowCenterCount: Int = 0
    var flowCenterHighlight: Boolean = false

    companion object {
        /** Parses the JSON; an empty or unreadable one gives a notice with nothing to do. */
        @JvmStatic
        fun obtain(json: String?): TodoNotice {
            return try {
                Gson().fromJson(json, TodoNotice::class.java) ?: TodoNotice()
            } catch (e: Exception) {
                TodoNotice()
            }
        }
    }
}
