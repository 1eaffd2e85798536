package com.melvenix.android.ui.homemain.menu.model;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import settings.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The company's bottom-menu config: the server answers the menu items as a JSON array (see
 * HomeMenuViewModel for their fields); the request names the company and its ERP.
 */
public class GetHomeMenuRequest extends PureJSONRequest<JSONArray> {
    private final String eid;
    private final String erpId;

    public GetHomeMenuRequest(String eid, String erpId, Response.ResponseListener<JSONArray> listener) {
        super(AppSettings.getInstance().getDefaultServerUrl() + "/openapi/client/v1/home/menu/list.json", listener);
        this.eid = eid;
        this.erpId = erpId;
    }

    @Override
    public String getPureJSON() throws JSONException {
        return new JSONObject().put("eid", eid).put("erpId", erpId).toString();
    }

    @Override
    protected JSONArray parse(String data) throws ParseException {
        try {
            return new JSONArray(data);
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
