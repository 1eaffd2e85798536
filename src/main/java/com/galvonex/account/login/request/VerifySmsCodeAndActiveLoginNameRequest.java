package com.galvonex.account.login.request;

import com.galvonex.networksdk.network.Response;
import com.melvenix.android.util.UrlUtils;

/**
 * Checks the encoded SMS code of an account that has not been activated yet and activates the
 * phone as its login name; the answer is a login.
 */
public class VerifySmsCodeAndActiveLoginNameRequest extends BaseLoginRequest {

    public VerifySmsCodeAndActiveLoginNameRequest(Response.ResponseListener<LoginResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/verifySmsCodeAndActiveLoginName"), listener);
    }

    public void setParams(String phone, String checkCode) {
        param("phone", phone);
        param("checkCode", checkCode);
    }
}
