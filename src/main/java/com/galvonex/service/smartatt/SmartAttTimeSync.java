package com.galvonex.service.smartatt;

import com.galvonex.framework.router.Router2;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import time.AppTimeManager;

/**
 * 智能考勤时间与票据: sets the app's clock from the server's time, and gets light-app tickets
 * through the smart attendance service.
 */
public class SmartAttTimeSync {

    public static void requestTicket(String appId, ISmartAttService.TicketCallback callback) {
        ISmartAttService service = Router2.getService(ISmartAttService.class);
        if (service == null) {
            callback.onResult(false, null);
        } else {
            service.getLightAppTicket(appId, callback);
        }
    }

    /**
     * Asks the server's time; sentAt is the device time the question left, so the answer is taken
     * as the server's time half way through the round trip.
     */
    public static void sync(final long sentAt) {
        NetManager.getInstance().sendRequest(new ServerTimeRequest(new Response.ResponseListener<Long>() {
            @Override
            protected void onSuccess(Long serverTime) {
                if (serverTime != null && serverTime > 0) {
                    AppTimeManager.getInstance().setServerTime(serverTime + (System.currentTimeMillis() - sentAt) / 2);
                }
            }
        }));
    }

    private static class ServerTimeRequest extends Request<Long> {
        ServerTimeRequest(Response.ResponseListener<Long> listener) {
            super(0, UrlUtils.buildNormalUrl("/smartatt-sign/time/now"), listener);
        }

        @Override
        protected Long parse(String data) {
            return Long.valueOf(data.trim());
        }
    }
}
