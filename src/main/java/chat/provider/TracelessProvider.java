/*
 * Shows traceless messages as a card with a fixed cover text, never the content. Touches on the
 * card go to the traceless touch listener together with the item.
 */
package chat.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;
import com.galvonex.im.chat.entity.TracelessMsgEntity;

import chat.action.TracelessMessageHandler;
import chatstate.HighlightState;

/**
 * Traceless (read-once) messages: a covered card; pressing and holding it shows the content through
 * the traceless handler, which removes the message once read.
 */
public class TracelessProvider extends CardProvider<TracelessMsgEntity> {
    private final TracelessMessageHandler.TracelessTouchListener listener;

    public TracelessProvider(Activity activity, TracelessMessageHandler.TracelessTouchListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void bindCard(CardMsgHolder holder, TracelessMsgEntity item, HighlightState state) {
        // Only the fixed string is shown; the message content stays out of the card.
        holder.show(activity.getString(R.string.im_msg_traceless), null, null, 0, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindContent(@NonNull CardMsgHolder holder, @NonNull TracelessMsgEntity item, HighlightState state, int position) {
        // The base bind runs first for parsing, the tag, the empty click handler and the bubble
        // background. The touch listener is then added on the same target.
        super.bindContent(holder, item, state, position);
        // With no listener the lambda returns false, so the touch is not consumed; otherwise the
        // listener's result decides.
        holder.clickTarget().setOnTouchListener((v, event) -> listener != null && listener.onTouch(v, event, item));
    }

    @Override
    protected void onCardClick(View view, TracelessMsgEntity item) {
    }
}
