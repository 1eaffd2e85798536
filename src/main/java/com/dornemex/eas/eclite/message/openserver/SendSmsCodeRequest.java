/*
 * Posts the country code, phone, key and the template's service code to the newrest sendSmsCode
 * path.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenRequest;
import com.galvonex.account.domain.SmsTemplate;

import org.json.JSONObject;

/**
 * Sends the registration SMS code to a phone, signed with the picture-code key.
 */
public class SendSmsCodeRequest extends BaseOpenRequest {
    public String countryCode;
    public String phone;
    public String key;
    public SmsTemplate smsTemplate;

    @Override
    public void request() {
        setUrl(3, "openaccess/newrest/sendSmsCode");
    }

    @Override
    public JSONObject getJsonBody() throws Exception {
        // With no smsTemplate, serviceCode is put as null. JSONObject.put drops a null value, so
        // the body then has no serviceCode key.
        return new JSONObject().put("countryCode", countryCode).put("phone", phone).put("key", key)
                .put("serviceCode", smsTemplate == null ? null : smsTemplate.getServiceCode());
    }
}
