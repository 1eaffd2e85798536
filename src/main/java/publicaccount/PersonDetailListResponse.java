/*
 * Decodes a list of person details whose data field may be either an object holding a list array
 * or the array itself.
 */
package publicaccount;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import person.ImPersonMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonDetailListResponse extends BaseOpenResponse {
    public List<PersonDetail> persons;

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        persons = parsePersonDetails(json);
    }

    /**
     * Returns null, not an empty list, when data is missing, is neither an object nor an array, or
     * holds no entries; a missing data key is only logged. An entry that fails to map is logged
     * and skipped, so an array of 3 with one bad entry yields 2 details.
     */
    public static List<PersonDetail> parsePersonDetails(JSONObject json) {
        List<PersonDetail> mDetails = null;
        Object dataObj = null;
        try {
            dataObj = json.get("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray personJsonArray = null;
        if (dataObj instanceof JSONObject) {
            personJsonArray = ((JSONObject) dataObj).optJSONArray("list");
        } else if (dataObj instanceof JSONArray) {
            personJsonArray = (JSONArray) dataObj;
        }
        if (personJsonArray != null && personJsonArray.length() > 0) {
            mDetails = new ArrayList<PersonDetail>();
            for (int i = 0; i < personJsonArray.length(); i++) {
                try {
                    // optJSONObject yields null for an entry that isn't an object; that null goes
                    // to the mapper, and any exception it raises is caught below.
                    JSONObject personJson = personJsonArray.optJSONObject(i);
                    PersonDetail detail = ImPersonMapper.json2PersonDetail(personJson);
                    mDetails.add(detail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mDetails;
    }
}
