/*
 * Builds a notice in code on each bind. A text line shows the message content, followed by one
 * tappable line per attach. Each line stores its link, app id and message as tags and passes the
 * tapped view to the tag click callback.
 */
package chat.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.entity.TextLinkMsgEntity;

import chat.action.TagClickHelper;
import chatstate.HighlightState;
import common.DensityUtils;

/**
 * Notices with links (from apps): the text, then one line per attach; a tapped line carries the
 * link as its tag, the app id under its id and the message under id + 1, for the tag click helper.
 */
public class TextLinkProvider extends MsgProvider<TextLinkMsgEntity, ContentHolder> {
    private final TagClickHelper.TagClickCallback listener;

    public TextLinkProvider(Activity activity, TagClickHelper.TagClickCallback listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        LinearLayout box = new LinearLayout(parent.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        // 10 dp of padding on every side, converted to pixels for this screen.
        int pad = DensityUtils.dp2px(parent.getContext(), 10);
        box.setPadding(pad, pad, pad, pad);
        return new ContentHolder(box);
    }

    @Override
    protected void bindContent(@NonNull ContentHolder holder, @NonNull TextLinkMsgEntity item, HighlightState state, int position) {
        LinearLayout box = (LinearLayout) holder.itemView;
        // Clearing first keeps lines from an earlier bind of this holder from staying in the box.
        box.removeAllViews();
        TextView text = new TextView(activity);
        text.setText(item.content);
        // The content line uses a fixed colour; the link lines below use a different fixed colour.
        text.setTextColor(0xFF666666);
        box.addView(text);
        // Without attaches, only the content line is shown.
        if (item.msgAttaches == null) {
            return;
        }
        for (TextLinkMsgEntity.MsgAttach attach : item.msgAttaches) {
            TextView line = new TextView(activity);
            line.setId(com.HBIS.yzj.R.id.im_msg_link_line);
            // The attach name is the label unless it is empty; then the value, which is also the
            // link, is shown.
            line.setText(TextUtils.isEmpty(attach.name) ? attach.value : attach.name);
            line.setTextColor(0xFF3CBAFF);
            line.setTag(attach.value);
            // An attach without its own app id falls back to the message's app id.
            line.setTag(line.getId(), TextUtils.isEmpty(attach.appid) ? item.appid : attach.appid);
            line.setTag(line.getId() + 1, item);
            line.setOnClickListener(v -> {
                if (listener != null) {
                    // The callback receives only the line view, so everything it needs has to be
                    // in the tags set above.
                    listener.onClick(v);
                }
            });
            box.addView(line);
        }
    }
}
