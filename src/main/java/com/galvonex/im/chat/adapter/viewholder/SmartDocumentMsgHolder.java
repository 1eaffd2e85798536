/*
 * Binds a shared online document into a card item. Each bind parses the entity, fills the card,
 * and sends taps on the click target, with the tapped view, to the document callback.
 */
package com.galvonex.im.chat.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.galvonex.im.chat.entity.SmartDocumentEntity;

import chat.action.SmartDocumentHelper;

/**
 * A shared online document: title, thumbnail and the app that holds it; a tap goes to the
 * document helper.
 */
public class SmartDocumentMsgHolder extends CardMsgHolder {
    private final SmartDocumentHelper.SmartDocumentCallback callback;

    public SmartDocumentMsgHolder(View itemView, SmartDocumentHelper.SmartDocumentCallback callback) {
        super(itemView);
        this.callback = callback;
    }

    public void showDocument(final SmartDocumentEntity entity) {
        entity.parseParam();
        // An empty title falls back to the message content, so a document shared without a title
        // still shows text.
        show(TextUtils.isEmpty(entity.title) ? entity.content : entity.title, null, entity.thumbUrl, 0, entity.appName);
        View target = clickTarget();
        target.setTag(entity);
        target.setOnClickListener(v -> {
            // Without a callback a tap does nothing.
            if (callback != null) {
                callback.onSmartDocumentClick(v, entity);
            }
        });
    }
}
