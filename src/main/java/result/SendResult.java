package result;

import com.dornemex.eas.eclite.model.SendMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of sending one message: on success the server's msgId and sendTime for it in its
 * group (groupId is the new group when the chat was created by this send); sendItem is the item
 * that was sent.
 */
public class SendResult {
    private boolean success;
    private int errorCode;
    private String error;
    private String groupId;
    private String msgId;
    private String clientMsgId;
    private String sendTime;
    private int unreadCount;
    private SendMessageItem sendItem;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public SendMessageItem getSendItem() {
        return sendItem;
    }

    public void setSendItem(SendMessageItem sendItem) {
        this.sendItem = sendItem;
    }

    /** Fills the result from a send answer: its envelope, and on success its data object. */
    public void read(String body) {
        try {
            JSONObject json = new JSONObject(body);
            success = json.optBoolean("success");
            errorCode = json.optInt("errorCode");
            error = json.optString("error", null);
            JSONObject data = json.optJSONObject("data");
            if (success && data != null) {
                groupId = data.optString("groupId", groupId);
                msgId = data.optString("msgId", null);
                sendTime = data.optString("sendTime", null);
                unreadCount = data.optInt("unreadCount");
            }
        } catch (JSONException e) {
            success = false;
            error = e.getMessage();
        }
    }
}
