/*
 * Posts a search-in-group query as a raw JSON body and turns the reply into a SearchResultWrapper
 * with a plain Gson. Callers fill the body with put or pass a prepared JSONObject, and getPureJSON
 * logs and sends whatever paramObj holds when it is called.
 */
package com.galvonex.search.ingroup.model.remote;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.SearchResultWrapper;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupChatRecordRequest extends PureJSONRequest<SearchResultWrapper> {
    private JSONObject paramObj;

    /**
     * The given object is used as is, so later put calls change the caller's instance too.
     */
    public SearchGroupChatRecordRequest(Response.ResponseListener<SearchResultWrapper> responseListener, JSONObject jsonObject) {
        super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/v2/text/searchInGroup"), responseListener);
        paramObj = jsonObject;
    }

    public SearchGroupChatRecordRequest(Response.ResponseListener<SearchResultWrapper> responseListener) {
        super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/v2/text/searchInGroup"), responseListener);
        paramObj = new JSONObject();
    }

    @Override
    public String getPureJSON() throws JSONException {
        Logger.log("asos", "SearchGroupChatRecordRequest getPureJSON: " + paramObj.toString());
        return paramObj.toString();
    }

    /**
     * With org.json a null value removes the key and a null key throws JSONException, which is
     * caught here and only printed.
     */
    public void put(@Nullable String key,
                    @Nullable String value) {
        try {
            paramObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected SearchResultWrapper parse(String json) throws ParseException {
        // An empty body yields null rather than an error, and any Gson failure is wrapped as
        // ParseException.
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(json, SearchResultWrapper.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
