package event;

/**
 * Posted when a withdraw event message is stored: the withdrawn message (or messages), how it was
 * withdrawn ("replace" when the sender replaced it) and the notice that takes its place.
 */
public class WithdrawEvent {
    public final String msgId;
    public final String[] msgIds;
    public final String withdrawMsgType;
    public final String paramJson;
    public final String content;

    public WithdrawEvent(String msgId, String[] msgIds, String withdrawMsgType, String paramJson, String content) {
        this.msgId = msgId;
        this.msgIds = msgIds;
        this.withdrawMsgType = withdrawMsgType;
        this.paramJson = paramJson;
        this.content = content;
    }
}
