/*
 * Fetches a group's recent files with form parameters and converts them into SearchInfo rows. Gson
 * maps each element of the reply's content array to a SearchFileInfo, and each is then turned into
 * a SearchInfo by transformToSearchInfo, dropping directories. getHeaders adds the stored
 * openToken to the base headers on every call.
 */
package com.galvonex.search.ingroup.model.remote;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.ingroup.model.entity.SearchFileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.StringUtils3;

import settings.SettingsStore;

public class SearchGroupLastedFileRequest extends Request<List<SearchInfo>> {
    private HashMap<String, String> paramObj;

    public SearchGroupLastedFileRequest(Response.ResponseListener<List<SearchInfo>> responseListener) {
        super(0, UrlUtils.buildDefaultUrl("docrest/v1/group/file/list/type"), responseListener);
        paramObj = new HashMap<>();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("openToken", SettingsStore.getInstance().getOpenToken());
        return headers;
    }

    @Override
    protected List<SearchInfo> parse(String json) throws ParseException {
        try {
            // Empty text gives null, a reply without a content array gives an empty list, and any
            // parse error becomes ParseException.
            if (StringUtils3.isEmpty(json)) {
                return null;
            }
            JSONObject jsonObject;
            jsonObject = new JSONObject(json);
            JSONArray contentArr = jsonObject.optJSONArray("content");
            List<SearchFileInfo> itemList = null;
            if (contentArr != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic element type so Gson builds
                // SearchFileInfo objects instead of maps.
                itemList = gson.fromJson(contentArr.toString(), new TypeToken<ArrayList<SearchFileInfo>>() {
                }.getType());
            }
            List<SearchInfo> searchInfoList = new ArrayList<>();
            if (itemList != null && itemList.size() > 0) {
                for (SearchFileInfo item : itemList) {
                    final SearchInfo searchInfo = item.transformToSearchInfo();
                    // Null results are directory entries and are skipped, so the list can be
                    // shorter than the content array.
                    if (searchInfo != null) {
                        searchInfoList.add(searchInfo);
                    }
                }
            }
            return searchInfoList;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return paramObj;
    }

    public void put(@Nullable String key,
                    @Nullable String value) {
        // HashMap accepts null keys and values, so nothing here rejects them.
        paramObj.put(key, value);
    }

}
