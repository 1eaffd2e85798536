/*
 * Fills the shared BaseLoginRequest JSON body for the loginByThirdToken endpoint, one key per
 * setter. Callers set whichever keys their sign-in needs before the request is sent. The answer is
 * parsed by the base class.
 */
package com.galvonex.account.login.request;

import com.galvonex.networksdk.network.Response;
import com.melvenix.android.util.UrlUtils;

/**
 * Login with a third-party sign-in (WeChat and the like): its type and code, or a token and secret.
 */
public class LoginByThirdTokenRequest extends BaseLoginRequest {

    public LoginByThirdTokenRequest(Response.ResponseListener<LoginResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/loginByThirdToken"), listener);
    }

    public void setToken(String token) {
        param("token", token);
    }

    public void setTokenSecret(String tokenSecret) {
        param("tokenSecret", tokenSecret);
    }

    public void setThirdType(String thirdType) {
        param("thirdType", thirdType);
    }

    public void setThirdCode(String thirdCode) {
        param("thirdCode", thirdCode);
    }

    /**
     * The flag is sent as whatever string the caller passes, not as a JSON boolean.
     */
    public void setCheckBindPhone(String checkBindPhone) {
        param("checkBindPhone", checkBindPhone);
    }

    public void setRegSource(String regSource) {
        param("regSource", regSource);
    }

    public void setVersion(String version) {
        param("version", version);
    }

    public void setNetworkId(String networkId) {
        param("networkId", networkId);
    }
}
