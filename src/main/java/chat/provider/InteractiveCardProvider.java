/*
 * Shows interactive card messages through InteractiveCardMsgHolder. It passes the item, its
 * position and, when possible, the activity as a chat callback. The bubble side comes from
 * isLeftShow.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.ChatCallback;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.InteractiveCardMsgHolder;
import com.galvonex.im.chat.entity.InteractiveCardMsgEntity;

import chatstate.HighlightState;

/** Interactive app cards. */
public class InteractiveCardProvider extends MsgProvider<InteractiveCardMsgEntity, InteractiveCardMsgHolder> {

    public InteractiveCardProvider(Activity activity) {
        super(activity);
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Every view type uses the left-item layout, so the side is set only by the background.
        return new InteractiveCardMsgHolder(inflater.inflate(R.layout.interactive_card_msg_left_item, parent, false));
    }

    @Override
    protected void bindContent(@NonNull InteractiveCardMsgHolder holder, @NonNull InteractiveCardMsgEntity item, HighlightState state, int position) {
        // The activity is passed as ChatCallback only if it implements that interface; otherwise
        // the holder gets null.
        holder.showCard(item, position, activity instanceof ChatCallback ? (ChatCallback) activity : null);
        holder.clickTarget().setBackgroundResource(item.isLeftShow() ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
    }
}
