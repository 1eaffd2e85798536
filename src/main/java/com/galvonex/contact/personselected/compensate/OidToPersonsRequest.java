/*
 * Fetches person records for a comma-joined string of oids and turns the JSON array reply into
 * PersonDetail objects. setParams has to be called before the body is built, because getPureJSON
 * reads the stored ids together with the current token from SettingsStore. Each request also
 * carries the appkey header and a signature from ClientIdProvider.
 */
package com.galvonex.contact.personselected.compensate;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;
import person.ImPersonMapper;
import settings.SettingsStore;

public class OidToPersonsRequest extends PureJSONRequest<List<PersonDetail>> {
    /**
     * Comma-joined oids from setParams. Only getPureJSON reads it, so it has to be set before the
     * request body is built.
     */
    private String mIds;

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("oids", mIds);
        json.put("token", SettingsStore.getInstance().getToken());
        return json.toString();
    }

    @Override
    protected List<PersonDetail> parse(String response) throws ParseException {
        try {
            // The reply must be a top-level JSON array. Anything else raises a JSONException,
            // which is wrapped into the ParseException below.
            JSONArray array = new JSONArray(response);
            List<PersonDetail> persons = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Items that are not JSON objects give null from optJSONObject and are skipped, so
                // the list can be shorter than the array. An empty array gives an empty list, not
                // null.
                if (obj != null) {
                    PersonDetail detail = ImPersonMapper.json2PersonDetail(obj);
                    persons.add(detail);
                }
            }
            return persons;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public OidToPersonsRequest(Response.ResponseListener<List<PersonDetail>> listener) {
        super(UrlUtils.buildDefaultUrl("/openaccess/user/getPersonsByOids"), listener);
    }

    public void setParams(String personIds) {
        this.mIds = personIds;
    }
}
