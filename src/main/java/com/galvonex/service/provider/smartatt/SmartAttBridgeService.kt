/*
 * Implements ISmartAttService by handing each call to the attendance helpers, the network layer or
 * the event bus, keeping no state of its own. Ticket requests go out through NetManager, and the
 * nested callback pulls the ticket from the returned URL before answering the caller. The
 * location-report check reads cached attendance state in a fixed order and either blocks the
 * event, starts location attendance itself, or lets the event through. Config and status updates
 * either refresh configuration or post AttendStatusEvent instances to the default EventBus.
 */
package com.galvonex.service.provider.smartatt

import android.app.Activity
import android.net.Uri
import org.greenrobot.eventbus.EventBus
import com.didi.drouter.annotation.Service
import com.melvenix.android.data.prefs.UserPrefs
import com.galvonex.attendance.persistant.SAPersistUnity
import com.galvonex.attendance.util.SAssistantUtils
import com.galvonex.attendance.util.SmartAttendUtils
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.NetManager
import com.galvonex.networksdk.network.Response
import com.galvonex.request.LightAppAccessReq
import com.galvonex.service.smartatt.ISmartAttService
import app.prefs.PrefsRegistry
import app.util.StringUtils3
import extgroup.ExtGroupSwitch
import events.AttendStatusEvent
import log.Logger
import app.location.LocationUtils

@Service(function = [ISmartAttService::class], cache = 2)
class SmartAttBridgeService : ISmartAttService {

    override fun getLightAppTicket(
        appId: String?,
        callback: ISmartAttService.TicketCallback?
    ) {
        Logger.info(
            "SAttendDataProvider", "getLightAppTicket appId=$appId"
        )
        // The app id is set on the request inside also, so it is in place before sendRequest sees
        // the request.
        NetManager.getInstance().sendRequest(LightAppAccessReq(LightAppTicketCallback(callback))
            .also { it.appid = appId })
    }

    /**
     * Returns true to block the location report event and false to let it pass; the checks run in
     * order, and the first one that matches decides the result.
     */
    override fun interceptNewSmartAttLocationReportEvent(
        activity: Activity?,
        fromUser: Boolean
    ): Boolean {
        if (!ExtGroupSwitch.isReady()) {
            return true
        }
        if (!LocationUtils.isLocationAvailable()) {
            return true
        }
        // Blocks the event if less than 10000 has passed since the cached assistant clock report
        // time, measured against System.currentTimeMillis().
        if (System.currentTimeMillis() - SAPersistUnity.getCachedAssistantClockReportTime() < 10000) {
            return true
        }
        if (SmartAttendUtils.getControllerStatus() != 0) {
            return true
        }
        // When the assistant clock is not cached as open, a config fetch starts and the event goes
        // through, so a later call can see the refreshed state.
        if (!SAPersistUnity.isCachedAssistantClockOpen()) {
            SmartAttendUtils.fetchIntelligentConfig()
            return false
        }
        // The hide-view key and the person pref are cleared before location attendance starts, and
        // the event is then blocked because this method has already handled it.
        if (SAPersistUnity.isCachedAssistantClockOpenFlag()) {
            UserPrefs.removeHideIntelligentSignViewKey()
            PrefsRegistry.getPersonPrefs().remove("biz_daily_attend_intelligent_open")
            SAssistantUtils.startLocationAttend(activity, fromUser)
            return true
        }
        return false
    }

    override fun updateAttendConfig(time: Long) {
        Logger.info(
            "SAttendDataProvider",
            "updateAttendConfig time$time"
        )
        SmartAttendUtils.updateConfigIfNeeded()
    }

    override fun updateBindingDeviceId(time: Long) {
        Logger.info(
            "SAttendDataProvider", "updateBindingDeviceId"
        )
        // The same event type is used with code 102 here and with code 100 in
        // updateCmdAttendStatus; the time argument is carried on the event.
        val attendStatusEvent = AttendStatusEvent(102)
        attendStatusEvent.setTime(time)
        EventBus.getDefault().post(attendStatusEvent)
    }

    override fun updateClockIntelliStatus(time: Long) {
        Logger.info(
            "SAttendDataProvider", "updateAssistantToggleStatus"
        )
        SmartAttendUtils.fetchIntelligentConfig()
    }

    override fun updateCmdAttendStatus(time: Long) {
        Logger.info(
            "SAttendDataProvider",
            "updateAttendStatus time" + time
        )
        val rotatingEvent = AttendStatusEvent(100)
        rotatingEvent.setRefresh(true)
        rotatingEvent.setTime(time)
        EventBus.getDefault().post(rotatingEvent)
    }

    class LightAppTicketCallback(private val callback: ISmartAttService.TicketCallback?) :
        Response.ResponseListener<LightAppAccessReq.LightAppAccessParam>() {

        override fun onSuccess(response: LightAppAccessReq.LightAppAccessParam) {
            // Success depends only on the ticket query parameter: a URL whose query holds
            // ticket=abc gives (true, "abc"), while a missing or empty parameter gives false.
            val ticket = Uri.parse(response.url).getQueryParameter("ticket")
            callback?.onResult(!StringUtils3.isEmpty(ticket), ticket)
        }

        override fun onFail(exception: NetworkException) {
            callback?.onResult(false, null)
        }
    }
}
