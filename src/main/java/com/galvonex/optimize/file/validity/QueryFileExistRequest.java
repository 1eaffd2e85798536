/*
 * Posts a list of file ids as {"fileIds":[...]} to the docrest/file/exists endpoint, with the open
 * token in the header. The raw reply comes back as a JSONObject. Call setParams before the request
 * is sent, because getPureJSON reads the ids when the body is built.
 */
package com.galvonex.optimize.file.validity;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ResourceUtils;

public class QueryFileExistRequest extends PureJSONRequest<JSONObject> {
    private List<String> mFileIds;

    @Override
    public String getPureJSON() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // With no ids the body still carries "fileIds" as an empty array.
        if (!ResourceUtils.isEmpty(mFileIds)) {
            for (String id : mFileIds) {
                jsonArray.put(id);
            }
        }
        JSONObject jo = new JSONObject();
        jo.put("fileIds", jsonArray);
        return jo.toString();
    }

    @Override
    protected JSONObject parse(String data) throws ParseException {
        // A reply that is not valid JSON yields null instead of an exception; FileExistChecker
        // treats a null bean as an unsuccessful reply.
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    QueryFileExistRequest(Response.ResponseListener<JSONObject> listener) {
        super(UrlUtils.buildNormalUrl("docrest/file/exists"), listener);
    }

    @Override
    protected boolean handleRawResultData() {
        return true;
    }

    @Override
    public boolean needOpenTokenInHeader() {
        return true;
    }

    public void setParams(List<String> fileIds) {
        mFileIds = fileIds;
    }
}
