package groupkit;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

/**
 * Helpers over chat groups.
 */
public final class GroupHelper {
    private GroupHelper() {
    }

    /**
     * The other person of a one-to-one chat (its first participant); null for a group chat or when
     * no participant is loaded.
     */
    public static PersonDetail getSinglePerson(Group group) {
        if (group == null || !group.isSingleChat() || group.paticipant == null || group.paticipant.isEmpty()) {
            return null;
        }
        return group.paticipant.get(0);
    }
}
