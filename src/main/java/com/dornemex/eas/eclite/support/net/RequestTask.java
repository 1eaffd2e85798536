package com.dornemex.eas.eclite.support.net;

import com.galvonex.networksdk.network.NetManager;

/**
 * A request on its way (its NetManager id), which the caller may cancel.
 */
public class RequestTask {
    private final String requestId;

    public RequestTask(String requestId) {
        this.requestId = requestId;
    }

    public void cancel() {
        NetManager.getInstance().cancelRequest(requestId);
    }
}
