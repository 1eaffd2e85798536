/*
 * Posts an empty JSON body to the ad list endpoint and groups the flat array of ads it returns
 * into one CommonAdList per location, in the order each location first appears.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import settings.AppSettings;

/**
 * The ads the server holds, one list per ad location (the network check's business-request probe).
 */
public class AdsRequest extends PureJSONRequest<List<CommonAdList>> {

    public AdsRequest(Response.ResponseListener<List<CommonAdList>> listener) {
        super(AppSettings.getInstance().getDefaultServerUrl() + "/openapi/client/v1/ad/list.json", listener);
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().toString();
    }

    @Override
    protected List<CommonAdList> parse(String data) throws ParseException {
        try {
            JSONArray array = new JSONArray(data);
            // LinkedHashMap keeps the location order: ads at top, side, top give two lists, top
            // with two ads and then side with one.
            Map<String, CommonAdList> lists = new LinkedHashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                CommonAd ad = new CommonAd();
                // Missing fields stay null rather than empty strings; ads without a location are
                // grouped together under the null key.
                ad.key = json.optString("key", null);
                ad.title = json.optString("title", null);
                ad.location = json.optString("location", null);
                ad.pictureUrl = json.optString("pictureUrl", null);
                ad.detailUrl = json.optString("detailUrl", null);
                CommonAdList list = lists.get(ad.location);
                if (list == null) {
                    list = new CommonAdList();
                    list.module = ad.location;
                    list.ads = new ArrayList<>();
                    lists.put(ad.location, list);
                }
                list.ads.add(ad);
            }
            return new ArrayList<>(lists.values());
        } catch (JSONException e) {
            // A body that is not a JSON array, or an element that is not an object, ends as a
            // ParseException.
            throw new ParseException(e);
        }
    }
}
