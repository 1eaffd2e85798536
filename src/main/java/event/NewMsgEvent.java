package event;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.List;

/** New messages arrived in the open chat. */
public class NewMsgEvent {
    public final List<RecMessageItem> msgs;

    public NewMsgEvent(List<RecMessageItem> msgs) {
        this.msgs = msgs;
    }
}
