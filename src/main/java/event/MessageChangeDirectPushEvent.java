package event;

import com.galvonex.imsdk.entity.MessageChange;

/** The IM server pushed a change to a message. */
public class MessageChangeDirectPushEvent {
    public final MessageChange change;

    public MessageChangeDirectPushEvent(MessageChange change) {
        this.change = change;
    }
}
