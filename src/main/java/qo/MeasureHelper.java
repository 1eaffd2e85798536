package qo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.ui.ChatActivity;

import chatstate.HighlightState;

/**
 * The topic-reply line under a bubble ("3 replies"); tapping it opens the replies of the message.
 */
public class MeasureHelper {
    private final Activity activity;
    public final TextView replyView;

    public MeasureHelper(Activity activity, View frameView) {
        this.activity = activity;
        TextView found = frameView.findViewById(R.id.chat_msg_reply_count);
        // Frames without the line (middle messages) get a detached view, so callers need no checks.
        this.replyView = found != null ? found : new TextView(activity);
        if (found == null) {
            replyView.setVisibility(View.GONE);
        }
    }

    public void bind(final RecMessageItem item, HighlightState state) {
        if (item.replyCount <= 0) {
            replyView.setVisibility(View.GONE);
            replyView.setOnClickListener(null);
            return;
        }
        replyView.setVisibility(View.VISIBLE);
        replyView.setText(activity.getString(R.string.im_msg_reply_count, item.replyCount));
        replyView.setOnClickListener(v -> {
            if (activity instanceof ChatActivity) {
                ((ChatActivity) activity).openSubjectReplies(item);
            }
        });
    }

    public boolean isReplyViewVisible() {
        return replyView.getParent() != null && replyView.getVisibility() == View.VISIBLE;
    }
}
