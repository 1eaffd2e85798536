package com.galvonex.request;

import com.galvonex.networksdk.network.Response;

/**
 * Turns on the assistant ("XiaoYunZhuLi") single chat for the user.
 */
public class EnableXiaoYunZhuLiRequest extends JSONRequest {

    public EnableXiaoYunZhuLiRequest(Response.ResponseListener<String> listener) {
        super("openapi/client/v1/assistant/enableSingleChat.json", "{}", listener);
    }
}
