package sync;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * The people a meeting names (invitees, attendees), as the app's person store holds them.
 */
public class MeetingPersonSyncHelper {

    /** The person userId, or null when the store does not hold them. */
    public PersonDetail getPersonDetail(String userId) {
        return userId == null ? null : Cache.getPersonDetail(userId);
    }
}
