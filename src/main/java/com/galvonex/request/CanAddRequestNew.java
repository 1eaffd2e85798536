/*
 * Asks the external-contact canadd endpoint about an account, sending the account, the stored
 * session token and an isNewVersion flag as JSON with app key and signature headers; only success
 * or failure is reported.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import settings.SettingsStore;

public class CanAddRequestNew extends PureJSONRequest<Void> {
    private String account;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account", account);
        // The token is read from SettingsStore when the body is built, not when the request is
        // created, so it is the token current at send time.
        jsonObject.put("token", SettingsStore.getInstance().getToken());
        // isNewVersion is always sent as true.
        jsonObject.put("isNewVersion", true);
        return jsonObject.toString();
    }

    public CanAddRequestNew(Response.ResponseListener<Void> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/extcontact/canadd"), listener);
    }

    @Override
    protected Void parse(String result) throws ParseException {
        return null;
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
