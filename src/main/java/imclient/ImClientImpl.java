/*
 * Gives the app's IM client the three message helpers and keeps its session settings. The
 * constructor makes a MessageSender, a GroupListQuerier and a MessageListQuerier, each given this
 * client, and stores them in inherited fields. The getters hand those same objects back. The
 * setters only store their values: the user, the online flag, the debug and offline flags, and the
 * session listener, message handler and send callback. release clears only the user.
 */
package imclient;

import android.content.Context;

import app.im.BaseImClient;
import app.im.ImUserInfo;
import imsdk.api.ChatApi;
import imsdk.api.ConfigApi;
import imsdk.api.MessageApi;
import imsdk.api.SendMessageApi;
import message.MessageSendCallback;
import message.ImMessageHandler;
import messaging.GroupListQuerier;
import messaging.MessageListQuerier;
import messaging.MessageSender;
import profile.UserProfile;
import session.SessionListener;

/**
 * The IM client: sends through MessageSender, lists groups through GroupListQuerier and messages
 * through MessageListQuerier, all over the Mars proxy.
 */
public class ImClientImpl extends BaseImClient {
    private ImUserInfo user;
    private boolean online;
    private SessionListener sessionListener;
    private ImMessageHandler messageHandler;
    private MessageSendCallback sendCallback;

    public ImClientImpl() {
        // getDeviceInfo returns this MessageSender, as its SendMessageApi.
        chatProfile = new MessageSender(this);
        // getStatus returns this GroupListQuerier, as its ChatApi.
        chatInfo = new GroupListQuerier(this);
        // getSession returns this MessageListQuerier, as its MessageApi.
        chatState = new MessageListQuerier(this);
    }

    @Override
    public void init(Context context, UserProfile profile) {
        // Only the context is kept, in the inherited field.
        this.context = context;
    }

    @Override
    public void release() {
        user = null;
    }

    @Override
    public void setUser(ImUserInfo user) {
        this.user = user;
    }

    @Override
    public void updateUser(ImUserInfo user) {
        // This replaces the user the same way setUser does.
        this.user = user;
    }

    @Override
    public void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    @Override
    public void setOfflineMode(boolean enable) {
        offlineEnabled = enable;
    }

    @Override
    public void setOnline(boolean isOnline) {
        online = isOnline;
    }

    @Override
    public ConfigApi getConfig() {
        // This returns the inherited chatHolder, which the constructor does not set.
        return chatHolder;
    }

    @Override
    public SendMessageApi getDeviceInfo() {
        return chatProfile;
    }

    @Override
    public ChatApi getStatus() {
        return chatInfo;
    }

    @Override
    public MessageApi getSession() {
        return chatState;
    }

    @Override
    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public void setMessageHandler(ImMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    @Override
    public void setSendCallback(MessageSendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }
}
