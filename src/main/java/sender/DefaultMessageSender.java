package sender;

import com.galvonex.imsdk.entity.YunMessage;

import app.im.ResultCallback;
import messaging.SendMessageRequest;
import result.SendResult;

/**
 * The send task PelraNiaManager picks for its environment; it sends like SendMessageRequest.
 */
public class DefaultMessageSender extends SendMessageRequest {

    public DefaultMessageSender(String groupId, String userId, YunMessage message, ResultCallback<SendResult> callback) {
        super(groupId, userId, message, callback);
    }
}
