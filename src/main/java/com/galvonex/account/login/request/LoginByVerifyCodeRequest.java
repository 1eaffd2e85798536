/*
 * Builds the loginByVerifyCode call on the default server, delivering a LoginResult to the
 * listener. Each setter passes its argument to the inherited param under its own key, and nothing
 * here changes the values.
 */
package com.galvonex.account.login.request;

import com.galvonex.networksdk.network.Response;
import com.melvenix.android.util.UrlUtils;

/**
 * Login with account name and an encoded SMS verification code instead of the password.
 */
public class LoginByVerifyCodeRequest extends BaseLoginRequest {

    public LoginByVerifyCodeRequest(Response.ResponseListener<LoginResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/loginByVerifyCode"), listener);
    }

    public void setEid(String eid) {
        param("eid", eid);
    }

    public void setUserName(String userName) {
        param("userName", userName);
    }

    /**
     * The code is stored exactly as given, so any encoding must already be done by the caller.
     */
    public void setVerifyCode(String verifyCode) {
        param("verifyCode", verifyCode);
    }

    public void setAccountType(String accountType) {
        param("accountType", accountType);
    }
}
