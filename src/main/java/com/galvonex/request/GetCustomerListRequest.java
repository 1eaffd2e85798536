/*
 * Pages through customers filtered by a findType. eid, oid, page, pageSize and findType are all
 * supplied through setParams before sending. The reply's "list" array is mapped to AppItem
 * objects, each given the top-level appId. No headers are added beyond the parent's.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AppItem;

public class GetCustomerListRequest extends PureJSONRequest<List<AppItem>> {
    /**
     * Values for the findType argument of setParams. The value is sent as given, with no check
     * against this set.
     */
    public static String FIND_TYPE_ALL = "all";
    public static String FIND_TYPE_MY = "my";
    public static String FIND_TYPE_FOLLOW = "follow";
    public static String FIND_TYPE_PART = "part";

    private String eid;
    private String oid;
    private int page;
    private int pageSize;
    private String findType;

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eid", eid);
        jsonObject.put("oid", oid);
        // Numbers go out as strings, so page 1 with pageSize 20 is sent as "1" and "20".
        jsonObject.put("page", String.valueOf(page));
        jsonObject.put("pageSize", String.valueOf(pageSize));
        jsonObject.put("findType", findType);
        return jsonObject.toString();
    }

    public void setParams(String eid, String oid, int page, int pageSize, String findType) {
        this.eid = eid;
        this.oid = oid;
        this.page = page;
        this.pageSize = pageSize;
        this.findType = findType;
    }

    @Override
    protected List<AppItem> parse(String json) throws ParseException {
        try {
            // There is no empty-reply shortcut here. An empty or non-object reply, or one lacking
            // "list", fails and is rethrown as a ParseException.
            JSONObject jObject = new JSONObject(json);
            JSONArray jArray = jObject.getJSONArray("list");
            String appId = jObject.optString("appId");
            List<AppItem> datas = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject ch = jArray.optJSONObject(i);
                // Non-object entries are skipped rather than failing the whole page.
                if (ch == null) continue;

                AppItem model = new AppItem(ch);
                model.appId = appId;
                datas.add(model);
            }
            return datas;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public GetCustomerListRequest(Response.ResponseListener<List<AppItem>> responseListener) {
        super(UrlUtils.buildDefaultUrl("openaccess/user/getCustomerList"), responseListener);
    }
}
