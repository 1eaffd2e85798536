package imsdk.api;

import com.galvonex.imsdk.entity.ChatEntity;

import app.im.ResultCallback;
import response.DataResponse;

/**
 * 会话相关服务类
 *
 */
public interface ChatApi {


    /**
     * 获取群聊
     */
    void fetchList(String groupId, ResultCallback<DataResponse<ChatEntity>> callback);

    /**
     * 发送普通消息
     *
     * @param receiverId 接收者ID
     * @param title      标题
     */
    void sendMessage(String receiverId,
                     String title,
                     ResultCallback<DataResponse<ChatEntity>> callback);

    /**
     * 撤回消息
     *
     * @param receiverId 接收者ID
     * @param clientId   消息ID
     */
    void recallMessage(String receiverId,
                       String clientId,
                       ResultCallback<DataResponse<ChatEntity>> callback);

    /**
     * 删除会话
     *
     * @param receiverId 接收者ID
     */
    void deleteMessage(String receiverId,
                       ResultCallback<DataResponse<ChatEntity>> callback);
}
