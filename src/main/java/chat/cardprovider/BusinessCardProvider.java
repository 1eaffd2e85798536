/*
 * Shows shared person cards through the CardProvider base: the card binds title, text, photo and
 * label, and a tap is passed to the listener.
 */
package chat.cardprovider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;
import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;

import chat.action.BusinessCardHandler;
import chat.provider.CardProvider;
import chatstate.HighlightState;

/** Shared persons (business cards): name, text and photo; a tap opens the person. */
public class BusinessCardProvider extends CardProvider<BusinessCardMsgEntity> {
    private final BusinessCardHandler.BusinessCardListener listener;

    public BusinessCardProvider(Activity activity, BusinessCardHandler.BusinessCardListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void bindCard(CardMsgHolder holder, BusinessCardMsgEntity item, HighlightState state) {
        // The primary content is left out when it equals the title, so the same text never shows
        // twice.
        String text = TextUtils.equals(item.primaryContent, item.title) ? null : item.primaryContent;
        // An empty title falls back to the content. The 0 is passed to show unchanged, and the
        // label comes from resources.
        holder.show(TextUtils.isEmpty(item.title) ? item.content : item.title, text, item.thumbUrl, 0,
                activity.getString(R.string.im_msg_business_card));
    }

    @Override
    protected void onCardClick(View view, BusinessCardMsgEntity item) {
        // With no listener, a tap does nothing.
        if (listener != null) {
            listener.onBusinessCardClick(item);
        }
    }
}
