package msgslice;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.List;

/**
 * A run of a chat's messages known to be complete in the local cache: every message sent from
 * startTime to endTime (inclusive) is there.
 */
public class MsgSlice {
    public final String groupId;
    public String startTime;
    public String endTime;

    public MsgSlice(String groupId, String startTime, String endTime) {
        this.groupId = groupId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** The slice the messages span (they are in send-time order). */
    public MsgSlice(List<RecMessageItem> msgs, String groupId) {
        this(groupId, msgs.isEmpty() ? null : msgs.get(0).sendTime,
                msgs.isEmpty() ? null : msgs.get(msgs.size() - 1).sendTime);
    }

    public boolean contains(String sendTime) {
        return startTime != null && sendTime != null && startTime.compareTo(sendTime) <= 0
                && endTime.compareTo(sendTime) >= 0;
    }

    @Override
    public String toString() {
        return "MsgSlice{" + groupId + ", " + startTime + " .. " + endTime + "}";
    }
}
