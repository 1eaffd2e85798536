/*
 * Shows a news message with several articles as a vertical stack of cards, one per attach, rebuilt
 * on every bind. Each card's tap hands the message and its own attach to the listener.
 */
package chat.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;
import com.galvonex.im.chat.entity.ImageTextMsgAttach;
import com.galvonex.im.chat.entity.MultiImageTextMsgEntitiy;

import chat.action.TextHandler;
import chatstate.HighlightState;

/** A news message with several articles: one card per article, each opening its own link. */
public class MultiImageTextProvider extends MsgProvider<MultiImageTextMsgEntitiy, ContentHolder> {
    private final TextHandler.ImageTextListener listener;

    public MultiImageTextProvider(Activity activity, TextHandler.ImageTextListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // A bare vertical LinearLayout, built in code, holds the cards so that their count can
        // differ from message to message.
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        return new ContentHolder(box);
    }

    @Override
    protected void bindContent(@NonNull ContentHolder holder, @NonNull MultiImageTextMsgEntitiy item, HighlightState state, int position) {
        LinearLayout box = (LinearLayout) holder.itemView;
        // Clearing first keeps cards from an earlier bind of this holder from piling up under the
        // new ones.
        box.removeAllViews();
        // Null attaches leave the box empty; an empty list does too, because the loop never runs.
        if (item.attaches == null) {
            return;
        }
        // For three attaches, three card views are inflated, filled and added in list order.
        for (final ImageTextMsgAttach a : item.attaches) {
            View cardView = CardMsgHolder.inflateCard(activity, box);
            CardMsgHolder card = new CardMsgHolder(cardView);
            // Each card uses picUrl unless it is empty, else imageUrl, and shows no date.
            card.show(a.title, a.text, !TextUtils.isEmpty(a.picUrl) ? a.picUrl : a.imageUrl, 0, null);
            cardView.setOnClickListener(v -> {
                // The listener is checked at tap time, so a null listener makes the card inert.
                if (listener != null) {
                    listener.onImageTextClick(item, a);
                }
            });
            box.addView(cardView);
        }
    }
}
