/*
 * Sends an empty JSON object to the user-protocol path under the default server URL, with no
 * listener. It reads only isAgree from the reply into a new UserProtocolInfo.
 */
package com.galvonex.request;

import com.galvonex.domain.UserProtocolInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

import settings.AppSettings;

/**
 * Whether the user has agreed to the current user agreement.
 */
public class GetUserProtocolRequest extends PureJSONRequest<GetUserProtocolRequest.Result> {

    public GetUserProtocolRequest() {
        super(AppSettings.getInstance().getDefaultServerUrl() + "/openapi/client/v1/user/protocol.json", null);
    }

    @Override
    public String getPureJSON() {
        return "{}";
    }

    @Override
    protected Result parse(String data) throws ParseException {
        try {
            Result result = new Result();
            result.protocolInfo = new UserProtocolInfo();
            // optBoolean gives false when isAgree is missing or unreadable as a boolean, so an
            // answer without the key reads as not agreed; the string "true" also reads as true.
            result.protocolInfo.isAgree = new JSONObject(data).optBoolean("isAgree");
            return result;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public static class Result {
        public UserProtocolInfo protocolInfo;
    }
}
