/*
 * Builds the meeting banner by requesting the room list, attaching each room creator's person
 * details, and wrapping every room as a list item. The first room also becomes the banner's
 * headline message item. A failed request or a null result yields the error banner, and an empty
 * list yields a banner with no headline and no items.
 */
package com.zennoria.meeting.call.delegate

import com.didi.drouter.annotation.Service
import com.galvonex.meeting.common.init.IMeetingBannerTipDelegate
import com.galvonex.meeting.common.list.AbsMeetingItem
import com.galvonex.service.IPersonService
import com.zennoria.meeting.call.request.CallMeetingRequestUtils
import com.zennoria.meeting.call.unify.NewMeetingItem
import com.zennoria.meeting.call.unify.RoomMessageItem
import util.toJsonString
import banner.BannerTip
import log.Logger

@Service(function = [IMeetingBannerTipDelegate::class])
class CallBannerTipDelegate : IMeetingBannerTipDelegate {

    override fun getBannerTag(): String = CallBannerTipDelegate::class.java.simpleName

    override fun parseBannerTip(): BannerTip {
        val response = CallMeetingRequestUtils.requestRoomList()
        return when (response.isSuccess) {
            false -> {
                // Logs the error code and message before falling back; either may print as null
                // when the response carries no error object.
                Logger.info(
                        "meeting",
                        "banner error = ${response.error?.errorCode}|${response.error?.message}"
                )
                BannerTip.errorInstance()
            }

            true -> {
                response.result?.let { data ->
                    val items = mutableListOf<AbsMeetingItem>()
                    Logger.info("meeting", "banner data = ${data.toJsonString()}")
                    // Creator details are looked up one room at a time and stored on the room
                    // before wrapping, so each item is built from a record that already carries
                    // them.
                    data.forEach {
                        it.personDetail =
                                IPersonService.getInstance().executeDetail(it.creatorUserId, false)
                        items.add(NewMeetingItem(it))
                    }
                    // Example: three rooms give a banner headed by the first room plus three
                    // items, while zero rooms give BannerTip(null, emptyList).
                    data.firstOrNull()?.run {
                        BannerTip(RoomMessageItem(this), items)
                    } ?: kotlin.run {
                        BannerTip(null, items)
                    }
                } ?: kotlin.run {
                    Logger.info("meeting", "banner data = null")
                    BannerTip.errorInstance()
                }

            }
        }
    }
}
