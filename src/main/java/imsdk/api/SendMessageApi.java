package imsdk.api;

import com.galvonex.imsdk.entity.YunMessage;

import app.im.ResultCallback;
import result.SendResult;

/**
 * IM消息发送相关服务类
 *
 */
public interface SendMessageApi {

    /**
     * 发送消息
     *
     * @param message    消息实体
     * @param callback   回调
     */
    void sendYunMessage(YunMessage message,
                        ResultCallback<SendResult> callback);
}
