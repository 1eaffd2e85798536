/*
 * Fills the inherited card views from a parsed app-share entity and sends taps on the card to the
 * listener given at construction.
 */
package com.galvonex.im.chat.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.galvonex.im.chat.entity.AppShareMsgEntity;

import chat.action.AppShareHandler;

/**
 * A shared link or app page: title, text, thumbnail and the app's name; a tap goes to the app-share
 * handler.
 */
public class AppShareMsgHolder extends CardMsgHolder {
    protected final Activity activity;
    private final AppShareHandler.AppShareListener listener;

    public AppShareMsgHolder(Activity activity, View itemView, AppShareHandler.AppShareListener listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
    }

    public void bind(final AppShareMsgEntity entity) {
        entity.parseParam();
        // The text prefers primaryContent, and the title falls back to content. When the two end
        // up equal the summary is hidden, so a share with only content shows it once, as the
        // title.
        String text = !TextUtils.isEmpty(entity.primaryContent) ? entity.primaryContent : entity.content;
        String title = TextUtils.isEmpty(entity.title) ? entity.content : entity.title;
        show(title,
                TextUtils.equals(text, title) ? null : text, entity.thumbUrl, 0, entity.appName);
        View target = clickTarget();
        target.setTag(entity);
        target.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAppShareClick(entity);
            }
        });
    }
}
