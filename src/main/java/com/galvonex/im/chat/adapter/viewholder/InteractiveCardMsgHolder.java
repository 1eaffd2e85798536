package com.galvonex.im.chat.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.ChatCallback;
import com.galvonex.im.chat.entity.InteractiveCardMsgEntity;

import org.json.JSONObject;

/**
 * An interactive card (an app's message card whose state can change): its title and text from the
 * card json, and the person it was forwarded from.
 */
public class InteractiveCardMsgHolder extends CardMsgHolder {

    public InteractiveCardMsgHolder(View itemView) {
        super(itemView);
    }

    public void showCard(InteractiveCardMsgEntity entity, int position, ChatCallback host) {
        entity.parseParam();
        String cardTitle = null;
        String cardText = null;
        if (!TextUtils.isEmpty(entity.getCardJson())) {
            try {
                JSONObject json = new JSONObject(entity.getCardJson());
                cardTitle = json.optString("title", null);
                cardText = json.optString("content", json.optString("desc", null));
            } catch (Exception ignored) {
                // A card json that is not an object shows the message text.
            }
        }
        String footerText = TextUtils.isEmpty(entity.forwardPersonName) ? itemView.getContext().getString(R.string.im_msg_card)
                : entity.forwardPersonName;
        show(TextUtils.isEmpty(cardTitle) ? entity.content : cardTitle, cardText, null, 0, footerText);
        clickTarget().setTag(entity);
    }

    public void bind(InteractiveCardMsgEntity entity, int position, ChatCallback host) {
        showCard(entity, position, host);
    }
}
