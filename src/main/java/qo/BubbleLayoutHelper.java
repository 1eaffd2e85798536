package qo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;

import chatstate.HighlightState;

/**
 * The send state beside an own message: a spinner while it is sent (status 3), a failure mark that
 * resends on tap (status 5), and once sent the read state: in one-to-one chats read when the partner
 * has read up to its send time, in groups the number of members who have not read it.
 */
public class BubbleLayoutHelper {
    private final Activity activity;
    private final View sending;
    private final View failed;
    private final TextView readState;

    public BubbleLayoutHelper(Activity activity, View frameView) {
        this.activity = activity;
        this.sending = frameView.findViewById(R.id.chat_msg_sending);
        this.failed = frameView.findViewById(R.id.chat_msg_fail);
        this.readState = frameView.findViewById(R.id.chat_msg_read_state);
    }

    public void bind(final RecMessageItem item, HighlightState state) {
        if (sending == null || failed == null || readState == null) {
            return;
        }
        sending.setVisibility(item.status == 3 ? View.VISIBLE : View.GONE);
        failed.setVisibility(item.status == 5 ? View.VISIBLE : View.GONE);
        failed.setOnClickListener(item.status != 5 ? null : v -> {
            if (activity instanceof ChatActivity) {
                ((ChatActivity) activity).resendMessage(item);
            }
        });
        readState.setVisibility(View.GONE);
        if (item.status == 3 || item.status == 5 || item.msgType == 0 || state == null) {
            return;
        }
        if (state.chatType == 1) {
            boolean read = !TextUtils.isEmpty(state.syncedTime) && !TextUtils.isEmpty(item.sendTime)
                    && item.sendTime.compareTo(state.syncedTime) <= 0;
            readState.setText(activity.getString(read ? R.string.im_msg_read : R.string.im_msg_unread));
            readState.setVisibility(View.VISIBLE);
        } else {
            Integer pending = state.pendingCounts.get(item.msgId);
            int unread = pending != null ? pending : item.unReadUserCount;
            readState.setText(unread > 0 ? activity.getString(R.string.im_msg_unread_count, unread)
                    : activity.getString(R.string.im_msg_all_read));
            readState.setVisibility(View.VISIBLE);
        }
    }
}
