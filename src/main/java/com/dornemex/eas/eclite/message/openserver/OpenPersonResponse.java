package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import org.json.JSONObject;

/**
 * The person OpenPersonRequest found (data: one person object with its company's eid); null when
 * there is none.
 */
public class OpenPersonResponse extends BaseOpenResponse {
    private PersonDetail person;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        person = new PersonInfo(data).parserToPerson(null);
        person.eid = data.optString("eid");
    }

    public PersonDetail getPerson() {
        return person;
    }
}
