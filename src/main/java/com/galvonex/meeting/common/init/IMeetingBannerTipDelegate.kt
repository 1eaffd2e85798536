/*
 * Contract for a delegate supplying a banner tip and its cache tag.
 */
package com.galvonex.meeting.common.init

import com.galvonex.android.service.base.IProguard
import banner.BannerTip

interface IMeetingBannerTipDelegate : IProguard {
    fun parseBannerTip(): BannerTip
    fun getBannerTag(): String
}
