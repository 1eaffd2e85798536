package sync;

import com.dornemex.eas.eclite.message.openserver.PersonsRequest;
import com.dornemex.eas.eclite.message.openserver.PersonsResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.melvenix.android.dao.PersonCacheDao;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import thread.ThreadPool;

/**
 * Fetches the colleagues that the person store does not hold yet, by their ids, and keeps them in
 * the store (off the main thread).
 */
public final class PersonSyncManager {

    private static final PersonSyncManager INSTANCE = new PersonSyncManager();

    private PersonSyncManager() {
    }

    public static PersonSyncManager getInstance() {
        return INSTANCE;
    }

    /** type 1: colleagues of the company (the only kind the callers sync this way). */
    public void syncPersons(List<String> personIds, int type) {
        if (personIds == null || personIds.isEmpty()) {
            return;
        }
        final List<String> ids = new ArrayList<>(personIds);
        ThreadPool.getExecutor().submit(() -> {
            PersonsRequest request = new PersonsRequest();
            PersonsResponse response = new PersonsResponse();
            request.personIds = new JSONArray(ids).toString();
            NetClient.send(request, response);
            if (response.isOk() && response.persons != null) {
                List<PersonDetail> persons = new ArrayList<>();
                for (PersonInfo info : response.persons) {
                    if (info != null) {
                        persons.add(info.parserToPerson(null));
                    }
                }
                PersonCacheDao.getInstance().saveListDefault(persons, false);
            }
        });
    }
}
