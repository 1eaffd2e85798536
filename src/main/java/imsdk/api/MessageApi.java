package imsdk.api;

import com.galvonex.imsdk.entity.YunMessage;

import app.im.ResultCallback;
import imresult.MessageListResult;

/**
 * 消息相关服务类
 *
 */
public interface MessageApi {


    /**
     * 发送自定义消息
     *
     * @param receiverId 接收者ID
     * @param title      标题
     * @param content    消息内容
     */
    void sendCustomMessage(String receiverId,
                           String title,
                           int headers,
                           String content,
                           String extra,
                           int type,
                           ResultCallback<MessageListResult<YunMessage>> callback);

    /**
     * 检查是否被删除或者解除关系
     */
    void checkStatus(String serverId,
                     String associatedOrgId,
                     String personId,
                     ResultCallback<Boolean> callback);
}
