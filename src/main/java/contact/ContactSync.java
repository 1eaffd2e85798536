package contact;

import log.Logger;

/**
 * Contact sync of the signed-in user; reset on logout so the next user syncs from the start.
 */
public final class ContactSync {
    private static final ContactSync INSTANCE = new ContactSync();

    private ContactSync() {
    }

    public static ContactSync getInstance() {
        return INSTANCE;
    }

    public void reset() {
        Logger.info("yzj-contact", "contact sync reset");
    }
}
