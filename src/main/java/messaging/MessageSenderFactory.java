package messaging;

import com.galvonex.imsdk.entity.YunMessage;

import app.im.ResultCallback;
import linktask.LinkSendTask;
import result.SendResult;

/**
 * Builds the long-link send task for a message (BaseImClient.sendTaskFactory); the environment
 * decides which sender is used.
 */
public interface MessageSenderFactory {
    LinkSendTask createMessageSender(YunMessage msg, ResultCallback<SendResult> callback);
}
