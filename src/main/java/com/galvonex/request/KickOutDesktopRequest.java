/*
 * Asks the kickOutDeskTopByDeviceIds endpoint to sign out the given desktop devices, posting their
 * ids as a deviceIds array with appkey and signature headers. The listener receives the reply text
 * unparsed.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

/**
 * 自己在PC登录,让自己挤自己(PC/WEB)下线
 *
 */
public class KickOutDesktopRequest extends PureJSONRequest<String> {
    /**
     * The list is stored as passed and read only when getPureJSON builds the body, so changes the
     * caller makes before sending are included.
     */
    private final List<String> kickIds;

    public KickOutDesktopRequest(List<String> ids, Response.ResponseListener<String> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/kickOutDeskTopByDeviceIds"), listener);
        this.kickIds = ids;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> heads = super.getHeaders();
        heads.put("appkey", "eHVudG9uZw");
        heads.put("signature", ClientIdProvider.getSignature());
        return heads;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObj = new JSONObject();
        // Each id becomes an array element, so the ids a and b give {"deviceIds":["a","b"]}.
        JSONArray ids = new JSONArray(kickIds);
        jsonObj.put("deviceIds", ids);
        return jsonObj.toString();
    }

    @Override
    protected String parse(String result) throws ParseException {
        // No parsing is done, so the reply text is passed through unchanged.
        return result;
    }
}
