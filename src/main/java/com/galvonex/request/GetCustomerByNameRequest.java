/*
 * Searches customers by keyword, one page at a time. The body holds eid, page, pageSize and
 * keyword from setParams plus the current user's oid. Each object in the reply's "list" array
 * becomes an AppItem stamped with the reply's shared appId. No appkey or signature headers are
 * added, so only the parent's headers are sent.
 */
package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils3;

import model.AppItem;

public class GetCustomerByNameRequest extends PureJSONRequest<List<AppItem>> {
    private String eid;
    private int page;
    private int pageSize;
    private String keyword;//搜索关键字

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eid", eid);
        // page and pageSize are sent as strings, so page 2 goes out as "2".
        jsonObject.put("page", page + "");
        jsonObject.put("pageSize", pageSize + "");
        jsonObject.put("keyword", keyword);
        // The oid is taken from Me.get() when the body is built, not passed through setParams.
        jsonObject.put("oid", Me.get().oId);
        return jsonObject.toString();
    }

    public void setParams(String eid, int page, int pageSize, String keyword) {
        this.eid = eid;
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected List<AppItem> parse(String json) throws ParseException {

        try {
            List<AppItem> datas = new ArrayList<>();
            // An empty reply gives an empty list, not null and not an error.
            if(StringUtils3.isEmpty(json)) {
                return datas;
            }
            JSONObject jObject = new JSONObject(json);
            // getJSONArray throws when "list" is missing, which becomes a ParseException, while a
            // missing appId only yields "".
            JSONArray jArray = jObject.getJSONArray("list");
            String appId = jObject.optString("appId");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject ch = jArray.optJSONObject(i);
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

    public GetCustomerByNameRequest(Response.ResponseListener<List<AppItem>> responseListener) {
        super(UrlUtils.buildDefaultUrl("openaccess/user/getCustomerByName"), responseListener);
    }

}
