package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

/** Asks for a light app's ticket: the proof a light app's server checks to know the user. */
public class TicketRequest extends BaseOpenTokenRequest {
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public RequestHeader[] getFormParams() {
        return RequestHeader.create("appid", appId).build();
    }

    @Override
    public void request() {
        setRequestPath(1, "/openaccess/user/getlightappticket");
    }
}
