/*
 * Builds the loginByYzyCode call on the default server, delivering a LoginResult to the listener.
 * The code, account type and client id each go to the inherited param under a matching key,
 * unchanged.
 */
package com.galvonex.account.login.request;

import com.galvonex.networksdk.network.Response;
import com.melvenix.android.util.UrlUtils;

/**
 * Login with a one-time code issued to a client id.
 */
public class LoginByYzyCodeRequest extends BaseLoginRequest {

    public LoginByYzyCodeRequest(Response.ResponseListener<LoginResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/loginByYzyCode"), listener);
    }

    public void setCode(String code) {
        param("code", code);
    }

    public void setAccountType(String accountType) {
        param("accountType", accountType);
    }

    public void setClientId(String clientId) {
        param("clientId", clientId);
    }
}
