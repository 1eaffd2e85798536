package com.galvonex.account.login.request;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;
import com.galvonex.account.domain.SmsTemplate;

import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import codec.EncodeUtils;

/**
 * Sends the SMS code for logging in by SMS, after the picture code (codeId, code) was typed. Like
 * the registration SMS, the device id and the key with its token go encoded.
 */
public class SendSmsLoginRequest extends BaseOpenRequest {
    public String key;
    public String phone;
    public String token;
    public String deviceId;
    public String codeId;
    public String code;
    public SmsTemplate smsTemplate;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/sendLoginMsg");
    }

    @Override
    public RequestHeader[] getHeaders() {
        return RequestHeader.create("appkey", "eHVudG9uZw").put("signature", ClientIdProvider.getSignature()).build();
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        return new JSONObject().put("uuidKey", EncodeUtils.encode(deviceId)).put("token", EncodeUtils.encode(key + token))
                .put("phone", phone).put("codeId", codeId).put("code", code)
                .put("serviceCode", smsTemplate == null ? null : smsTemplate.getServiceCode());
    }
}
