/*
 * Checks an SMS code by posting the phone and code as a JSON body to the checkSmsCode address
 * built by UrlUtils, with an appkey and a signature header added. The JSON answer becomes a
 * ValiCheckCodeResult for the listener. The parent request calls getHeaders, getPureJSON and
 * parse; this class only supplies those pieces.
 */
package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

/**
 * Checks the SMS code sent to a phone; a passed check answers with the check code that later
 * steps (activation, new password) prove it with.
 */
public class PhoneSMSCheckCodeRequest extends PureJSONRequest<PhoneSMSCheckCodeRequest.ValiCheckCodeResult> {
    private final String phone;
    private final String code;

    public PhoneSMSCheckCodeRequest(String phone, String code, Response.ResponseListener<ValiCheckCodeResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/checkSmsCode"), listener);
        this.phone = phone;
        this.code = code;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Adds to the parent's header map rather than building a new one, so the base headers go
        // along. The signature is fetched from ClientIdProvider each time the headers are built.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("phone", phone).put("code", code).toString();
    }

    @Override
    protected ValiCheckCodeResult parse(String data) throws ParseException {
        try {
            JSONObject json = new JSONObject(data);
            // With optBoolean and optString, a missing checkSuccess reads as false and a missing
            // checkCode as an empty string. Only answer text that is not a JSON object fails, and
            // it reaches the caller as a ParseException.
            return new ValiCheckCodeResult(json.optBoolean("checkSuccess"), json.optString("checkCode"));
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }

    public static class ValiCheckCodeResult {
        private final boolean checkSuccess;
        private final String checkCode;

        ValiCheckCodeResult(boolean checkSuccess, String checkCode) {
            this.checkSuccess = checkSuccess;
            this.checkCode = checkCode;
        }

        public boolean isCheckSuccess() {
            return checkSuccess;
        }

        public String getCheckCode() {
            return checkCode;
        }
    }
}
