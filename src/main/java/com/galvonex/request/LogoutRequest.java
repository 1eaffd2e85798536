package com.galvonex.request;

import com.galvonex.networksdk.network.Response;

/**
 * Tells the server the signed-in user leaves, so it drops the session's token.
 */
public class LogoutRequest extends JSONRequest {

    public LogoutRequest(Response.ResponseListener<String> listener) {
        super("openapi/client/v1/user/logout.json", "{}", listener);
    }
}
