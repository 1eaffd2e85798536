/*
 * Builds a JSON POST for the group QR code, sending groupId, the session id and the type to the
 * URL that UrlUtils.buildDefaultUrl makes from the updateGroupQrCode path, and passes the reply to
 * the listener as raw text.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Sets the type of a group's QR code, the one of the qrcode= id sessionId. */
public class UpdateQRCodeRequest extends PureJSONRequest<String> {

    private final String groupId;
    private final String sessionId;
    private final int type;

    public UpdateQRCodeRequest(String groupId, String sessionId, int type, Response.ResponseListener<String> listener) {
        super(UrlUtils.buildDefaultUrl("/xuntong/ecLite/convers/updateGroupQrCode"), listener);
        this.groupId = groupId;
        this.sessionId = sessionId;
        this.type = type;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The session id goes under the key "qrcode", which is the name the server reads it by.
        return new JSONObject().put("groupId", groupId).put("qrcode", sessionId).put("type", type).toString();
    }

    @Override
    protected String parse(String data) throws ParseException {
        // The body is returned as is, so the listener must parse the JSON string itself.
        return data;
    }
}
