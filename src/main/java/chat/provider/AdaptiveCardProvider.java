/*
 * Reads an adaptive card's JSON, which is parsed again at each bind and each tap, to show its
 * title, text and image. A tap on a card whose JSON holds a url passes that url to the callback.
 */
package chat.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.viewholder.CardMsgHolder;
import com.galvonex.im.chat.entity.AdaptiveCardMsgEntity;

import org.json.JSONObject;

import chat.action.ChatLinkHandler;
import chatstate.HighlightState;

/**
 * Adaptive cards (layout described by json): their title and text; a card with a url opens it on
 * tap.
 */
public class AdaptiveCardProvider extends CardProvider<AdaptiveCardMsgEntity> {
    private final ChatLinkHandler.ChatEventCallback callback;

    public AdaptiveCardProvider(Activity activity, ChatLinkHandler.ChatEventCallback callback) {
        super(activity);
        this.callback = callback;
    }

    /**
     * An empty or unparseable cardJson gives an empty object, so binding and tapping never throw;
     * they then fall back to the item's own content.
     */
    static JSONObject json(AdaptiveCardMsgEntity item) {
        if (TextUtils.isEmpty(item.cardJson)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(item.cardJson);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    protected void bindCard(CardMsgHolder holder, AdaptiveCardMsgEntity item, HighlightState state) {
        JSONObject json = json(item);
        String title = json.optString("title", null);
        // The text comes from "text", else from "content", else it is null. For {"content":"Hi"},
        // the text is "Hi" and the title falls back to item.content.
        holder.show(TextUtils.isEmpty(title) ? item.content : title, json.optString("text", json.optString("content", null)),
                json.optString("imageUrl", null), 0, activity.getString(R.string.im_msg_card));
    }

    @Override
    protected void onCardClick(View view, AdaptiveCardMsgEntity item) {
        JSONObject json = json(item);
        // A card without a url, or with no callback, ignores the tap.
        String url = json.optString("url", null);
        if (callback != null && !TextUtils.isEmpty(url)) {
            // The title passed with the url falls back to the item's content when the JSON has
            // none.
            callback.onUrlClick(url, json.optString("title", item.content));
        }
    }
}
