/*
 * Shows shared document messages in the generic card layout. The card is filled by
 * SmartDocumentMsgHolder rather than by CardProvider, and the holder gets the document callback
 * for taps.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.SmartDocumentMsgHolder;
import com.galvonex.im.chat.entity.SmartDocumentEntity;

import chat.action.SmartDocumentHelper;
import chatstate.HighlightState;

/** Shared online documents; a tap opens the document. */
public class SmartDocProvider extends MsgProvider<SmartDocumentEntity, SmartDocumentMsgHolder> {
    private final SmartDocumentHelper.SmartDocumentCallback callback;

    public SmartDocProvider(Activity activity, SmartDocumentHelper.SmartDocumentCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Reuses im_msg_card, the same layout CardProvider inflates, for every view type.
        return new SmartDocumentMsgHolder(inflater.inflate(R.layout.im_msg_card, parent, false), callback);
    }

    @Override
    protected void bindContent(@NonNull SmartDocumentMsgHolder holder, @NonNull SmartDocumentEntity item, HighlightState state, int position) {
        holder.showDocument(item);
        // The bubble side follows isLeftShow and is set after showDocument has filled the card.
        holder.clickTarget().setBackgroundResource(item.isLeftShow() ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
    }
}
