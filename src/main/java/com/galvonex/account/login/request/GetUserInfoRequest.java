package com.galvonex.account.login.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account of the current session (id, email, profile image), as the JSON text that User reads.
 * With an account name the server answers only if the session belongs to that account.
 */
public class GetUserInfoRequest extends PureJSONRequest<String> {
    private final String account;

    public GetUserInfoRequest(String account, Response.ResponseListener<String> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/user/getUserInfo"), listener);
        this.account = account;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("account", account).toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
