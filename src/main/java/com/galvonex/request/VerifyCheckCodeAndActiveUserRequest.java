/*
 * Sends a phone number and SMS check code as JSON, and lets BaseLoginRequest handle the reply as a
 * login result. The constructor picks one of two endpoints with isKeepSMS and builds the URL with
 * buildNormalUrl, where the neighbouring requests use buildDefaultUrl. setParams fills the two
 * body fields before sending.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.networksdk.network.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

/**
 * Login-style request that verifies an SMS code and activates the user. The response is handled as
 * BaseLoginRequest.LoginResult.
 */
public class VerifyCheckCodeAndActiveUserRequest extends BaseLoginRequest {
    /**
     * 登录手机号
     */
    public String phone;
    /**
     * 登录验证码
     */
    public String checkCode;

    @Override
    public Map<String, String> getHeaders() {
        // Adds the appkey value and a client-id signature to the headers built by
        // BaseLoginRequest.
        Map<String, String> headers = super.getHeaders();
        String key = "eHVudG9uZw";
        headers.put("appkey",key);
        String clientId = ClientIdProvider.getClientId();
        headers.put("signature",clientId);
        return headers;
    }

    public void setParams(String phone, String checkCode) {
        this.phone = phone;
        this.checkCode = checkCode;
    }

    @Override
    public String getPureJSON() throws JSONException {
        final JSONObject object = new JSONObject();
        object.put("phone",phone);
        object.put("checkCode",checkCode);

        return object.toString();
    }


    public VerifyCheckCodeAndActiveUserRequest(boolean isKeepSMS, Response.ResponseListener<BaseLoginRequest.LoginResult> loginResponseResponseListener_) {
        // When isKeepSMS is true the request goes to verifyCheckCodeAndActiveUserKeepSms; when it
        // is false it goes to the plain verifyCheckCodeAndActiveUser path.
        super(UrlUtils.buildNormalUrl(isKeepSMS ? "/openaccess/newrest/verifyCheckCodeAndActiveUserKeepSms" : "/openaccess/newrest/verifyCheckCodeAndActiveUser"),
                loginResponseResponseListener_);
    }

}
