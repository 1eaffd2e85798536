package messaging;

import com.dornemex.eas.eclite.message.SendMsgResponse;
import com.dornemex.eas.eclite.model.SendMessageItem;

import result.SendResult;

/**
 * Hands the IM SDK's send results to the app: as the SendMsgResponse the cache and the chat take,
 * and the item that was sent.
 */
public final class SendResultForwarder {

    private SendResultForwarder() {
    }

    public static SendMsgResponse toResponse(SendResult result) {
        SendMsgResponse response = new SendMsgResponse();
        response.setSuccess(result.isSuccess());
        response.setErrorCode(result.getErrorCode());
        response.setError(result.getError());
        response.setGroupId(result.getGroupId());
        response.setMsgId(result.getMsgId());
        response.setClientMsgId(result.getClientMsgId());
        response.setSendTime(result.getSendTime());
        response.setUnreadCount(result.getUnreadCount());
        response.setSendItem(result.getSendItem());
        return response;
    }

    /** The item as sent, for the cache to replace its copy. */
    public static SendMessageItem buildSendInfo(SendMessageItem item) {
        return item;
    }
}
