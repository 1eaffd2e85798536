/*
 * Collects banner tips from every registered delegate and remembers each tag's latest non-empty
 * tip in a map that lives as long as this object.
 */
package com.galvonex.meeting.common.init

import com.galvonex.framework.router.Router2
import banner.BannerTip

object MeetingDelegateHelper {
    /**
     * Looked up from the router once, on first use.
     */
    private val bannerTipDelegateSet by lazy { Router2.getServices(IMeetingBannerTipDelegate::class.java) }

    /**
     * Keyed by getBannerTag, so delegates sharing a tag overwrite each other's cached tip.
     */
    private val bannerTipCache = mutableMapOf<String, BannerTip>()

    fun collectBannerTips(ignoreCache: Boolean): MutableList<BannerTip> {
        val bannerTips = mutableListOf<BannerTip>()
        getDelegates().forEach { delegate ->
            val bannerTip = delegate.parseBannerTip()
            if (bannerTip.isEmpty()) {
                // An empty tip falls back to the last non-empty tip under the same tag, unless
                // ignoreCache is true.
                if (!ignoreCache) {
                    bannerTipCache[delegate.getBannerTag()]?.let {
                        bannerTips.add(it)
                    }
                }
            } else {
                // A non-empty tip replaces the cached one even when ignoreCache is true.
                bannerTipCache[delegate.getBannerTag()] = bannerTip
                bannerTips.add(bannerTip)
            }
        }
        return bannerTips
    }

    private fun getDelegates() =
        bannerTipDelegateSet
}
