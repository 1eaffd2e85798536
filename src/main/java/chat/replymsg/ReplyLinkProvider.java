/*
 * Works like the reply image provider but for link messages. It inflates the app-share reply
 * layouts, left or right by view type, into holders that share one event callback. It then
 * forwards each entity with its highlight state to the holder for drawing.
 */
package chat.replymsg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.HBIS.yzj.R;
import com.galvonex.im.chat.adapter.data.ContentHolder;
import com.galvonex.im.chat.adapter.provider.MsgProvider;
import com.galvonex.im.chat.adapter.viewholder.replyMsg.ReplyLinkMsgHolder;
import com.galvonex.im.chat.entity.replyMsg.ReplyLinkMsgEntity;

import chat.action.ChatLinkHandler;
import chatstate.HighlightState;

/**
 * 功能描述：可以回复的链接消息
 *
 */
public class ReplyLinkProvider extends MsgProvider<ReplyLinkMsgEntity, ReplyLinkMsgHolder> {

    /**
     * Passed unchanged to each holder created below.
     */
    private ChatLinkHandler.ChatEventCallback listener;

    /**
     * 构造方法
     */
    public ReplyLinkProvider(Activity chatActivity, ChatLinkHandler.ChatEventCallback listener) {
        super(chatActivity);
        this.listener = listener;
    }

    @Override
    protected ContentHolder createContentHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        View rootView;
        // A view type of -1 or below gives the left layout; 0 or above gives the right one.
        if (viewType <= -1) {
            rootView = inflater.inflate(R.layout.message_left_reply_app_share, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.message_right_reply_app_share, parent, false);
        }
        return new ReplyLinkMsgHolder(activity, rootView, listener);
    }

    @Override
    protected void bindContent(@NonNull ReplyLinkMsgHolder replyLinkMsgHolder, @NonNull ReplyLinkMsgEntity replyLinkMsgEntity, HighlightState highlightState, int position) {
        // The position argument is ignored; only entity and highlight state reach the holder.
        replyLinkMsgHolder.bindData(replyLinkMsgEntity, highlightState);
    }
}
