/*
 * Posts the file ids and type as a JSON body to the docrest download-info endpoint and parses the
 * reply as a JSON array. setParams must run before the body is built.
 */
package com.galvonex.docrest.classify;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download info of files by id (fileIds comma-separated, type as the page asked: "0" by
 * default); the server answers one entry for each file.
 */
public class GetFileDownloadInfoReq extends PureJSONRequest<JSONArray> {
    private String fileIds;
    private String type;

    public GetFileDownloadInfoReq(Response.ResponseListener<JSONArray> listener) {
        super(UrlUtils.buildDefaultUrl("docrest/doc/user/downloadinfo"), listener);
    }

    public void setParams(String fileIds, String type) {
        this.fileIds = fileIds;
        this.type = type;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // org.json drops a key whose value is null, so a param left unset is missing from the
        // body.
        return new JSONObject().put("fileIds", fileIds).put("type", type).toString();
    }

    @Override
    protected JSONArray parse(String data) throws ParseException {
        try {
            return new JSONArray(data);
        } catch (JSONException e) {
            // A reply that is not a JSON array, such as an object, ends here as a ParseException.
            throw new ParseException(e);
        }
    }
}
