/*
 * Pairs a ChatPresenter with a ChatActionCallback built on this handler. The callback field is
 * initialized before the constructor sets presenter. This works because the callback reads
 * handler.presenter only when one of its methods runs.
 */
package chat.action;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.SendMessageItem;

public class ChatMessageHandler {
    public ActionCallback callback = new ChatActionCallback(this);
    ChatPresenter presenter;

    public ChatMessageHandler(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public interface ActionCallback {
        void onSendMessage(SendMessageItem sendMessageItem);

        void onLinkClick(String url, String title, String appId, RecMessageItem recMessageItem);

        void onOpenUrl(String url, String appId, RecMessageItem recMessageItem, int from);
    }
}
