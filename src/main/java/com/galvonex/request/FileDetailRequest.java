/*
 * Picks the internal or external file-detail path at construction from isExtPerson, sends the
 * seven fields set by addParameter as one JSON body, and maps the reply onto FileDetail with Gson.
 */
package com.galvonex.request;

import com.google.gson.Gson;
import com.melvenix.android.domain.FileDetail;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of a shared file as the viewer sees it: preview address, uploads, readers. An
 * external viewer asks the external friends' address.
 */
public class FileDetailRequest extends PureJSONRequest<FileDetail> {

    private final JSONObject body = new JSONObject();

    public FileDetailRequest(Response.ResponseListener<FileDetail> listener, boolean isExtPerson) {
        super(UrlUtils.buildDefaultUrl(isExtPerson ? "/docrest/ext/file/filedetail" : "/docrest/file/filedetail"), listener);
    }

    public void addParameter(String networkId, String userId, String groupId, String msgId, String fileId,
                             int type, String extraParams) {
        try {
            body.put("networkId", networkId).put("userId", userId).put("groupId", groupId)
                    .put("msgId", msgId).put("fileId", fileId).put("type", type)
                    .put("extraParams", extraParams);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getPureJSON() {
        return body.toString();
    }

    @Override
    protected FileDetail parse(String data) throws ParseException {
        try {
            // Gson maps keys onto FileDetail's field names and skips unknown keys. An empty body
            // yields null rather than an error, and malformed JSON becomes ParseException.
            return new Gson().fromJson(data, FileDetail.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
