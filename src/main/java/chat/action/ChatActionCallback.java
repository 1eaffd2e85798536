/*
 * Handles message actions for a chat screen on behalf of a ChatMessageHandler, and reaches the
 * screen's state through handler.presenter. Image URLs open in the chat-app menu. Other links go
 * to an external app if one accepts them, and otherwise to onOpenUrl. onOpenUrl routes the URL
 * through the presenter. When the router reports the send-event key, it builds a new outgoing
 * message from the URI's query parameters and hands it to onSendMessage, which resends it through
 * ChatActivity.
 */
package chat.action;

import android.net.Uri;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.galvonex.im.chat.ui.ChatActivity;

import log.Logger;
import app.util.IntentLauncher;
import app.util.SchemeRouter;

class ChatActionCallback implements ChatMessageHandler.ActionCallback {
    final ChatMessageHandler handler;

    @Override
    public void onSendMessage(SendMessageItem item) {
        // Outside a ChatActivity the item is dropped without notice.
        if (this.handler.presenter.activity instanceof ChatActivity) {
            ((ChatActivity) this.handler.presenter.activity).resendMessage(item);
        }
    }

    @Override
    public void onLinkClick(String url, String title, String appId, RecMessageItem item) {
        try {
            // A false return from openExternalUrl means no app took the URL, so the URL falls
            // through to the scheme routing in onOpenUrl. Exceptions from any branch are only
            // logged.
            if (ImageUitls.isImageUrl(url)) {
                this.handler.presenter.openChatApp(url, title, appId, item, this.handler.presenter.chatParams.group, 0);
            } else if (!IntentLauncher.openExternalUrl(this.handler.presenter.activity, url)) {
                onOpenUrl(url, appId, item, 0);
            }
        } catch (Exception e) {
            Logger.error("MessageAdapter" + e.getMessage());
        }
    }

    ChatActionCallback(ChatMessageHandler handler) {
        this.handler = handler;
    }

    private static String quoteValue(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first, so the escapes added for quotes are not doubled again:
        // it's becomes it\'s, and a\b becomes a\\b.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    @Override
    public void onOpenUrl(String url, String appId, RecMessageItem item, int pos) {
        this.handler.presenter.sendMessage(url, appId, item, new SchemeRouter.UrlCallback() {
            @Override
            public void onUrl(String host, String key, String value) {
                if (!TextUtils.isEmpty(host)) {
                    if (TextUtils.equals(SchemeRouter.sendEventHost, key)) {
                        if (ChatActionCallback.this.handler.presenter != null && ChatActionCallback.this.handler.presenter.chatParams != null) {
                            Uri uri = Uri.parse(host);
                            String eventKey = uri.getQueryParameter(SchemeRouter.keyParam);
                            String eventData = uri.getQueryParameter(SchemeRouter.dataKey);
                            SendMessageItem sendMessageItem = new SendMessageItem();
                            sendMessageItem.groupId = ChatActionCallback.this.handler.presenter.chatParams.groupId;
                            sendMessageItem.toUserId = ChatActionCallback.this.handler.presenter.chatParams.userId;
                            sendMessageItem.msgType = 9;
                            sendMessageItem.content = "";
                            // Both query values are escaped before they go inside single quotes; a
                            // missing parameter gives null, which String.format writes as the text
                            // null.
                            sendMessageItem.param = String.format("{'eventKey':'%s','eventData':'%s'}", quoteValue(eventKey), quoteValue(eventData));
                            ChatActionCallback.this.onSendMessage(sendMessageItem);
                        }
                    }
                }
            }
        }, pos);
    }
}
