package chat.action;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.ImageTextMsgAttach;

/**
 * Taps on news (picture and text) messages: the tapped article's link opens like any other link of
 * the chat, with the article's app id.
 */
public class TextHandler {

    public interface ImageTextListener {
        void onImageTextClick(RecMessageItem item, ImageTextMsgAttach attach);
    }

    private final ChatPresenter host;

    public TextHandler(ChatPresenter host) {
        this.host = host;
    }

    public ImageTextListener listener = new ImageTextListener() {
        @Override
        public void onImageTextClick(RecMessageItem item, ImageTextMsgAttach attach) {
            if (attach == null || TextUtils.isEmpty(attach.url) || host == null) {
                return;
            }
            host.sendMessage(attach.url, attach.appid, item, null, 0);
        }
    };
}
