/*
 * Sends a JSON request with a phone number, a code id and code pair, and encoded key and token
 * values. It uses app key and signature headers and no URL parameters. initRequest sets mode 2
 * before the URL.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.BaseOpenTokenRequest;
import com.dornemex.eas.eclite.support.net.RequestHeader;
import com.galvonex.account.domain.SmsTemplate;

import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import codec.EncodeUtils;
import regsource.RegSourceProvider;

public class SendSmsAndCreateUserRequest extends BaseOpenTokenRequest {

	public String phone;

	public String uuidSource;
	public String tokenSuffix;
	public String tokenPrefix;
	public String codeId;
	public String code;
	public SmsTemplate smsTemplate;

	@Override
	public void initRequest() {
		setMode(2);
        setUrl(3,
				"openaccess/newrest/sendMsgAndCreateUnactiveUser");
	}

	@Override
	public boolean isJsonRequest() {
		return true;
	}

    @Override
    public RequestHeader[] getHeaders() {
        return RequestHeader.create("appkey", "eHVudG9uZw")
			   .add("signature", ClientIdProvider.getSignature())
			   .build();
    }

    @Override
    public RequestHeader[] getParams() {
        return null;
    }

	@Override
	public JSONObject getJsonBody() throws Exception {
		JSONObject js = new JSONObject();
		js.put("uuidKey", EncodeUtils.encode(uuidSource));
		// The token is encoded from the prefix and suffix joined in that order, and a null part is
		// joined as the text null.
		js.put("token", EncodeUtils.encode(tokenPrefix + tokenSuffix));
		js.put("phone", phone);
		// regSource comes from RegSourceProvider at build time, not from a field.
		js.put("regSource", RegSourceProvider.getRegSource());
		js.put("codeId", codeId);
		js.put("code", code);
		// serviceCode is added only when a template was set.
		if (smsTemplate != null) {
			js.put("serviceCode", smsTemplate.getServiceCode());
		}
		return js;
	}
}
