/*
 * Shows a single-article news message as a card built from the first attach. On tap it passes the
 * item and that first attach to the listener.
 */
package chat.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;
import com.galvonex.im.chat.entity.ImageTextMsgAttach;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;

import chat.action.TextHandler;
import chatstate.HighlightState;

/** A news message with one article: title, text, picture and date; a tap opens the article. */
public class ImageTextProvider extends CardProvider<ImageTextMsgEntity> {
    private final TextHandler.ImageTextListener listener;

    public ImageTextProvider(Activity activity, TextHandler.ImageTextListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Returns the first attach, or null when the list is null or empty, so every caller must
     * handle null.
     */
    static ImageTextMsgAttach first(ImageTextMsgEntity item) {
        return item.attaches == null || item.attaches.isEmpty() ? null : item.attaches.get(0);
    }

    @Override
    protected void bindCard(CardMsgHolder holder, ImageTextMsgEntity item, HighlightState state) {
        ImageTextMsgAttach a = first(item);
        // With no attach, the card shows only the message content as its title.
        if (a == null) {
            holder.show(item.content, null, null, 0, null);
            return;
        }
        // picUrl is used unless it is null or empty; otherwise imageUrl is used, even if that is
        // empty too.
        String pic = !TextUtils.isEmpty(a.picUrl) ? a.picUrl : a.imageUrl;
        holder.show(a.title, a.text, pic, 0, a.date);
    }

    @Override
    protected void onCardClick(View view, ImageTextMsgEntity item) {
        if (listener != null) {
            // The attach may be null here when the item has none, and the listener gets it as is.
            listener.onImageTextClick(item, first(item));
        }
    }
}
