/*
 * Lazily creates one shared ImClientImpl behind getInstance and builds send tasks for outgoing
 * YunMessage objects. Other code reads the instance and its public API fields, and can install a
 * MessageSenderFactory that createSendTask asks first. The static flags and sdkVersion keep their
 * Java defaults (false, empty) until something else assigns them.
 */
package app.im;

import android.content.Context;

import com.galvonex.imsdk.entity.YunMessage;

import imclient.ImClientImpl;

import imsdk.api.ChatApi;
import imsdk.api.ConfigApi;
import imsdk.api.MessageApi;
import imsdk.api.SendMessageApi;

import log.Logger;

import result.SendResult;

import linktask.LinkSendTask;
import messaging.MessageSenderFactory;
import messaging.SendMessageRequest;

/**
 * IM客户端基类，提供单例及消息发送任务的创建
 */
public abstract class BaseImClient implements ImController {
    public Context context;
    public SendMessageApi chatProfile;
    /**
     * Volatile, so a thread that sees it as non-null in getInstance also sees the fully built
     * object, without taking the lock.
     */
    protected static volatile BaseImClient instance;
    public ChatApi chatInfo;
    public MessageApi chatState;
    public ConfigApi chatHolder;
    public String clientId;
    public static boolean offlineEnabled;
    public static boolean debugMode;

    public static String sdkVersion = "";

    public static BaseImClient getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    private static void initInstance() {
        // Second null check under the lock means that when two threads race, only one ImClientImpl
        // is ever assigned.
        synchronized (ImClientImpl.class) {
            if (instance == null) {
                instance = new ImClientImpl();
            }
        }
    }

    public abstract void setOnline(boolean isOnline);

    /**
     * Null by default; while it stays null each task is a plain SendMessageRequest.
     */
    public static MessageSenderFactory sendTaskFactory;

    public static LinkSendTask createSendTask(YunMessage message, ResultCallback<SendResult> resultCallback) {
        if (sendTaskFactory!=null) {
            return sendTaskFactory.createMessageSender(message, resultCallback);
        } else {
            Logger.log("yzj-im", "iSendMsgTaskGetter == null");
            // Fallback path: the target comes from the message's own groupId and userId, so the
            // message must be non-null.
            return new SendMessageRequest(message.groupId, message.userId, message, resultCallback);
        }
    }
}
