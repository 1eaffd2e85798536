package meetingcore

import app.util.BusProvider
import banner.BannerTip
import com.galvonex.meeting.common.init.MeetingDelegateHelper
import log.Logger
import meetingbanner.IMeetingBanner
import java.util.concurrent.Executors

/**
 * Refreshes the home meeting banner: asks every banner delegate for its tip off the main thread
 * (a delegate may wait for the server) and posts the result on the bus as an IMeetingBanner.
 * A delegate that gets no answer keeps showing its last tip.
 */
class MeetingBannerManager private constructor() {

    private val executor = Executors.newSingleThreadExecutor()

    fun refresh() {
        executor.execute {
            val tips = MeetingDelegateHelper.collectBannerTips(false)
            Logger.info("meeting", "banner refreshed, ${tips.size} tip(s)")
            BusProvider.post(MeetingBanner(tips))
        }
    }

    private class MeetingBanner(private val tips: List<BannerTip>) : IMeetingBanner() {
        override fun getBannerTips(): List<BannerTip> = tips

        override fun describe(): String =
            "tips=${tips.size}, rooms=${tips.sumOf { it.meetingItems.size }}"
    }

    companion object {
        private val INSTANCE = MeetingBannerManager()

        @JvmStatic
        fun getInstance(): MeetingBannerManager = INSTANCE
    }
}
