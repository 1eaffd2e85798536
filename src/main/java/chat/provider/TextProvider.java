/*
 * Shows text messages in a bubble TextView built in code. Binding is done by TextMsgHolder with
 * the activity, the chat event callback and a width limit taken from the frame holder.
 */
package chat.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.TextMsgHolder;
import com.galvonex.im.chat.entity.TextMsgEntity;

import chat.action.ChatLinkHandler;
import chatstate.HighlightState;
import common.DensityUtils;

/** Text messages: emoji, mentions, links and phone numbers, in a left or right bubble. */
public class TextProvider extends MsgProvider<TextMsgEntity, TextMsgHolder> {
    private final ChatLinkHandler.ChatEventCallback callback;

    public TextProvider(Activity activity, ChatLinkHandler.ChatEventCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 16 sp text in the fc32 colour, with 12 dp horizontal and 9 dp vertical padding.
        text.setTextSize(16);
        text.setTextColor(parent.getContext().getResources().getColor(R.color.fc32));
        int h = DensityUtils.dp2px(parent.getContext(), 12);
        int v = DensityUtils.dp2px(parent.getContext(), 9);
        text.setPadding(h, v, h, v);
        // A view type of -1 gets the left bubble and any other view type the right one; the choice
        // is fixed for the life of this view.
        text.setBackgroundResource(viewType == -1 ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
        return new TextMsgHolder(text);
    }

    @Override
    protected void bindContent(@NonNull TextMsgHolder holder, @NonNull TextMsgEntity item, HighlightState state, int position) {
        // With no frame holder, the width limit passed on is 0.
        int maxWidth = holder.getFrameHolder() == null ? 0 : holder.getFrameHolder().bubbleMaxWidth;
        holder.bind(activity, item, callback, maxWidth);
        // The tag is set after bind, so the text view carries the message it currently shows.
        holder.textView.setTag(item);
    }
}
