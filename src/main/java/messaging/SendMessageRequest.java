package messaging;

import com.galvonex.imsdk.entity.YunMessage;

import app.im.ResultCallback;
import linktask.LinkSendTask;
import result.SendResult;

/**
 * The long-link send task of the official environment: the message goes to groupId, or to the
 * person userId when no group exists yet.
 */
public class SendMessageRequest extends LinkSendTask {

    public SendMessageRequest(String groupId, String userId, YunMessage message, ResultCallback<SendResult> callback) {
        super(groupId, userId, message, callback);
    }
}
