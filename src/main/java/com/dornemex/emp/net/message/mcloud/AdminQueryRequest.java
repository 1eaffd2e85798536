package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

/** Asks for the open ids of the admins of a network (company). */
public class AdminQueryRequest extends BaseOpenTokenRequest {
    public String networkId;

    @Override
    public RequestHeader[] getFormParams() {
        return RequestHeader.create("networkId", networkId).build();
    }

    @Override
    public void request() {
        setRequestPath(1, "/openaccess/user/getadminopenids");
    }
}
