/*
 * Converts each entry of the answer's data array into a PersonInfo in persons.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The persons the server found (data: a list of person objects).
 */
public class PersonsResponse extends BaseOpenResponse {
    public List<PersonInfo> persons = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONArray data = json.optJSONArray("data");
        // If data is absent or is not an array, persons stays empty.
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            // getJSONObject throws on an entry that is not an object, so one bad entry fails the
            // whole decode.
            persons.add(new PersonInfo(data.getJSONObject(i)));
        }
    }
}
