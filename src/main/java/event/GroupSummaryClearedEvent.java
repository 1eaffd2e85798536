package event;

/** The AI summary of a group's messages was asked for and the group's pending request is done. */
public class GroupSummaryClearedEvent {
    public final String groupId;

    public GroupSummaryClearedEvent(String groupId) {
        this.groupId = groupId;
    }
}
