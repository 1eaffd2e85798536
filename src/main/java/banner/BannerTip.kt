package banner

import com.galvonex.meeting.common.list.AbsMeetingItem
import tip.AbsMessageTipItem

/**
 * What one banner delegate has to show on the home banner: the headline room (messageTipItem,
 * may be null) and the list of ongoing rooms. The error instance stands for "no answer"; it is
 * the empty tip, for which MeetingDelegateHelper may reuse the last tip it had.
 */
class BannerTip(val messageTipItem: AbsMessageTipItem?, val meetingItems: List<AbsMeetingItem>) {

    private var error = false

    fun isEmpty(): Boolean = error

    companion object {
        @JvmStatic
        fun errorInstance(): BannerTip = BannerTip(null, emptyList()).apply { error = true }
    }
}
