package app.im;

import android.content.Context;

import session.SessionListener;

import imsdk.api.ChatApi;
import imsdk.api.ConfigApi;
import imsdk.api.MessageApi;
import imsdk.api.SendMessageApi;

import message.MessageSendCallback;
import message.ImMessageHandler;

import profile.UserProfile;

/**
 * IM客户端控制
 */
public interface ImController {
    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context, UserProfile profile);

    /**
     * 释放
     */
    void release();

    /**
     * 设置用户
     *
     * @param user 用户
     */
    void setUser(ImUserInfo user);

    /**
     * 更新用户
     *
     * @param user 用户
     */
    void updateUser(ImUserInfo user);

    /**
     * 设置debug模式
     *
     * @param enable 开启
     */
    void setDebugMode(boolean enable);

    /**
     * 设置离线模式
     *
     * @param enable 开启
     */
    void setOfflineMode(boolean enable);

    /**
     * 配置信息
     */
    ConfigApi getConfig();

    /**
     * im sdk相关信息
     *
     * @return {@link SendMessageApi}
     */
    SendMessageApi getDeviceInfo();

    /**
     * 获取im聊天相关信息
     *
     * @return {@link ChatApi}
     */
    ChatApi getStatus();

    /**
     * 获取im聊天会话消息
     *
     * @return {@link MessageApi}
     */
    MessageApi getSession();

    /**
     * 设置消息监听
     *
     * @param sessionListener {@link SessionListener}
     */
    void setSessionListener(SessionListener sessionListener);

    /**
     * 设置消息处理
     *
     * @param messageHandler {@link ImMessageHandler}
     */
    void setMessageHandler(ImMessageHandler messageHandler);

    /**
     * 设置消息发送回调
     *
     * @param sendCallback {@link MessageSendCallback}
     */
    void setSendCallback(MessageSendCallback sendCallback);
}
