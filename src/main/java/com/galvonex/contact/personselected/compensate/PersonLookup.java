/*
 * Resolves oids to PersonDetail records, first from the local person cache and then with one
 * network request for any oids the cache lacks. The request runs through
 * NetManager.performRequest, which returns the Response directly, so loadPersonsByOid blocks the
 * calling thread until the reply arrives. Each online record is logged and has status 1 changed to
 * 3. An online record is written back to the cache only when its eid matches the current user's
 * open_eid, so later lookups can find it locally.
 */
package com.galvonex.contact.personselected.compensate;

import android.text.TextUtils;

import com.melvenix.android.dao.PersonCacheDao;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import org.json.JSONObject;

import app.util.ResourceUtils;
import app.util.StringUtils3;

import config.AppConstants;

import codec.EncodeUtils;

public class PersonLookup {
    private static final String TAG = "a";

    /**
     * Null or empty lists are skipped, so no cache write is attempted for them.
     */
    private static void saveToLocalCache(List<PersonDetail> queriedList) {
        if (!ResourceUtils.isEmpty(queriedList)) {
            PersonCacheDao.getInstance().saveListDefault(queriedList, false);
        }
    }

    /**
     * 从本地缓存查询选人 selectList 的人员数据，若无法查询到则查询在线
     *
     * @param oids selectList 的人员 id
     * @return 本地与在线查询到的人员数据，oids 为空时返回 null
     */
    public static List<PersonDetail> loadPersonsByOid(List<String> oids) {
        if (ResourceUtils.isEmpty(oids)) {
            return null;
        }
        // queryIds collects the oids the cache answered. oidsNeedToQuery starts as a copy, so
        // removing from it leaves the caller's list untouched.
        List<String> queryIds = new ArrayList<>();
        List<String> oidsNeedToQuery = new ArrayList<>(oids);
        List<PersonDetail> personDetails = new ArrayList<>();
        List<PersonDetail> localSearched = PersonCacheDao.getInstance().getByOids(oids);
        if (!ResourceUtils.isEmpty(localSearched)) {
            for (PersonDetail person : localSearched) {
                // A cached record with an empty oid is still returned, but it removes nothing from
                // the online query list.
                if (!TextUtils.isEmpty(person.oid)) {
                    queryIds.add(person.oid);
                }
            }
            personDetails.addAll(localSearched);
            // removeAll drops every occurrence, so duplicates go together. For example, input [a,
            // b, a] with a cached leaves [b] to query.
            oidsNeedToQuery.removeAll(queryIds);
        }

        if (!ResourceUtils.isEmpty(oidsNeedToQuery)) {
            // Joins the missing oids with commas and no trailing separator, so [b, c] becomes
            // "b,c".
            StringBuilder sb = new StringBuilder();
            int size = oidsNeedToQuery.size();
            for (int i = 0; i < size; i++) {
                sb.append(oidsNeedToQuery.get(i));
                if (i < size - 1) {
                    sb.append(",");
                }
            }

            // No listener is needed because the result is taken from performRequest's return
            // value.
            OidToPersonsRequest request = new OidToPersonsRequest(null);
            request.setParams(sb.toString());
            Response<List<PersonDetail>> postResult = NetManager.getInstance().performRequest(request);

            // On a failed request or an empty reply, only the cached records are returned. A
            // non-empty oids list never gives null.
            if (postResult.isSuccess()) {
                List<PersonDetail> list = postResult.getResult();
                if (!ResourceUtils.isEmpty(list)) {
                    List<PersonDetail> queriedList = new ArrayList<>();
                    for (PersonDetail person : list) {
                        // Online records with status 1 are returned and cached with status 3
                        // instead. Other status values pass through unchanged.
                        if (person.status == 1) {
                            person.status = 3;
                        }
                        personDetails.add(person);
                        Logger.info(TAG, "选人回填联系人数据，在线查询增加：" + toPersonJson(person));
                        // Persons with another eid, or no eid, are returned but not cached, so
                        // they are fetched online again on the next lookup.
                        if (!TextUtils.isEmpty(person.eid) && TextUtils.equals(Me.get().open_eid, person.eid)) {
                            queriedList.add(person);
                        }
                    }
                    saveToLocalCache(queriedList);
                }
            }
        }
        // Cached records come first, then online ones, not in the order of oids.
        return personDetails;
    }

    /**
     * Builds a JSON summary of a person for the log. Blank phone and remark fields become "", an
     * empty photo URL is replaced by the default avatar URL, and wbUserId is encoded and
     * lower-cased. Returns null when both oid and id are blank, or when a put throws.
     */
    private static JSONObject toPersonJson(PersonDetail person) {
        JSONObject chatPerson = new JSONObject();

        String openId = person.oid;
        String name = person.name;
        String avartarUrl = person.photoUrl;
        String phone = StringUtils3.isBlank(person.defaultPhone) ? "" : person.defaultPhone;
        String id = person.id;
        String openEid = person.eid;
        int status = person.status;
        String remark_name = StringUtils3.isBlank(person.remark_name) ? "" : person.remark_name;
        String remark_companyname = StringUtils3.isBlank(person.remark_companyname) ? "" : person.remark_companyname;
        String wbUserId = StringUtils3.isEmpty(person.wbUserId) ? "" : EncodeUtils.encode(person.wbUserId).toLowerCase();
        if (StringUtils3.isBlank(openId) && StringUtils3.isBlank(id)) {
            return null;
        }
        try {
            chatPerson.put("openId", openId);
            chatPerson.put("name", name);
            chatPerson.put("eid", openEid);
            chatPerson.put("avatarUrl", StringUtils3.isEmpty(avartarUrl) ? AppConstants.getDefaultAvatarUrl(null) : avartarUrl);
            chatPerson.put("phone", phone);
            chatPerson.put("personId", id);
            chatPerson.put("remarkName", remark_name);
            chatPerson.put("remarkCompanyName", remark_companyname);
            chatPerson.put("wbUseId", wbUserId);
            chatPerson.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return chatPerson;
    }

}
