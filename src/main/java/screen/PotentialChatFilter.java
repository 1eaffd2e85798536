package screen;

import java.util.HashSet;
import java.util.Set;

import settings.AppSettings;

/**
 * The chat-list screen's filter of "potential" chats (classify 6): the group ids kept in the
 * settings under "potential_group_ids".
 */
public final class PotentialChatFilter {

    private PotentialChatFilter() {
    }

    public static Set<String> getPotentialGroupIds() {
        Set<String> ids = AppSettings.getInstance().getStringSet("potential_group_ids");
        return ids == null ? new HashSet<>() : ids;
    }
}
