package message;

/**
 * 消息处理（ImController.setMessageHandler）；外部人员 id 的后缀，与 config.AppConstants.EXT_SUFFIX 相同。
 */
public interface ImMessageHandler {
    String EXT_SUFFIX = "_ext";
}
