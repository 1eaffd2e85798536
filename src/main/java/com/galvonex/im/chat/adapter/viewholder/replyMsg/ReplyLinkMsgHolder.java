package com.galvonex.im.chat.adapter.viewholder.replyMsg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.viewholder.TextMsgHolder;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.utils.EmojiUtils;

import chat.action.ChatLinkHandler;
import chatstate.HighlightState;

/**
 * A text reply to an earlier message: the reply text, then the quote of what it answers (who and
 * what). A tap on the quote opens the quoted link (or locates the quoted message) through the
 * chat's link callback.
 */
public class ReplyLinkMsgHolder extends ContentHolder {
    protected final Activity activity;
    protected final ChatLinkHandler.ChatEventCallback callback;
    protected final TextView content;
    protected final View quote;
    protected final ImageView quoteImage;
    protected final TextView quoteText;

    public ReplyLinkMsgHolder(Activity activity, View itemView, ChatLinkHandler.ChatEventCallback callback) {
        super(itemView);
        this.activity = activity;
        this.callback = callback;
        content = itemView.findViewById(R.id.reply_content);
        quote = itemView.findViewById(R.id.reply_quote);
        quoteImage = itemView.findViewById(R.id.reply_quote_image);
        quoteText = itemView.findViewById(R.id.reply_quote_text);
    }

    public void bindData(TextMsgEntity entity, HighlightState state) {
        content.setText(TextMsgHolder.createTextSpan(entity, EmojiUtils.getExpressionString(activity, entity.content),
                R.color.fc32, content, 0, callback, false));
        TextMsgHolder.bindExtras(entity, activity, content);
        String who = entity.replyPersonName;
        String what = !TextUtils.isEmpty(entity.replyTitle) ? entity.replyTitle : entity.replySummary;
        quoteText.setText(TextUtils.isEmpty(who) ? what : who + ": " + (what == null ? "" : what));
        quoteImage.setVisibility(View.GONE);
        bindQuote(entity);
        final String uri = entity.replyURI;
        quote.setOnClickListener(TextUtils.isEmpty(uri) ? null : v -> {
            if (callback != null) {
                callback.onUrlClick(uri, what);
            }
        });
        content.setTag(entity);
        if (state != null && state.itemLongClickListener != null) {
            content.setOnLongClickListener(state.itemLongClickListener);
        }
    }

    /** What the kind of reply adds to the quote (the picture of an image reply). */
    protected void bindQuote(RecMessageItem entity) {
    }
}
