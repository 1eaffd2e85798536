package com.dornemex.eas.eclite.message;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest;
import com.galvonex.networksdk.network.Response;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import settings.SettingsStore;

/**
 * The persons with the given job numbers (a JSON array), in any company the user can see; the
 * reply is read as OidToPersonsRequest reads its own, a JSON array of person objects.
 */
public class GetUserInfoByJobNoRequest extends OidToPersonsRequest {
    private final JSONArray jobNos;

    public GetUserInfoByJobNoRequest(JSONArray jobNos, Response.ResponseListener<List<PersonDetail>> listener) {
        super(listener);
        this.jobNos = jobNos;
    }

    @Override
    public String getUrl() {
        return UrlUtils.buildDefaultUrl("/openaccess/user/getPersonsByJobNos");
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("jobNos", jobNos);
        json.put("token", SettingsStore.getInstance().getToken());
        return json.toString();
    }
}
