/*
 * Fills a card with a call record's text, either ended with its length or cancelled, and sends
 * taps to the chat event callback.
 */
package chat.provider;

import android.app.Activity;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;
import com.galvonex.im.chat.entity.YZJCallMsgEntity;

import chat.action.ChatLinkHandler;
import chatstate.HighlightState;

/** Voice or video call records (length or cancelled); a tap offers to call again. */
public class YZJCallProvider extends CardProvider<YZJCallMsgEntity> {
    private final ChatLinkHandler.ChatEventCallback callback;

    public YZJCallProvider(Activity activity, ChatLinkHandler.ChatEventCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected void bindCard(CardMsgHolder holder, YZJCallMsgEntity item, HighlightState state) {
        // A positive duration is split into minutes and remainder, each padded to at least two
        // digits: 125 gives 02:05 and 6000 gives 100:00. Zero or less shows the cancelled text.
        String text = item.duration > 0
                ? activity.getString(R.string.im_msg_call_ended,
                String.format(java.util.Locale.US, "%02d:%02d", item.duration / 60, item.duration % 60))
                : activity.getString(R.string.im_msg_call_cancelled);
        holder.show(text, null, null, 0, null);
    }

    @Override
    protected void onCardClick(View view, YZJCallMsgEntity item) {
        if (callback != null) {
            // The call item and the tapped view go to onMenuClick.
            callback.onMenuClick(item, view);
        }
    }
}
