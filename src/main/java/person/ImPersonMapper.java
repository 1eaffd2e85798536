package person;

import com.dornemex.eas.eclite.model.PersonDetail;

import org.json.JSONObject;

/**
 * A person (or public account) of an IM answer as a PersonDetail: ids, names, photo, subscription
 * state and whether the user manages the account.
 */
public final class ImPersonMapper {

    private ImPersonMapper() {
    }

    public static PersonDetail json2PersonDetail(JSONObject json) {
        PersonDetail person = new PersonDetail();
        person.id = json.optString("id", json.optString("personId", null));
        person.wbUserId = json.optString("wbUserId", null);
        person.userId = json.optString("userId", null);
        person.oid = json.optString("oid", null);
        person.eid = json.optString("eid", null);
        person.name = json.optString("name", null);
        person.userName = json.optString("userName", null);
        person.photoUrl = json.optString("photoUrl", null);
        person.jobTitle = json.optString("jobTitle", null);
        person.department = json.optString("department", null);
        person.subscribe = json.optInt("subscribe");
        person.reject = json.optBoolean("reject");
        person.canUnsubscribe = json.optInt("canUnsubscribe");
        person.status = json.optInt("status");
        person.manager = json.optInt("manager");
        return person;
    }
}
