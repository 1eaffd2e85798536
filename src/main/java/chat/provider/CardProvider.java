/*
 * Base for message kinds shown as a card inside a bubble. It inflates the shared card layout. On
 * each bind it parses the item, lets the subclass fill the card through bindCard, then points the
 * tap target at the item and onCardClick and picks the bubble side. Subclasses only supply
 * bindCard and onCardClick.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;

import chatstate.HighlightState;

/**
 * Draws a kind of message as a card (im_msg_card) in its bubble; the subclass fills the card and
 * sets what a tap does.
 */
public abstract class CardProvider<E extends RecMessageItem> extends MsgProvider<E, CardMsgHolder> {

    protected CardProvider(Activity activity) {
        super(activity);
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        return new CardMsgHolder(inflater.inflate(R.layout.im_msg_card, parent, false));
    }

    @Override
    protected void bindContent(@NonNull CardMsgHolder holder, @NonNull E item, HighlightState state, int position) {
        // Parsing comes first, so bindCard and the click handler see the item after parseParam has
        // run.
        item.parseParam();
        bindCard(holder, item, state);
        // Tag, listener and background all go on the holder's click target, not on the whole item
        // view.
        View target = holder.clickTarget();
        target.setTag(item);
        // The lambda captures this item, so binding the holder again replaces the handler for the
        // earlier item.
        target.setOnClickListener(v -> onCardClick(v, item));
        target.setBackgroundResource(item.isLeftShow() ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
    }

    protected abstract void bindCard(CardMsgHolder holder, E item, HighlightState state);

    protected abstract void onCardClick(View view, E item);
}
