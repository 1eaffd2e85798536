package event;

import com.galvonex.imsdk.entity.MessageChange;

/** A stored message changed: the IM server pushed the change, or a translation of it was fetched or hidden. */
public class MessageChangeDirectPushEvent {
    public final MessageChange change;

    public MessageChangeDirectPushEvent(MessageChange change) {
        this.change = change;
    }
}
