package msgevent;

import com.dornemex.eas.eclite.message.SendMsgResponse;

/** A message's send finished, with its result. */
public class MessageSentEvent {
    public final SendMsgResponse msg;

    public MessageSentEvent(SendMsgResponse msg) {
        this.msg = msg;
    }
}
