/*
 * Fills a card with a red packet's greeting and a fixed label, and passes taps to the callback.
 */
package chat.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;
import com.galvonex.im.chat.entity.RedPacketMsgEntity;

import chat.action.RedPacketHelper;
import chatstate.HighlightState;

/** Red packets: the greeting; a tap opens the packet. */
public class RedPacketProvider extends CardProvider<RedPacketMsgEntity> {
    private final RedPacketHelper.RedPacketCallback callback;

    public RedPacketProvider(Activity activity, RedPacketHelper.RedPacketCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected void bindCard(CardMsgHolder holder, RedPacketMsgEntity item, HighlightState state) {
        // The title is shown when it is non-empty, else the message content; no picture is used.
        holder.show(TextUtils.isEmpty(item.title) ? item.content : item.title, null, null, 0,
                activity.getString(R.string.im_msg_red_packet));
    }

    @Override
    protected void onCardClick(View view, RedPacketMsgEntity item) {
        // A null callback turns the tap into a no-op.
        if (callback != null) {
            callback.onRedPacketClick(item);
        }
    }
}
