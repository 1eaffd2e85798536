/*
 * Binds the sender's avatar and name around a chat message bubble. senderOf picks the person from
 * the message and the chat state, and bind uses that person for the photo, the avatar's tap and
 * the shown name. A frame without one of the views skips that part.
 */
package qo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;

import chatstate.HighlightState;
import image.ImageLoader;

/**
 * The sender's avatar and (in group chats, on received messages) name around a message bubble.
 * The avatar opens the sender's profile.
 */
public class ViewHelper {
    private final Activity activity;
    private final ImageView avatar;
    private final TextView name;

    public ViewHelper(Activity activity, View frameView) {
        this.activity = activity;
        this.avatar = frameView.findViewById(R.id.chat_msg_avatar);
        this.name = frameView.findViewById(R.id.chat_msg_name);
    }

    /** The person a message came from: me for own messages, the chat partner or the cached person otherwise. */
    public static PersonDetail senderOf(RecMessageItem item, HighlightState state) {
        // A direction of 1, or a sender id that is the current user's, marks an own message.
        if (item.direction == 1 || Me.get().isCurrentMe(item.fromUserId)) {
            return Me.get().getMe();
        }
        // In chat type 1, a message with no sender id or with the partner's id belongs to the chat
        // partner.
        if (state != null && state.person != null && state.chatType == 1
                && (TextUtils.isEmpty(item.fromUserId) || TextUtils.equals(item.fromUserId, state.person.id))) {
            return state.person;
        }
        // Other senders come from the person cache, and no sender id gives null.
        return TextUtils.isEmpty(item.fromUserId) ? null : Cache.getPersonDetail(item.fromUserId);
    }

    public void bind(RecMessageItem item, HighlightState state) {
        final PersonDetail sender = senderOf(item, state);
        if (avatar != null) {
            // The image is cleared first so a view that is bound again does not keep the previous
            // photo.
            avatar.setImageResource(0);
            String photo = sender == null ? null : sender.getPhotoUrl();
            if (!TextUtils.isEmpty(photo)) {
                ImageLoader.loadImage(activity, photo, avatar, 0, true);
            }
            // Falls back to the message's sender id. With neither id, the avatar has no click
            // listener.
            final String personId = sender != null ? sender.id : item.fromUserId;
            avatar.setOnClickListener(TextUtils.isEmpty(personId) ? null
                    : v -> ChatActivity.startUserInfo(activity, personId));
        }
        if (name != null) {
            // The name shows only in chat type 2 where isLeftShow holds, and the message's
            // nickname is preferred over the person's name.
            boolean show = state != null && state.chatType == 2 && item.isLeftShow();
            String shown = !TextUtils.isEmpty(item.nickname) ? item.nickname : (sender == null ? null : sender.name);
            name.setVisibility(show && !TextUtils.isEmpty(shown) ? View.VISIBLE : View.GONE);
            name.setText(shown);
        }
    }
}
