package imsdk.api;

import com.galvonex.imsdk.entity.GroupInfo;

import app.im.ResultCallback;
import imresult.GroupListResult;

/**
 * 会话相关服务类
 *
 */
public interface ChatApi {


    /**
     * 获取群聊
     */
    void fetchList(String groupId, ResultCallback<GroupListResult<GroupInfo>> callback);

    /**
     * 发送普通消息
     *
     * @param receiverId 接收者ID
     * @param title      标题
     */
    void sendMessage(String receiverId,
                     String title,
                     ResultCallback<GroupListResult<GroupInfo>> callback);

    /**
     * 撤回消息
     *
     * @param receiverId 接收者ID
     * @param clientId   消息ID
     */
    void recallMessage(String receiverId,
                       String clientId,
                       ResultCallback<GroupListResult<GroupInfo>> callback);

    /**
     * 删除会话
     *
     * @param receiverId 接收者ID
     */
    void deleteMessage(String receiverId,
                       ResultCallback<GroupListResult<GroupInfo>> callback);
}
