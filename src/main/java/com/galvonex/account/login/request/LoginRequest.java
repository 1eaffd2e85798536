package com.galvonex.account.login.request;

import com.galvonex.networksdk.network.Response;
import com.melvenix.android.util.UrlUtils;

/**
 * Login with account name and encoded password.
 */
public class LoginRequest extends BaseLoginRequest {
    /**
     * Set when the login follows a verification the user has just passed (activation, trusted
     * device), so the answer's trust-device demand is not put to the user again.
     */
    public static boolean isRedirect;

    public LoginRequest(Response.ResponseListener<LoginResult> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/newrest/login"), listener);
    }

    public void setEid(String eid) {
        param("eid", eid);
    }

    public void setUserName(String userName) {
        param("userName", userName);
    }

    public void setPassword(String password) {
        param("password", password);
    }

    public void setAccountType(String accountType) {
        param("accountType", accountType);
    }
}
