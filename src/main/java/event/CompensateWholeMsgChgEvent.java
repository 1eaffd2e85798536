package event;

/** A message's changes were fetched again in whole (after missed pushes). */
public class CompensateWholeMsgChgEvent {
    public final String groupId;
    public final String msgId;

    public CompensateWholeMsgChgEvent(String groupId, String msgId) {
        this.groupId = groupId;
        this.msgId = msgId;
    }
}
