/*
 * Fetches industry categories with a single-space body and flattens the two-level reply into a
 * list of string maps. Each top-level category adds a "type" entry with its name, then a shared
 * "temp" marker, then one "name" entry per child in the form child##parent. A blank entry is added
 * where needed to keep the list length even. getHeaders adds an app key and a signature from
 * ClientIdProvider.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class GetTeamTypeAndIndustryRequest extends PureJSONRequest<ArrayList<Map<String, String>>> {

    public GetTeamTypeAndIndustryRequest(Response.ResponseListener<ArrayList<Map<String, String>>> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/cust/getIndustryData"), listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The body is a single space, not a JSON document.
        return " ";
    }

    @Override
    protected ArrayList<Map<String, String>> parse(String jsonStr) throws ParseException {
        ArrayList<Map<String, String>> types = new ArrayList<Map<String, String>>();
        // These two maps are created once, and the same instances are added many times, so
        // changing one entry changes every position where it appears.
        Map<String, String> defalt = new HashMap<String, String>();
        Map<String, String> dft = new HashMap<String, String>();
        defalt.put("type", "temp");
        dft.put("name", "");

        try {
            JSONArray datas = new JSONArray(jsonStr);
            for (int i = 0; i < datas.length(); i++) {
                JSONObject vo = datas.optJSONObject(i);
                Map<String, String> value = new HashMap<String, String>();
                // Example: {"name":"Tech","children":[{"name":"AI"}]} adds {type:Tech},
                // {type:temp} and {name:AI##Tech}, then one blank {name:""} because the size is 3.
                value.put("type", vo.optString("name"));
                types.add(value);
                types.add(defalt);
                JSONArray vList = vo.optJSONArray("children");
                // A missing "children" array skips this loop and leaves only the two header
                // entries.
                for (int j = 0; vList != null && j < vList.length(); j++) {
                    JSONObject vi = vList.optJSONObject(j);
                    Map<String, String> v = new HashMap<String, String>();
                    StringBuffer sb = new StringBuffer();
                    sb.append(vi.optString("name"));
                    sb.append("##");
                    sb.append(vo.optString("name"));
                    v.put("name", sb.toString());
                    types.add(v);
                }
                // keep the list at an even length
                if (types.size() % 2 != 0) {
                    types.add(dft);
                }
            }
        } catch (JSONException e) {
            // A JSON error is only printed, and the entries collected so far are returned, so the
            // result is never null but may be partial or empty.
            e.printStackTrace();
        }
        return types;
    }
}
