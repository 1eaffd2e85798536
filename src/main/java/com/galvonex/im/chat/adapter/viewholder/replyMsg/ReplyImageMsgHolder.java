package com.galvonex.im.chat.adapter.viewholder.replyMsg;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dornemex.eas.eclite.model.RecMessageItem;

import chat.action.ChatLinkHandler;
import image.ImageLoader;

/**
 * A text reply to an image: as a link reply, with the quoted picture; a tap on the picture opens it.
 */
public class ReplyImageMsgHolder extends ReplyLinkMsgHolder {

    public ReplyImageMsgHolder(Activity activity, View itemView, ChatLinkHandler.ChatEventCallback callback) {
        super(activity, itemView, callback);
    }

    @Override
    protected void bindQuote(final RecMessageItem entity) {
        if (TextUtils.isEmpty(entity.replyImgUrl)) {
            return;
        }
        quoteImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(activity, entity.replyImgUrl, quoteImage, 0);
        quoteImage.setOnClickListener(v -> {
            if (callback != null) {
                callback.onImageClick(entity, "reply");
            }
        });
    }
}
