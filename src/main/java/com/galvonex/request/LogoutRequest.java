package com.galvonex.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import settings.AppSettings;

/**
 * Tells the server the signed-in user leaves, so it drops the session's token.
 */
public class LogoutRequest extends PureJSONRequest<String> {

    public LogoutRequest(Response.ResponseListener<String> listener) {
        super(AppSettings.getInstance().getDefaultServerUrl() + "/openapi/client/v1/user/logout.json", listener);
    }

    @Override
    public String getPureJSON() {
        return "{}";
    }

    @Override
    protected String parse(String data) {
        return data;
    }
}
