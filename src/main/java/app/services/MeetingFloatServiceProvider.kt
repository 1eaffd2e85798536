/*
 * Gives Java callers a static accessor returning IMeetingFloatService.getInstance().
 */
package app.services

import com.galvonex.service.IMeetingFloatService

object MeetingFloatServiceProvider {
    @JvmStatic
    fun getMeetingFloatService(): IMeetingFloatService {
        return IMeetingFloatService.getInstance()
    }
}
