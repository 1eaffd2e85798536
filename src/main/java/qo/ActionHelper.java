package qo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.HBIS.yzj.R;
import com.dornemex.eas.eclite.model.RecMessageItem;

import chatstate.HighlightState;
import rules.MessageRules;

/**
 * The time header above a message (shown when it is the first, or more than five minutes after the
 * previous message, or when the item asks for it) and the checkbox of the multi-select mode.
 */
public class ActionHelper {
    static final long TIME_GAP_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final TextView timeView;
    private final CheckBox selectBox;

    public ActionHelper(Activity activity, View frameView) {
        this.activity = activity;
        this.timeView = frameView.findViewById(R.id.chat_msg_time);
        this.selectBox = frameView.findViewById(R.id.chat_msg_select);
    }

    public void bind(RecMessageItem item, RecMessageItem previous, HighlightState state, int position, int count) {
        if (timeView != null) {
            boolean show = shouldShowTime(item, previous);
            timeView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                timeView.setText(formatTime(item.sendTime));
            }
        }
        if (selectBox != null) {
            boolean selectable = state != null && state.multiSelectMode && MessageRules.showCheckboxInMultiSelMode(item);
            selectBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
            selectBox.setChecked(selectable && state.selectedMessages.contains(item));
            selectBox.setTag(item);
            selectBox.setOnClickListener(selectable ? state.itemClickListener : null);
        }
    }

    static boolean shouldShowTime(RecMessageItem item, RecMessageItem previous) {
        if (TextUtils.isEmpty(item.sendTime)) {
            return false;
        }
        if (item.forceShowSendTime || previous == null || TextUtils.isEmpty(previous.sendTime)) {
            return true;
        }
        long now = parse(item.sendTime);
        long before = parse(previous.sendTime);
        return now < 0 || before < 0 || now - before > TIME_GAP_MS;
    }

    /** Send times are "yyyy-MM-dd HH:mm:ss"; -1 when unreadable. */
    static long parse(String time) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            return f.parse(time).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Shows a message's send time as formatTime gives it. */
    public static void setTime(TextView view, String sendTime) {
        view.setText(TextUtils.isEmpty(sendTime) ? "" : formatTime(sendTime));
    }

    /** The time a message was pinned, shown as send times are. */
    public static String formatPinTime(String pinTime) {
        return TextUtils.isEmpty(pinTime) ? "" : formatTime(pinTime);
    }

    public static String formatTime(String sendTime) {
        if (sendTime == null) {
            return "";
        }
        // Today's messages show the time only, older ones the date and time.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        if (sendTime.length() >= 16) {
            return sendTime.startsWith(today) ? sendTime.substring(11, 16) : sendTime.substring(0, 16);
        }
        return sendTime;
    }
}
