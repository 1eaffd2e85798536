package person;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.network.exception.AbsException;

import async.AsyncRunner;

/**
 * Loads one person from the local contact store off the main thread and hands it (null when the
 * store has no such person) to the listener on the main thread.
 */
public class PersonLoader {

    public interface OnPersonLoadedListener {
        void onPersonLoaded(PersonDetail person);
    }

    public void loadPerson(final String personId, final OnPersonLoadedListener listener) {
        final PersonDetail[] found = new PersonDetail[1];
        AsyncRunner.run(personId, new AsyncRunner.AsyncCallback<String>() {
            @Override
            public void doInBackground(String id) throws AbsException {
                found[0] = Cache.getPersonDetail(id);
            }

            @Override
            public void onSuccess(String id) {
                listener.onPersonLoaded(found[0]);
            }

            @Override
            public void onFail(String id, AbsException exception) {
                listener.onPersonLoaded(null);
            }
        });
    }
}
