/*
 * Sends a file-in-group search with a caller-supplied JSON body and parses the reply into a
 * SearchResultWrapper. Unlike the chat-record request, parse builds a Gson with custom
 * deserializers for the wrapper and for the nested search, message, group and record types.
 */
package com.galvonex.search.ingroup.model.remote;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.galvonex.search.entity.SearchResultWrapper;

import search2.GroupDeserializer;
import search2.RecMessageItemDeserializer;
import search2.SearchInfoDeserializer;

import log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGroupFileRequest extends PureJSONRequest<SearchResultWrapper> {
    private JSONObject paramObj;

    /**
     * There is no default body: paramObj is taken as given and both put and getPureJSON
     * dereference it, so it must not be null.
     */
    public SearchGroupFileRequest(Response.ResponseListener<SearchResultWrapper> responseListener, JSONObject paramObj) {
        super(UrlUtils.buildDefaultUrl("xuntong/ecLite/convers/v2/fileInGroup/search.action"), responseListener);
        this.paramObj = paramObj;
    }

    @Override
    public String getPureJSON() throws JSONException {
        Logger.log("asos", "SearchGroupFileRequest getPureJSON: " + paramObj.toString());
        return paramObj.toString();
    }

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
        try {
            // Empty text returns null without calling Gson.
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            // Parsing into a JSONObject first makes a body that is not a JSON object fail here and
            // end up as ParseException; the re-serialized text is what Gson reads.
            JSONObject jsonObject = new JSONObject(json);
            json = jsonObject.toString();
            GsonBuilder builder = new GsonBuilder();
            // The wrapper deserializer is built with 310 as it stands, and the other adapters make
            // Gson use custom logic wherever those types appear nested in the result.
            builder.registerTypeAdapter(SearchResultWrapper.class, new SearchResultWrapper.Deserializer(310));
            builder.registerTypeAdapter(SearchInfo.class, new SearchInfoDeserializer());
            builder.registerTypeAdapter(SearchMsgInfo.class, new SearchInfoDeserializer.SearchMsgInfoDeserializer());
            builder.registerTypeAdapter(Group.class, new GroupDeserializer());
            builder.registerTypeAdapter(RecMessageItem.class, new RecMessageItemDeserializer());
            Gson gson = builder.create();
            return gson.fromJson(json, SearchResultWrapper.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }
}
