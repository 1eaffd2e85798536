package message;

/**
 * 消息发送回调（ImController.setSendCallback）
 */
public interface MessageSendCallback {
}
