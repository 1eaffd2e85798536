/*
 * Shows a character-expression message as one TextView whose spannable text comes ready-made on
 * the entity. The view is built without a layout file, and its bubble drawable is picked from
 * viewType when it is created. At bind time its padding and minimum width depend on the
 * surrounding FrameHolder, which MsgProvider has fully laid out for this item before it calls
 * bindContent.
 */
package com.galvonex.im.chat.adapter.provider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.viewholder.CharExprMsgHolder;
import com.galvonex.im.chat.entity.CharExprMsgEntity;

import chatstate.HighlightState;

import common.DensityUtils;

public class CharExprProvider extends MsgProvider<CharExprMsgEntity,CharExprMsgHolder> {

    public CharExprProvider(Activity activity) {
        super(activity);
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLineSpacing(DensityUtils.dp2px(parent.getContext(), 8), 1.0f);
        // viewType -1 gets the left bubble drawable; any other viewType, 0 included, gets the
        // right one.
        textView.setBackgroundResource(viewType == -1 ? R.drawable.message_bubble_left : R.drawable.message_bubble_right);
        return new CharExprMsgHolder(textView);
    }

    @Override
    protected void bindContent(@NonNull CharExprMsgHolder holder, @NonNull CharExprMsgEntity item,
                               HighlightState highlight, int position) {
        TextView expandTextView = (TextView) holder.itemView;
        expandTextView.setText(item.spannableString);
        int cornerRadius = DensityUtils.dp2px(expandTextView.getContext(), 12);
        int paddingvertical = DensityUtils.dp2px(expandTextView.getContext(), 11);
        int paddinghorizontal = DensityUtils.dp2px(expandTextView.getContext(), 10);
        // When the frame's quick-expression strip is visible the text is laid flush; otherwise it
        // gets 10dp horizontal and 11dp vertical padding.
        if (holder.getFrameHolder().hasQuickExprs()) {
            expandTextView.setPadding(0, 0, 0, 0);
        } else {
            expandTextView.setPadding(paddinghorizontal, paddingvertical, paddinghorizontal, paddingvertical);
        }
        // Keeps the text at least as wide as the widest of the reply view, the reply bar and the
        // quick-expression strip, as reported by measureContentWidth.
        expandTextView.setMinWidth(Math.max(holder.getFrameHolder().measureContentWidth(), 0));
    }
}
