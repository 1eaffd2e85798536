package com.galvonex.service.smartatt;

import android.app.Activity;

/**
 * 智能考勤服务: what other modules and server commands ask of smart attendance (found through the
 * router's service list).
 */
public interface ISmartAttService {

    /** The answer to a light-app ticket request. */
    interface TicketCallback {
        void onResult(boolean success, String ticket);
    }

    void getLightAppTicket(String appId, TicketCallback callback);

    /** true when the location report event is handled here (and goes no further). */
    boolean interceptNewSmartAttLocationReportEvent(Activity activity, boolean fromUser);

    void updateAttendConfig(long time);

    void updateBindingDeviceId(long time);

    void updateClockIntelliStatus(long time);

    void updateCmdAttendStatus(long time);
}
