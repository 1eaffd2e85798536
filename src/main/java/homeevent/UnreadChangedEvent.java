package homeevent;

/**
 * Posted on the Otto bus when unread counts may have changed; position/count name a tab's badge to
 * set, -1 when the event carries none.
 */
public class UnreadChangedEvent {
    public int position = -1;
    public int count = -1;

    public UnreadChangedEvent() {
    }

    public UnreadChangedEvent(int position, int count) {
        this.position = position;
        this.count = count;
    }
}
