package sender;

import com.galvonex.imsdk.entity.YunMessage;

import app.im.ResultCallback;
import messaging.SendMessageRequest;
import result.SendResult;

/**
 * The send task of the private and customer environments; linkHost names their long-link entry.
 */
public class MarsMessageSender extends SendMessageRequest {
    public final String linkHost;

    public MarsMessageSender(String groupId, String userId, YunMessage message, ResultCallback<SendResult> callback,
                             String linkHost) {
        super(groupId, userId, message, callback);
        this.linkHost = linkHost;
    }
}
