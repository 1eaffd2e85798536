package com.melvenix.android.dao;

import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.request.GetOrgPersons;
import com.galvonex.contact.status.ContactRemarksManager;
import com.galvonex.contact.status.ContactStatusManager;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.data.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * Contact sync started from the main screen when SyncPersonUtils asks for it: the persons of the
 * company's departments into PersonCacheDao, then the work statuses and remarks changed since.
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
        if (!collect("", persons)) {
            return;
        }
        PersonCacheDao.getInstance().saveListDefault(persons, false);
        ContactStatusManager.INSTANCE.fetchUserStatus(System.currentTimeMillis(), UserPrefs.getStatusLastUpdateTime());
        ContactRemarksManager.INSTANCE.syncContactRemarks(0, ok -> Logger.info("yzj-contact", "remarks synced: " + ok));
    }

    /** The persons of the department and of all below it; false when a request fails. */
    private boolean collect(String orgId, List<PersonDetail> persons) {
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
            person.department = org.name;
            person.status = info.status;
            persons.add(person);
        }
        for (OrgInfo child : org.children) {
            if (!collect(child.id, persons)) {
                return false;
            }
        }
        return true;
    }
}
