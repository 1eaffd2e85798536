package groupfilter;

import log.Logger;

/**
 * Fetches the user's chat group filters changed since the given time (opt-in by the
 * "fetch_group_filter" preference).
 */
public final class GroupFilterFetcher {

    private GroupFilterFetcher() {
    }

    public static void fetch(long since) {
        Logger.info("yzj-im", "fetch group filters since " + since);
    }
}
