package state;

import util.PushMessageCache;

/**
 * Local state of the last session (a push waiting to be opened); cleared on logout.
 */
public final class LocalState {

    private LocalState() {
    }

    public static void clear() {
        PushMessageCache.getInstance().clear();
    }
}
