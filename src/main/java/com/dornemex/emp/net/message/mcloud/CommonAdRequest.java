package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;

/**
 * Tells the server an ad was opened (by its key).
 */
public class CommonAdRequest extends BaseOpenTokenRequest {
    public String key;

    @Override
    public void initRequest() {
        setUrl(1, "ecLite/convers/ad/click.action");
    }

    @Override
    public RequestHeader[] getParams() {
        return RequestHeader.create("key", key).build();
    }
}
