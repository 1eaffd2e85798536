package person;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.Collections;

import app.util.IntentLauncher;
import thread.ThreadPool;

/**
 * The persons kept on this device, by id; one not kept yet is fetched from the server in the
 * background and kept (an id ending in the external suffix as an external person).
 */
public final class PersonCache {
    private static final PersonCache INSTANCE = new PersonCache();

    public static PersonCache getInstance() {
        return INSTANCE;
    }

    public PersonDetail getPerson(String personId) {
        return Cache.getPerson(personId);
    }

    public void fetchPerson(String personId) {
        Group owner = new Group();
        owner.groupId = personId;
        ThreadPool.executor().execute(() -> IntentLauncher.fetchPersonsForGroup(owner, Collections.singletonList(personId)));
    }
}
