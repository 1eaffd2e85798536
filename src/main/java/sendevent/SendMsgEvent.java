package sendevent;

import com.dornemex.eas.eclite.message.SendMessageResponse;

/** A message sent by HTTP got its answer. */
public class SendMsgEvent {
    private final SendMessageResponse response;

    public SendMsgEvent(SendMessageResponse response) {
        this.response = response;
    }

    public SendMessageResponse getResponse() {
        return response;
    }
}
