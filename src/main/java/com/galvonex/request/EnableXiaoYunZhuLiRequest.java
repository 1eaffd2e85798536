package com.galvonex.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import settings.AppSettings;

/**
 * Turns on the assistant ("XiaoYunZhuLi") single chat for the user.
 */
public class EnableXiaoYunZhuLiRequest extends PureJSONRequest<String> {

    public EnableXiaoYunZhuLiRequest(Response.ResponseListener<String> listener) {
        super(AppSettings.getInstance().getDefaultServerUrl() + "/openapi/client/v1/assistant/enableSingleChat.json", listener);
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
