/*
 * Runs a contact sync in a fixed order: a depth-first walk of the departments from the root
 * collects every person, the whole list is saved in one call, outside friends are downloaded and
 * merged, then status and remark refreshes are started. A failed department request ends the sync
 * before anything is saved; a failed friend download is only logged, and the later steps still
 * run. Every request goes through NetManager synchronously, so sync blocks its thread until the
 * walk and the download finish.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.request.DownloadContactExtPersonInfoRequest;
import com.galvonex.contact.request.GetOrgPersons;
import com.galvonex.contact.status.ContactRemarksManager;
import com.galvonex.contact.status.ContactStatusManager;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.data.prefs.UserPrefs;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import log.Logger;

/**
 * Contact sync started from the main screen when SyncPersonUtils asks for it: the persons of the
 * company's departments into PersonCacheDao, the user's outside friends, then the work statuses and
 * remarks changed since.
 */
public final class PersonSyncDao {
    private static final PersonSyncDao INSTANCE = new PersonSyncDao();

    private PersonSyncDao() {
    }

    public static PersonSyncDao getInstance() {
        return INSTANCE;
    }

    /** Runs on a worker thread (the department walk is synchronous). */
    public void sync() {
        Logger.info("yzj-contact", "contact sync requested");
        List<PersonDetail> persons = new ArrayList<>();
        // The empty id asks for the top department; collect fills persons as it recurses.
        if (!collect("", persons)) {
            return;
        }
        // Saved only after the whole walk succeeded, so a partly walked tree is never written.
        PersonCacheDao.getInstance().saveListDefault(persons, false);
        syncOutsideFriends();
        ContactStatusManager.INSTANCE.fetchUserStatus(System.currentTimeMillis(), UserPrefs.getStatusLastUpdateTime());
        ContactRemarksManager.INSTANCE.syncContactRemarks(0, ok -> Logger.info("yzj-contact", "remarks synced: " + ok));
    }

    /** The user's outside friends changed since the last sync, downloaded into a file, kept among the external persons as friends (extstatus 1) or not (0). */
    private void syncOutsideFriends() {
        DownloadContactExtPersonInfoRequest request = new DownloadContactExtPersonInfoRequest();
        // The same file path in the cache directory is reused by each sync.
        File file = new File(AppContext.get().getCacheDir(), "ext_friends.json");
        request.setTargetFilePath(file.getPath());
        // only what changed since the last sync comes, a dropped friend with extstatus 0
        request.setParams(UserPrefs.getContactExtFriendUpdateTime());
        Response<File> response = NetManager.getInstance().performRequest(request);
        try {
            // A failed request, a body whose success flag is not true, or a missing data object
            // all end in data == null and one error log; a malformed file throws and lands in the
            // catch.
            JSONObject answer = response.isSuccess() ? new JSONObject(FileUtils.readFileToString(file, StandardCharsets.UTF_8)) : null;
            JSONObject data = answer == null || !answer.optBoolean("success") ? null : answer.optJSONObject("data");
            if (data == null) {
                Logger.error("yzj-contact", "outside friends sync failed: " + response.getError());
                return;
            }
            JSONArray users = data.optJSONArray("users");
            List<ContentValues> friends = new ArrayList<>();
            // A missing users array gives an empty list, which is still passed to bulkUpdateAll,
            // and the update time is still advanced.
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                ContentValues friend = new ContentValues();
                friend.put("personId", user.optString("id"));
                friend.put("wbUserId", user.optString("wbUserId"));
                friend.put("name", user.optString("name"));
                friend.put("photoUrl", user.optString("photoUrl"));
                friend.put("company", user.optString("company"));
                friend.put("oid", user.optString("oid"));
                // An entry without extstatus counts as a friend (1).
                friend.put("extstatus", user.optInt("extstatus", 1));
                friends.add(friend);
            }
            PersonCacheDao.getInstance().bulkUpdateAll(friends);
            // Stored only after bulkUpdateAll returns, so a failure before it keeps the old time
            // and the next sync asks again from that time.
            UserPrefs.setExtFriendUpdateTime(data.optString("updateTime"));
        } catch (Exception e) {
            Logger.error("yzj-contact", "outside friends sync failed: " + e);
        }
    }

    /** The persons of the department and of all below it; false when a request fails. */
    private boolean collect(String orgId, List<PersonDetail> persons) {
        // The request is synchronous; the listener is empty and the result is read from the
        // returned response.
        Response<OrgPeronsResponse> response = NetManager.getInstance().performRequest(
                new GetOrgPersons(orgId, "", new Response.Listener<OrgPeronsResponse>() {
                }));
        if (!response.isSuccess()) {
            Logger.error("yzj-contact", "contact sync failed: " + response.getError());
            return false;
        }
        OrgPeronsResponse org = response.getResult();
        for (OrgInfo info : org.allPersons) {
            PersonDetail person = new PersonDetail();
            person.id = info.personId;
            person.name = info.name;
            person.photoUrl = info.photoUrl;
            person.jobTitle = info.job;
            person.oid = info.oId;
            person.wbUserId = info.wbUserId;
            // Each person takes the name of the department whose list it came from, and a person
            // listed in two departments is added twice.
            person.department = org.name;
            person.status = info.status;
            persons.add(person);
        }
        // Recurses depth-first into each child, and the first failing child stops the walk and
        // passes false up to sync. For a root with children A and B the order is the root's
        // persons, then A's subtree, then B's.
        for (OrgInfo child : org.children) {
            if (!collect(child.id, persons)) {
                return false;
            }
        }
        return true;
    }
}
