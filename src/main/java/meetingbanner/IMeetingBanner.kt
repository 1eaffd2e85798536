package meetingbanner

import banner.BannerTip

/**
 * The home banner's content after a refresh, posted on the app's bus: the tips of every banner
 * delegate (IMeetingBannerTipDelegate). A class rather than an interface, because the bus
 * (Otto) delivers an event to the subscribers of its class and superclasses only.
 */
abstract class IMeetingBanner {
    abstract fun getBannerTips(): List<BannerTip>

    /** A short text for the log. */
    abstract fun describe(): String
}
