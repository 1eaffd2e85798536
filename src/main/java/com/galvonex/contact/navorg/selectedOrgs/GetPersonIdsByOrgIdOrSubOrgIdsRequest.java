/*
 * Posts a JSON body holding an org id and a sub-person flag to the getPersonIdsByOrgIdOrSubOrgIds
 * endpoint, then turns the JSON array reply into a map from person id to PersonSummary. Callers
 * set both fields through the setters before the request is sent, because getPureJSON reads them
 * when the body is built. The request headers are the base headers plus an app key and a signature
 * from ClientIdProvider.
 */
package com.galvonex.contact.navorg.selectedOrgs;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.video.config.ClientIdProvider;

public class GetPersonIdsByOrgIdOrSubOrgIdsRequest extends PureJSONRequest<HashMap<String, PersonSummary>> {

    private String orgId;

    private String getSubPerson;

    public GetPersonIdsByOrgIdOrSubOrgIdsRequest(Response.ResponseListener<HashMap<String, PersonSummary>> listener) {
        super(UrlUtils.buildDefaultUrl("openaccess/newrest/getPersonIdsByOrgIdOrSubOrgIds"), listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The base header map is extended in place, so the base headers are kept and these two
        // keys are added to them.
        Map<String, String> headers = super.getHeaders();
        headers.put("appkey", "eHVudG9uZw");
        headers.put("signature", ClientIdProvider.getSignature());
        return headers;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object=new JSONObject();
        // With org.json, putting a null value removes the key, so a field whose setter was never
        // called is left out of the body.
        object.put("orgId",orgId);
        object.put("getSubPerson",getSubPerson);
        return object.toString();
    }

    @Override
    protected HashMap<String, PersonSummary> parse(String body) throws ParseException {
        try {
            JSONArray array=new JSONArray(body);
            // An empty array yields null rather than an empty map, so listeners must handle null.
            HashMap<String, PersonSummary> result=null;
            if (array.length()>0){
                result=new HashMap<>();
                for (int i=0;i<array.length();i++){
                    JSONObject object=array.optJSONObject(i);
                    if (object!=null){
                        // If two entries share a personId, the later one replaces the earlier.
                        // Elements that are not objects are skipped by the null check above.
                        result.put(object.optString("personId"),new PersonSummary(object));
                    }
                }
            }
            return result;
        } catch (Exception e) {
            throw new ParseException(e);
        }
    }

    public void setGetSubPerson(String getSubPerson) {
        this.getSubPerson = getSubPerson;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
