/*
 * Builds the login call that signs in with a token and its secret against the loginByToken path of
 * the default server, with the answer delivered to the listener as a LoginResult. Each setter
 * passes its value to the inherited param under a key named after the setter. For example,
 * setNetworkId stores its value under "networkId".
 */
package com.galvonex.account.login.request;

import com.galvonex.networksdk.network.Response;
import com.melvenix.android.util.UrlUtils;

/**
 * Login with a token and secret handed over by another app or link.
 */
public class LoginByTokenRequest extends BaseLoginRequest {

    public LoginByTokenRequest(Response.ResponseListener<LoginResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/loginByToken"), listener);
    }

    public void setToken(String token) {
        param("token", token);
    }

    public void setTokenSecret(String tokenSecret) {
        param("tokenSecret", tokenSecret);
    }

    public void setNetworkId(String networkId) {
        param("networkId", networkId);
    }

    public void setVersion(String version) {
        param("version", version);
    }

    public void setOsVersion(String osVersion) {
        param("osVersion", osVersion);
    }

    public void setAppId(String appId) {
        param("appId", appId);
    }
}
