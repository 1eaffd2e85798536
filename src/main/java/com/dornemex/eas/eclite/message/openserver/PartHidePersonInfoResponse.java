/*
 * Turns each object in the answer's data array into a PersonInfo and appends it to persons,
 * keeping the array's order.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The person cards (PersonInfo) the person-info request answers, in the order asked.
 */
public class PartHidePersonInfoResponse extends BaseOpenResponse {
    /**
     * The list starts empty and is never replaced, so it is never null. PersonInfosResponse
     * exposes this same list as personInfos.
     */
    public List<PersonInfo> persons = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONArray data = json.optJSONArray("data");
        // If data is absent or is not an array, the method returns and persons stays empty.
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject person = data.optJSONObject(i);
            // Entries that are not JSON objects are skipped, and the rest are still read.
            if (person != null) {
                persons.add(new PersonInfo(person));
            }
        }
    }
}
