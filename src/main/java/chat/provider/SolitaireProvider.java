/*
 * Shows solitaire chain messages in the generic card layout through SolitaireMsgHolder, which gets
 * the activity. Each bind fills the holder and sets the bubble side.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.SolitaireMsgHolder;
import com.galvonex.im.chat.entity.SolitaireMsgEntity;

import chatstate.HighlightState;

/** Solitaire chains; a tap opens the chain. */
public class SolitaireProvider extends MsgProvider<SolitaireMsgEntity, SolitaireMsgHolder> {

    public SolitaireProvider(Activity activity) {
        super(activity);
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Every view type uses im_msg_card, and no listener is passed in, so any tap handling lies
        // with the holder.
        return new SolitaireMsgHolder(activity, inflater.inflate(R.layout.im_msg_card, parent, false));
    }

    @Override
    protected void bindContent(@NonNull SolitaireMsgHolder holder, @NonNull SolitaireMsgEntity item, HighlightState state, int position) {
        holder.bind(item);
        // isLeftShow picks the left or right bubble drawable.
        holder.clickTarget().setBackgroundResource(item.isLeftShow() ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
    }
}
