/*
 * Turns a reply whose data is an array of user id strings into PersonDetail objects looked up
 * locally rather than read from the reply. The constructor flag chooses the source: PersonCacheDao
 * when true, Cache when false. Ids with no local record are skipped, and the details found keep
 * the array order.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.melvenix.android.dao.PersonCacheDao;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.BaseOpenResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonDetailListResponse extends BaseOpenResponse {
    public ArrayList<PersonDetail> personDetails;
    private final boolean useDao;

    public PersonDetailListResponse(boolean useDao) {
        this.useDao = useDao;
        personDetails = new ArrayList<>();
    }

    @Override
    protected void decodeBody(JSONObject json) throws Exception {
        if (json.has("data") && !json.isNull("data")) {
            JSONArray perArr = json.optJSONArray("data");
            for (int i = 0; i < perArr.length(); i++) {
                PersonDetail detail;
                if (useDao) {
                    detail = PersonCacheDao.getInstance().getByWbUserIdQuery(perArr.optString(i), true);
                } else {
                    detail = Cache.getPersonDetail(perArr.optString(i));
                }
                if (detail != null) {
                    personDetails.add(detail);
                }
            }
        }
    }
}
