package app.audio;

import com.dornemex.eas.eclite.model.SendMessageItem;

import result.SendResult;

/**
 * Told by SendMsgManager when a message is queued for sending and when its send result arrives.
 */
public interface SendMsgListener {
    void onMessageQueued(SendMessageItem smi);

    void onSendResult(SendResult result);
}
